/*
 * Tests NewPatientRegistrationActivity and EditPatientActivity. A new patient is stored locally,
 * made the selected patient and optionally uploaded, and an edit is saved and sent to
 * edit_profile. The form rejects an empty username, a bad phone or email, and a username already
 * stored. register only fills two fields and presses the button, so callers must answer the
 * dialogs that follow. uploadedPatient answers both dialogs with yes and reads the row back
 * through the selected id.
 */
package com.brivitec.storagelib.pulmonary;

import static com.brivitec.storagelib.Stand.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.pulmonary.activities.EditPatientActivity;
import com.brivitec.storagelib.pulmonary.activities.NewPatientRegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Patient jobs: new patient, edit patient; and the form's rules. */
public class PulmonaryPatientTest extends PulmonaryServerTest {

    private List<PatientProfileDbRow> patients() {
        return bg(() -> PulmonaryDb.getInstance(app).patients().getAllRows());
    }

    private NewPatientRegistrationActivity register(String username, String firstName) {
        NewPatientRegistrationActivity a = Robolectric.buildActivity(NewPatientRegistrationActivity.class).setup().get();
        type(a, R.id.usernameEt, username);
        type(a, R.id.firstNameEt, firstName);
        a.findViewById(R.id.registerBtn).performClick();
        return a;
    }

    /** Registers and uploads a patient; returns its row. */
    private PatientProfileDbRow uploadedPatient(String username, String firstName) {
        NewPatientRegistrationActivity a = register(username, firstName);
        // The first dialog asks whether to upload, and a yes leads to a confirmation dialog.
        AlertDialog upload = nextDialog();
        click(upload, DialogInterface.BUTTON_POSITIVE);
        click(nextDialog(upload), DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        // The saved patient becomes the selected one, so its local id finds the row.
        return bg(() -> PulmonaryDb.getInstance(app).patients().getRowWithLocalId(settings.getSelectedPatientLocalId()));
    }

    @Test
    public void newPatientIsSavedSelectedAndUploaded() {
        cloudLogin("pw");
        NewPatientRegistrationActivity a = register("pia", "Pia");
        AlertDialog upload = nextDialog();
        click(upload, DialogInterface.BUTTON_POSITIVE);                 // upload: yes
        click(nextDialog(upload), DialogInterface.BUTTON_POSITIVE);     // registered: continue
        waitFor(a::isFinishing);
        PatientProfileDbRow row = patients().get(0);
        assertEquals(row.localId, settings.getSelectedPatientLocalId());
        // The new row is both selected in settings and returned to the caller as
        // createdPatientLocalId.
        assertEquals(row.localId, shadowOf(a).getResultIntent().getIntExtra("createdPatientLocalId", 0));
        assertEquals(1, server.patients().size());
        // The local row keeps the identity that the server assigned.
        assertEquals(server.patients().get(0).get("identity").getAsLong(), (long) row.serverId);
    }

    @Test
    public void newPatientWithoutCloudLoginOffersThePulmonaryLogin() {
        // Without a cloud login, pressing register offers a login instead of an upload.
        register("pia", "Pia");
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);     // login now: yes
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ClinicianLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started in online mode through the ONLINE_LOGIN_BOOL extra.
        assertTrue(next.getBooleanExtra("ONLINE_LOGIN_BOOL", false));
    }

    @Test
    public void editedPatientIsSavedAndUploaded() {
        cloudLogin("pw");
        PatientProfileDbRow row = uploadedPatient("pia", "Pia");
        EditPatientActivity a = Robolectric.buildActivity(EditPatientActivity.class,
                new Intent(app, EditPatientActivity.class).putExtra("patientId", row.localId)).setup().get();
        EditText first = a.findViewById(R.id.firstNameEt);
        // The form loads the stored profile asynchronously, so the first name showing up means the
        // form is filled.
        waitFor(() -> first.getText().toString().equals("Pia"));
        // the edit form also requires these
        type(a, R.id.genderATv, "Female");
        type(a, R.id.dobEt, "1990-01-02");
        type(a, R.id.econATv, "White");
        type(a, R.id.educationATv, "Primary");
        type(a, R.id.livingAreaTypeATv, "Town");
        type(a, R.id.stateATv, "Andhra Pradesh");
        // An empty first name must fail with the error Required before a valid value is tried.
        first.setText("");
        a.findViewById(R.id.registerBtn).performClick();
        waitFor(() -> "Required".equals(String.valueOf(first.getError())));
        first.setText("Piata");
        a.findViewById(R.id.registerBtn).performClick();
        // The positive button confirms saving the edit.
        click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !server.received("/auth/edit_profile/patient/").isEmpty());
        // The stored name contains the new first name, and the dirty flag is cleared once the
        // server has accepted the edit.
        waitFor(() -> new PatientProfileDbRowInfo(patients().get(0)).getName().contains("Piata")
                && !patients().get(0).getMetadata().isDirty());
    }

    // ---- rule: the patient form's validation
    @Test
    public void patientFormNeedsAUsernameAndRejectsBadContactsAndDuplicates() {
        // An empty username sets an error on that field and nothing is saved.
        NewPatientRegistrationActivity a = register("", "Pia");
        EditText username = a.findViewById(R.id.usernameEt);
        waitFor(() -> username.getError() != null);
        assertEquals(0, patients().size());

        type(a, R.id.usernameEt, "pia");
        // A single submit with a five-digit phone and a malformed email sets errors on both fields
        // and saves nothing.
        type(a, R.id.phoneEt, "98765");
        type(a, R.id.emailEt, "not-an-email");
        a.findViewById(R.id.registerBtn).performClick();
        waitFor(() -> ((EditText) a.findViewById(R.id.phoneEt)).getError() != null);
        assertNotNull(((EditText) a.findViewById(R.id.emailEt)).getError());
        assertEquals(0, patients().size());

        // Declining the upload still saves the row locally, which gives the next registration a
        // username to collide with.
        register("pia", "Pia");                                     // saved locally, upload declined
        click(nextDialog(), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> patients().size() == 1);
        NewPatientRegistrationActivity b = register("pia", "Other");
        EditText dup = b.findViewById(R.id.usernameEt);
        waitFor(() -> dup.getError() != null);
        // The duplicate error sits only on the username, the first name passes, and no second row
        // is saved.
        assertTrue(dup.getError().toString().contains("already registered"));
        assertNull(((EditText) b.findViewById(R.id.firstNameEt)).getError());
        assertEquals(1, patients().size());
    }
}
