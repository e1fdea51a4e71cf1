/*
 * Runs the same end-to-end flows as the diabetes module test with the malnutrition activities and
 * tables: cloud and offline login, clinician registration and edit, patient creation, edit and
 * selection, measurement upload and import, and the MUAC dialog. Before each test a stub server is
 * started and both databases are emptied; afterwards the server is stopped. Measurements cover the
 * three kinds MUAC, scale and blanket. Each row is built by insert from local values and a
 * metadata type with no extra fields, then uploaded through the dialog its type selects.
 */
package com.brivitec.storagelib.malnutrition;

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
import com.brivitec.storagelib.malnutrition.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.malnutrition.activities.ClinicianRegistrationActivityActivity;
import com.brivitec.storagelib.malnutrition.activities.CloudLoginActivity;
import com.brivitec.storagelib.malnutrition.activities.EditClinicianActivity;
import com.brivitec.storagelib.malnutrition.activities.EditPatientActivity;
import com.brivitec.storagelib.malnutrition.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.malnutrition.activities.PatientSelectActivity;
import com.brivitec.storagelib.malnutrition.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MalnutritionModuleTest {
    /**
     * Started fresh in setUp, stopped in tearDown, and queried by tests for what it received.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        // Emptying both databases means the single clinician row and the get(0) lookups below
        // start from empty tables.
        emptyDatabases(MalnutritionDb::getCliniciansDb, MalnutritionDb::getInstance);
    }

    @After
    public void tearDown() {
        end(server);
    }

    private static MalnutritionDb db() {
        return MalnutritionDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudLoginStoresTheClinician() {
        logIn(CloudLoginActivity.class);
        // One clinician row is expected after login, because setUp emptied the clinicians
        // database.
        assertEquals(1, MalnutritionDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians().getAllRows().size());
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
        // A non-null serverId shows the patient registration was answered and stored on the local
        // row.
        assertNotNull(db().patients().getRowWithLocalId(id).serverId);
    }

    @Test
    public void editPatientUploadsTheChange() {
        logIn(CloudLoginActivity.class);
        editPatient(server, EditPatientActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
    }

    @Test
    public void patientSelectSyncsAndSelects() {
        logIn(CloudLoginActivity.class);
        selectAndSync(PatientSelectActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
    }

    @Test
    public void importBringsBackUploadedMeasurements() {
        Activity a = patientWithLogin();
        // The row is uploaded first and then deleted locally, so it can only return through the
        // import.
        MeasurementDbRow row = insert("muac_measurement", "muac", "MUAC", "{\"circumference_cm\":12.5}");
        assertTrue(upload(dialog(a, row)));
        db().measurements().delete(db().measurements().getRowWithLocalId(row.localId));
        // The table is empty again after the delete, so get(0) below is the imported row.
        importMeasurements(ViewMeasurementsActivity.class, MeasurementType.ALL, 1, false);
        MeasurementDbRowInfo imported = new MeasurementDbRowInfo(db().measurements().getAllRows().get(0));
        assertEquals(MeasurementType.MUAC, imported.getType());
        // The circumference read back must be exactly 12.5, the uploaded value, so the import
        // restores measurement values and not only a row.
        assertEquals(12.5, imported.getMuacCircumferenceCm(), 0);
    }

    @Test
    public void eachDialogKindUploads() {
        Activity a = patientWithLogin();
        // One row of each of the three kinds is inserted; each must upload through its own dialog.
        insert("muac_measurement", "muac", "MUAC", "{\"circumference_cm\":12.5}");
        insert("scale_measurement", "scale", "SCALE", "{\"weight_kg\":9.5}");
        insert("blanket_measurement", "blanket", "BLANKET", "{\"height_cm\":71.0}");
        for (MeasurementDbRow r : db().measurements().getAllRows())
            assertTrue(upload(dialog(a, r)));
        // One server measurement per inserted row gives 3.
        assertEquals(3, server.measurements().size());
    }

    /** MUAC dialog: shows the circumference, and delete removes the row. */
    @Test
    public void muacDialogShowsAndDeletes() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = insert("muac_measurement", "muac", "MUAC", "{\"circumference_cm\":12.5}");
        // show(null) opens the dialog; Robolectric's latest dialog is then the one to inspect.
        dialog(a, row).show(null);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // 12.5 is displayed with two decimals as "12.50" followed by the unit.
        assertEquals("Circumference: 12.50 cm", ((TextView) shown.findViewById(R.id.textTv)).getText().toString());
        shown.findViewById(R.id.deleteBtn).performClick();
        // Delete asks for confirmation under this title; after it is confirmed, the test polls
        // until the row is gone.
        yes("Delete Scan?");
        waitFor(() -> db().measurements().getRowWithLocalId(row.localId) == null);
    }

    private Activity patientWithLogin() {
        return Jobs.patientWithLogin(server, CloudLoginActivity.class, NewPatientRegistrationActivity.class);
    }

    private static MeasurementDialog dialog(Activity a, MeasurementDbRow row) {
        // Reads the selected patient id from settings, so this must run only after
        // patientWithLogin has selected a patient.
        PatientProfileDbRowInfo p = new PatientProfileDbRowInfo(db().patients().getRowWithLocalId(settings().getSelectedPatientLocalId()));
        return new MeasurementDbRowInfo(row).getDialog(a, db(), p);
    }

    /**
     * The argument order here is kind, part, type, values, and the metadata gets no extra fields
     * beyond the type.
     */
    private static MeasurementDbRow insert(String kind, String part, String type, String values) {
        return Jobs.insert(db().measurements(), new MeasurementDbRow(null, null), local(kind, part, values), meta(type, ""));
    }
}
