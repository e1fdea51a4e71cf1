/*
 * Exercises the wound module's screens under Robolectric against a StubServer. setUp starts a
 * fresh server and clears the clinicians database and the main wound database through
 * emptyDatabases, and tearDown ends the server, so every test begins with no stored rows. Most
 * tests hand this module's activity classes to shared flows from Jobs and Stand. The rest drive
 * screens by view id, then check the local WoundDb and the records the stub server holds.
 * Measurement rows are inserted directly, and their dialogs come from
 * MeasurementDbRowInfo.getDialog, which the upload, import and delete tests go through.
 */
package com.brivitec.storagelib.wound;

import static com.brivitec.storagelib.Jobs.*;
import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivitec.storagelib.Jobs;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.wound.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.wound.activities.ClinicianRegistrationActivityActivity;
import com.brivitec.storagelib.wound.activities.CloudLoginActivity;
import com.brivitec.storagelib.wound.activities.EditClinicianActivity;
import com.brivitec.storagelib.wound.activities.EditPatientActivity;
import com.brivitec.storagelib.wound.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.wound.activities.PatientProfileActivity;
import com.brivitec.storagelib.wound.activities.PatientSelectActivity;
import com.brivitec.storagelib.wound.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WoundModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        emptyDatabases(WoundDb::getCliniciansDb, WoundDb::getInstance);
    }

    @After
    public void tearDown() {
        end(server);
    }

    /**
     * Every lookup uses the WoundDb of the Robolectric application, so the test and the screens
     * read the same database.
     */
    private static WoundDb db() {
        return WoundDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudLoginStoresTheClinician() {
        logIn(CloudLoginActivity.class);
        // Exactly one row is expected, because setUp empties the clinicians database and only the
        // login's own clinician can be there.
        assertEquals(1, WoundDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians().getAllRows().size());
        assertTrue(settings().isLoggedInWithCloudCredentials());
    }

    @Test
    public void offlineLoginChecksTheStoredPassword() {
        offlineLogin(server, CloudLoginActivity.class, ClinicianLoginActivity.class);
    }

    @Test
    public void registrationRequestReachesTheServer() {
        registerClinician(server, ClinicianRegistrationActivityActivity.class);
    }

    @Test
    public void editClinicianUploadsTheChange() {
        editClinician(server, CloudLoginActivity.class, EditClinicianActivity.class);
    }

    @Test
    public void newPatientIsSavedAndRegistered() {
        logIn(CloudLoginActivity.class);
        int id = newPatient(server, NewPatientRegistrationActivity.class);
        // A non-null serverId on the stored row shows the stub server accepted the registration
        // and its id was saved locally.
        assertNotNull(db().patients().getRowWithLocalId(id).serverId);
    }

    /** The wound screens take the patient id alone: edit saves a new id and uploads it, and refuses an empty one. */
    @Test
    public void editPatientUploadsTheChange() {
        logIn(CloudLoginActivity.class);
        Activity registration = open(NewPatientRegistrationActivity.class, null);
        type(registration, R.id.usernameEt, "RW-0101");
        registration.findViewById(R.id.registerBtn).performClick();
        yes("Upload Profile To Cloud");
        yes("Patient Successfully Registered");
        int id = settings().getSelectedPatientLocalId();
        Activity a = open(EditPatientActivity.class, new android.content.Intent().putExtra("patientId", id));
        // The field is polled until it shows the registered name, which proves the screen found
        // the row by that id alone.
        waitFor(() -> "RW-0101".equals(text(a, R.id.usernameEt)));
        // An empty name must leave an error on the field; the test waits for that error before
        // typing a valid name.
        type(a, R.id.usernameEt, "");
        a.findViewById(R.id.registerBtn).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.usernameEt)).getError() != null);
        type(a, R.id.usernameEt, "RW-0102");
        a.findViewById(R.id.registerBtn).performClick();
        yes("Upload Profile To Cloud?");
        dialogTitled("Cloud Backup Successful");
        // The new name must reach the stub server's patient records, not only the local row.
        assertTrue(server.patients().toString().contains("RW-0102"));
        // A second screen for the same id shows the new name, so the edit was saved locally under
        // the unchanged id.
        Activity again = open(EditPatientActivity.class, new android.content.Intent().putExtra("patientId", id));
        waitFor(() -> "RW-0102".equals(text(again, R.id.usernameEt)));
    }

    @Test
    public void patientSelectSyncsAndSelects() {
        logIn(CloudLoginActivity.class);
        selectAndSync(PatientSelectActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
    }

    @Test
    public void patientProfileShowsTheSelectedPatient() {
        patientWithLogin();
        Activity a = open(PatientProfileActivity.class, null);
        // Paula must be the patient registered by the shared patientWithLogin flow and selected
        // afterwards.
        waitFor(() -> text(a, R.id.patientProfileEt).contains("Paula"));
        assertTrue(a.findViewById(R.id.continueBtn).isEnabled());
    }

    /** An uploaded image comes back by import, with its file downloaded into the wound folder. */
    @Test
    public void importBringsBackMeasurementsWithTheirFiles() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = image();
        // The image is uploaded through its dialog first, so the server still holds it after the
        // local row is deleted.
        assertTrue(upload(dialog(a, row)));
        db().measurements().delete(db().measurements().getRowWithLocalId(row.localId));
        importMeasurements(ViewMeasurementsActivity.class, MeasurementType.ALL, 1, true);
        // Index 0 is the imported row, since the only local row was deleted before the import.
        MeasurementDbRowInfo imported = new MeasurementDbRowInfo(db().measurements().getAllRows().get(0));
        assertEquals(MeasurementType.IMAGE, imported.getType());
        String path = imported.getMetadata().getWoundImageMeasurementMeta().getImagePath();
        // File.length() gives 0 for a missing file, so a positive length shows the downloaded
        // image exists and has content.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void eachDialogKindUploads() {
        Activity a = patientWithLogin();
        image();
        // One png is both the thermal image in the row's data and the image_path in its metadata,
        // matching how image() builds wound image rows.
        String png = file(".png", "png");
        Jobs.insert(db().measurements(), new MeasurementDbRow(null, null),
                local("wound_thermal_image", "wound_thermal_image", "{\"image\":\"" + png + "\",\"csv\":\"" + file(".csv", "1,2") + "\"}"),
                meta("THERMAL_IMAGE", ",\"wound_thermal_image_measurement_meta\":{\"image_path\":\"" + png + "\"}"));
        Jobs.insert(db().measurements(), new MeasurementDbRow(null, null),
                local("wound_questionnaire", "wound_questionnaire", "{\"wound_location\":\"foot\"}"), meta("QUESTIONNAIRE", ""));
        // The table now holds three kinds of row: the image from image(), the thermal image and
        // the questionnaire. Each dialog's upload must return true, after which the server holds
        // exactly three measurements.
        for (MeasurementDbRow r : db().measurements().getAllRows())
            assertTrue(upload(dialog(a, r)));
        assertEquals(3, server.measurements().size());
    }

    /** Image dialog: shows, and delete removes the row. */
    @Test
    public void imageDialogShowsAndDeletes() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = image();
        dialog(a, row).show(null);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) shown.findViewById(R.id.titleTv)).getText().length() > 0);
        shown.findViewById(R.id.deleteBtn).performClick();
        // The delete confirmation is answered by whatever title it shows, so the test does not
        // depend on its wording.
        yes(titleOf(ShadowDialog.getLatestDialog()));
        waitFor(() -> db().measurements().getRowWithLocalId(row.localId) == null);
    }

    /**
     * Binds the shared flow to this module's login and registration screens; the returned activity
     * serves as the context for measurement dialogs.
     */
    private Activity patientWithLogin() {
        return Jobs.patientWithLogin(server, CloudLoginActivity.class, NewPatientRegistrationActivity.class);
    }

    /**
     * Builds the dialog for the given row with the profile of the patient currently selected in
     * settings.
     */
    private static MeasurementDialog dialog(Activity a, MeasurementDbRow row) {
        PatientProfileDbRowInfo p = new PatientProfileDbRowInfo(db().patients().getRowWithLocalId(settings().getSelectedPatientLocalId()));
        return new MeasurementDbRowInfo(row).getDialog(a, db(), p);
    }

    /**
     * Inserts a wound image row whose data names an image file and a colour chart file, and whose
     * metadata points image_path at that same image; returns the inserted row.
     */
    private static MeasurementDbRow image() {
        String png = file(".png", "png");
        return Jobs.insert(db().measurements(), new MeasurementDbRow(null, null),
                local("wound_image", "wound_image", "{\"image\":\"" + png + "\",\"color_chart\":\"" + file(".png", "chart") + "\"}"),
                meta("IMAGE", ",\"wound_image_measurement_meta\":{\"image_path\":\"" + png + "\"}"));
    }
}
