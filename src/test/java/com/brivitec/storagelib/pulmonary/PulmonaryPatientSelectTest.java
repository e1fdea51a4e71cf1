/*
 * Tests PatientSelectActivity and PatientProfileActivity against the StubServer. Patients are
 * created through NewPatientRegistrationActivity, either uploaded or kept local. The select list
 * is then searched, and its context menu items are fired by id and position to start the upload
 * and edit screens, or to delete a row. The sync button is checked to push a dirty profile and
 * fetch measurements. List positions follow the order in which the two patients were registered.
 */
package com.brivitec.storagelib.pulmonary;

import static com.brivitec.storagelib.Stand.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.pulmonary.activities.PatientProfileActivity;
import com.brivitec.storagelib.pulmonary.activities.PatientSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** Patient select (search, upload, edit, delete, sync) and the patient profile's next action. */
public class PulmonaryPatientSelectTest extends PulmonaryServerTest {

    private List<PatientProfileDbRow> patients() {
        return bg(() -> PulmonaryDb.getInstance(app).patients().getAllRows());
    }

    /** Registers a patient through the form, uploading it or not. */
    private void registered(String username, String firstName, boolean upload) {
        // Only the username and first name are filled, and pressing register then asks whether to
        // upload.
        NewPatientRegistrationActivity a = Robolectric.buildActivity(NewPatientRegistrationActivity.class).setup().get();
        type(a, R.id.usernameEt, username);
        type(a, R.id.firstNameEt, firstName);
        a.findViewById(R.id.registerBtn).performClick();
        AlertDialog ask = nextDialog();
        // The positive answer uploads the patient and opens a second dialog confirming
        // registration. The negative answer keeps the patient local.
        click(ask, upload ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        if (upload) click(nextDialog(ask), DialogInterface.BUTTON_POSITIVE);
        // The activity finishes once the patient is saved.
        waitFor(a::isFinishing);
    }

    /**
     * Fires a context menu item as if it were chosen on the list row at position, which the menu
     * info is the only way to pass.
     */
    private static void contextItem(PatientSelectActivity a, int id, int position) {
        a.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    @Test
    public void patientSelectSearchesUploadsEditsDeletesAndSyncs() {
        cloudLogin("pw");
        registered("pia", "Pia", true);
        registered("zed", "Zed", false);
        PatientSelectActivity a = Robolectric.buildActivity(PatientSelectActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.patientsLv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("Zed", a.getPatientName(1));

        type(a, R.id.searchUserEt, "zed");
        // Typing into the search box selects the matching row, here position 1.
        assertEquals(1, lv.getSelectedItemPosition());

        contextItem(a, 1, 1);                                         // upload Zed
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPatientRegistrationActivity.class.getName(), upload.getComponent().getClassName());
        // The upload item passes the local id as patientLocalId, while the edit item below uses
        // patientId.
        assertEquals(patients().get(1).localId, upload.getIntExtra("patientLocalId", 0));
        contextItem(a, 2, 0);                                         // edit Pia
        assertEquals(patients().get(0).localId, shadowOf(app).getNextStartedActivity().getIntExtra("patientId", 0));

        // Sync: a profile edited offline goes up, and the server's copy comes back. A measurement
        // of no known type (it has no dialog) must not keep the sync from finishing.
        PatientProfileDbRow row = patients().get(0);
        // This measurement has an unknown type and belongs to the first patient.
        bg(() -> PulmonaryDb.getInstance(app).measurements().insert(new com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow(
                null, "{}", "", "{\"measurement_type\":\"UNKNOWN\",\"local_patient_id_at_creation\":" + row.localId + "}")));
        com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata m = row.getMetadata();
        // A dirty profile makes the sync send an edit_profile request.
        m.setDirty(true);
        row.setMetadata(m);
        bg(() -> PulmonaryDb.getInstance(app).patients().update(row));
        a.findViewById(R.id.syncWithServerBtn).performClick();
        // The button is enabled again when the sync ends. Requiring that together with both
        // requests shows that the sync finished despite the unknown measurement.
        waitFor(() -> a.findViewById(R.id.syncWithServerBtn).isEnabled()
                && !server.received("/auth/edit_profile/patient/").isEmpty()
                && !server.received("/diagnostics/view_measurements/clinician/").isEmpty());

        // Item 3 deletes the row at position 1 from both the table and the list.
        contextItem(a, 3, 1);                                         // delete Zed
        waitFor(() -> patients().size() == 1 && lv.getAdapter().getCount() == 1);
    }

    @Test
    public void patientProfileReturnsTheChosenNextAction() {
        // Saving the patient selects it, so the profile activity opens on it without any extras.
        registered("pia", "Pia", false);                             // selected as it is saved
        PatientProfileActivity a = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        // The button becomes enabled once the profile has loaded.
        waitFor(() -> a.findViewById(R.id.viewHistoryBtn).isEnabled());
        a.findViewById(R.id.viewHistoryBtn).performClick();
        // The activity returns RESULT_OK, with nextAction set to VIEW_MEASUREMENTS for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(BasePatientProfileActivity.NextAction.VIEW_MEASUREMENTS,
                shadowOf(a).getResultIntent().getSerializableExtra("nextAction"));
    }
}
