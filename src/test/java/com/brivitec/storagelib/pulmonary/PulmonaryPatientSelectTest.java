package com.brivitec.storagelib.pulmonary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.pulmonary.activities.PatientProfileActivity;
import com.brivitec.storagelib.pulmonary.activities.PatientSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Patient select (search, delete, sync) and the patient profile's next action. */
public class PulmonaryPatientSelectTest extends PulmonaryServerTest {

    private List<PatientProfileDbRow> patients() {
        return bg(() -> PulmonaryDb.getInstance(app).patients().getAllRows());
    }

    /** Registers and uploads a patient. */
    private void uploadedPatient(String username, String firstName) {
        NewPatientRegistrationActivity a = Robolectric.buildActivity(NewPatientRegistrationActivity.class).setup().get();
        type(a, R.id.usernameEt, username);
        type(a, R.id.firstNameEt, firstName);
        a.findViewById(R.id.registerBtn).performClick();
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
    }

    @Test
    public void patientSelectSearchesDeletesAndSyncs() {
        cloudLogin("pw");
        uploadedPatient("pia", "Pia");
        PatientSelectActivity a = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.patientsLv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        // Sync: a profile edited offline goes up, and the server's copy comes back. A measurement
        // of no known type (it has no dialog) must not keep the sync from finishing.
        PatientProfileDbRow row = patients().get(0);
        bg(() -> PulmonaryDb.getInstance(app).measurements().insert(new com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow(
                null, "{}", "", "{\"measurement_type\":\"UNKNOWN\",\"local_patient_id_at_creation\":" + row.localId + "}")));
        com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata m = row.getMetadata();
        m.setDirty(true);
        row.setMetadata(m);
        bg(() -> PulmonaryDb.getInstance(app).patients().update(row));
        a.findViewById(R.id.syncWithServerBtn).performClick();
        waitFor(() -> a.findViewById(R.id.syncWithServerBtn).isEnabled()
                && !server.received("/auth/edit_profile/patient/").isEmpty()
                && !server.received("/diagnostics/view_measurements/clinician/").isEmpty());

        type(a, R.id.searchUserEt, "pia");
        assertEquals("Pia", a.getPatientName(0));

        // Delete through the context menu's action.
        assertTrue(a.deletePatient(0));
        assertEquals(0, patients().size());
    }

    @Test
    public void patientProfileReturnsTheChosenNextAction() {
        PatientProfileDbRow row = new PatientProfileDbRow(
                new com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile(
                        new com.brivitec.apilib.apis.auth.register.patient.PostRequest.Builder().build()),
                new com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata());
        settings.setSelectedPatientLocalId(bg(() -> (int) PulmonaryDb.getInstance(app).patients().insert(row)));
        PatientProfileActivity a = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.viewHistoryBtn).isEnabled());
        a.findViewById(R.id.viewHistoryBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(BasePatientProfileActivity.NextAction.VIEW_MEASUREMENTS,
                shadowOf(a).getResultIntent().getSerializableExtra("nextAction"));
    }
}
