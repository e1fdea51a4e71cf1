/*
 * Drives the diabetes module end to end against a stub HTTPS server. Each test logs in, registers
 * or selects a patient through the module's activities, and checks what reaches the server and the
 * local databases. Before every test, setUp starts the server and empties both the clinicians
 * database and the group database; tearDown stops the server. The shared flows live in the Jobs
 * and Stand helpers, which this class feeds with the diabetes activity classes. Measurement rows
 * are uploaded through the dialog that MeasurementDbRowInfo picks for each row's type.
 */
package com.brivitec.storagelib.diabetes;

import static com.brivitec.storagelib.Jobs.*;
import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitec.storagelib.Jobs;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.diabetes.activities.EditClinicianActivity;
import com.brivitec.storagelib.diabetes.activities.EditPatientActivity;
import com.brivitec.storagelib.diabetes.activities.NewClinicianRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.diabetes.activities.PatientProfileActivity;
import com.brivitec.storagelib.diabetes.activities.PatientSelectActivity;
import com.brivitec.storagelib.diabetes.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.diabetes.dialogs.AnxietyQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;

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
public class DiabetesModuleTest {
    /**
     * Started in setUp and stopped in tearDown; the tests pass it to the Jobs helpers and read
     * back what it received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        // Empties the clinicians database and the per-group database, so counts and get(0) lookups
        // below start from an empty table.
        emptyDatabases(DiabetesDb::getCliniciansDb, DiabetesDb::getInstance);
    }

    @After
    public void tearDown() {
        end(server);
    }

    private static DiabetesDb db() {
        return DiabetesDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudLoginStoresTheClinician() {
        logIn(CloudLoginActivity.class);
        // Exactly one clinician row is expected after a cloud login, because setUp emptied the
        // clinicians database.
        assertEquals(1, DiabetesDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians().getAllRows().size());
        assertTrue(settings().isLoggedInWithCloudCredentials());
    }

    @Test
    public void offlineLoginChecksTheStoredPassword() {
        offlineLogin(server, CloudLoginActivity.class, ClinicianLoginActivity.class);
    }

    @Test
    public void registrationRequestReachesTheServer() {
        registerClinician(server, NewClinicianRegistrationActivity.class);
    }

    @Test
    public void editClinicianUploadsTheChange() {
        editClinician(server, CloudLoginActivity.class, EditClinicianActivity.class);
    }

    @Test
    public void newPatientIsSavedAndRegistered() {
        logIn(CloudLoginActivity.class);
        // newPatient returns the local id; a non-null serverId there shows the registration was
        // answered and written back to the row.
        int id = newPatient(server, NewPatientRegistrationActivity.class);
        assertNotNull(db().patients().getRowWithLocalId(id).serverId);
    }

    @Test
    public void editPatientUploadsTheChange() {
        logIn(CloudLoginActivity.class);
        // The patient edited is the one just created, so this test needs both the login flow and
        // the registration flow first.
        editPatient(server, EditPatientActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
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
        // The profile view fills in asynchronously, so the test polls until its text holds "Paula"
        // before checking the continue button.
        waitFor(() -> text(a, R.id.patientProfileEt).contains("Paula"));
        assertTrue(a.findViewById(R.id.continueBtn).isEnabled());
    }

    /** An uploaded iris scan comes back by import, with its image downloaded. */
    @Test
    public void importBringsBackMeasurementsWithTheirFiles() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = iris();
        // The row must be uploaded before it is deleted locally, so the import can only get it
        // back from the server.
        assertTrue(upload(dialog(a, row)));
        db().measurements().delete(db().measurements().getRowWithLocalId(row.localId));
        // After the local delete the table is empty again, so get(0) below is the imported row.
        importMeasurements(ViewMeasurementsActivity.class, MeasurementType.ALL, 1, true);
        MeasurementDbRowInfo imported = new MeasurementDbRowInfo(db().measurements().getAllRows().get(0));
        assertEquals(MeasurementType.IRIS_SCAN, imported.getType());
        // A non-empty file at the metadata's image path shows the import also fetched the image,
        // not just the row.
        assertTrue(new File(imported.getMetadata().getIrisScannerMeta().getImgPath()).length() > 0);
    }

    @Test
    public void eachDialogKindUploads() {
        Activity a = patientWithLogin();
        // One image file is shared by the retina and thermal rows; the thermal row also gets a
        // CSV, and the PWA row gets its own two-line time-series CSV.
        String img = file(".png", "img");
        iris();
        // Each extraMeta is either empty or starts with a comma, ready to follow other metadata
        // fields, and names the file paths under the kind's meta key; questionnaire kinds pass "".
        add("retina_scanner", "retina_scanner", "{\"retina_img\":\"" + img + "\"}", "RETINA_SCAN", ",\"retina_scanner_meta\":{\"img_path\":\"" + img + "\"}");
        add("thermal_scanner", "thermal_scanner", "{\"filter_number\":1,\"thermal_img\":\"" + img + "\",\"thermal_csv\":\"" + file(".csv", "1,2") + "\"}",
                "THERMAL", ",\"thermal_meta\":{\"thermal_img\":\"" + img + "\"}");
        String csv = file(".csv", "0,1\n1,2\n");
        add("pwa_measurement", "pwa_measurement", "{\"pulse_time_series\":\"" + csv + "\"}", "PWA_MEASUREMENT", ",\"pwa_measurement_meta\":{\"csv_path\":\"" + csv + "\"}");
        add("questionnaire", "diabetes_questionnaire", "{\"height_cm\":170}", "QUESTIONNAIRE", "");
        add("vision_measurement", "vision_measurement", "{\"iop_left\":12}", "VISION_MEASUREMENT", "");
        add("perseverative_thinking_questionnaire", "perseverative_thinking_questionnaire", "{\"same_thoughts\":1}", "PERSEVERATIVE_THINKING_QUESTIONNAIRE", "");
        add("anxiety_questionnaire", "anxiety_questionnaire", "{\"nervous\":2}", "ANXIETY_QUESTIONNAIRE", "");
        add("blood_test_questionnaire", "blood_test_questionnaire", "{\"hba1c\":6}", "BLOOD_TEST_QUESTIONNAIRE", "");
        add("depression_questionnaire", "depression_questionnaire", "{\"little_interest\":1}", "DEPRESSION_QUESTIONNAIRE", "");
        add("sleep_questionnaire", "sleep_questionnaire", "{\"hours_of_sleep\":7}", "SLEEP_QUESTIONNAIRE", "");
        // The assertion message is the type name, so a failure names the kind whose dialog did not
        // upload.
        for (MeasurementDbRow r : db().measurements().getAllRows())
            assertTrue(new MeasurementDbRowInfo(r).getType().name(), upload(dialog(a, r)));
        // One iris row plus ten added kinds make 11 uploads.
        assertEquals(11, server.measurements().size());
    }

    /** The new anxiety dialog shows the answers, and delete removes the row. */
    @Test
    public void anxietyDialogShowsAndDeletes() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = add("anxiety_questionnaire", "anxiety_questionnaire", "{\"nervous\":2}", "ANXIETY_QUESTIONNAIRE", "");
        MeasurementDialog d = dialog(a, row);
        // The dialog chosen for an ANXIETY_QUESTIONNAIRE row must be the anxiety dialog class.
        assertTrue(d instanceof AnxietyQuestionnaireMeasurementDialog);
        d.show(null);
        // show was given null, so the dialog to inspect is taken from Robolectric's record of the
        // latest one shown.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup answers = shown.findViewById(R.id.dynamicLayoutInner);
        // The last child of the answers layout must hold text that begins with "{".
        assertTrue(((TextView) answers.getChildAt(answers.getChildCount() - 1)).getText().toString().startsWith("{"));
        shown.findViewById(R.id.deleteBtn).performClick();
        // The delete button asks for confirmation with this title before the row goes.
        yes("Delete Questionnaire Measurement?");
        // The click does not wait for the delete, so the test polls until the local-id lookup
        // returns null.
        waitFor(() -> db().measurements().getRowWithLocalId(row.localId) == null);
    }

    /**
     * Logs in and registers a patient with the diabetes activities, returning the Activity that
     * the tests use to host dialogs.
     */
    private Activity patientWithLogin() {
        return Jobs.patientWithLogin(server, CloudLoginActivity.class, NewPatientRegistrationActivity.class);
    }

    private static MeasurementDialog dialog(Activity a, MeasurementDbRow row) {
        // Reads the selected patient id from settings, so this must be called only after
        // patientWithLogin has selected a patient.
        PatientProfileDbRowInfo p = new PatientProfileDbRowInfo(db().patients().getRowWithLocalId(settings().getSelectedPatientLocalId()));
        return new MeasurementDbRowInfo(row).getDialog(a, db(), p);
    }

    private static MeasurementDbRow add(String kind, String part, String values, String type, String extraMeta) {
        // Inserts a row built from local(kind, part, values) and meta(type, extraMeta) and returns
        // it; its localId is what later lookups and deletes use.
        return Jobs.insert(db().measurements(), new MeasurementDbRow(null, null), local(kind, part, values), meta(type, extraMeta));
    }

    private static MeasurementDbRow iris() {
        // Writes a PNG file and points both the iris local data and the iris metadata at its path.
        String img = file(".png", "iris");
        return add("iris_scanner", "iris_scanner", "{\"iris_img\":\"" + img + "\"}", "IRIS_SCAN", ",\"iris_scanner_meta\":{\"img_path\":\"" + img + "\"}");
    }
}
