package com.brivitec.storagelib.cardio;

import static com.brivitec.storagelib.Jobs.*;
import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.cardio.activities.ClinicianRegistrationActivityActivity;
import com.brivitec.storagelib.cardio.activities.CloudLoginActivity;
import com.brivitec.storagelib.cardio.activities.EditClinicianActivity;
import com.brivitec.storagelib.cardio.activities.EditPatientActivity;
import com.brivitec.storagelib.cardio.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.cardio.activities.PatientSelectActivity;
import com.brivitec.storagelib.cardio.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.cardio.dialogs.PwaMeasurementDialog;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.FolderStructure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.brivitec.storagelib.Jobs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardioModuleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The databases are emptied because their static Room instances and files outlive a single
        // test.
        server = start();
        emptyDatabases(CardioDb::getCliniciansDb, CardioDb::getInstance);
    }

    @After
    public void tearDown() {
        // Also clears the Room task executor delegate that start installed, so the next test
        // begins from the default main-thread check.
        end(server);
    }

    private static CardioDb db() {
        return CardioDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudLoginStoresTheClinician() {
        // Goes through the cloud login screen and picks the first group; afterwards exactly one
        // clinician row must be stored and the settings must record a cloud-credential login.
        logIn(CloudLoginActivity.class);
        assertEquals(1, CardioDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians().getAllRows().size());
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
        assertNotNull(db().patients().getRowWithLocalId(id).serverId);
    }

    @Test
    public void editPatientUploadsTheChange() {
        logIn(CloudLoginActivity.class);
        // The patient is created first and its local id is handed to the edit flow.
        editPatient(server, EditPatientActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
    }

    @Test
    public void patientSelectSyncsAndSelects() {
        logIn(CloudLoginActivity.class);
        selectAndSync(PatientSelectActivity.class, newPatient(server, NewPatientRegistrationActivity.class));
    }

    /**
     * Uploaded PWA, PWA Berry and PWV rows imported back keep their type (a berry row became UNKNOWN before) and show
     * without local data. "Download measurements and files" brings each CSV down; imported without files, the
     * dialog offers the download, and its button does the same.
     */
    @Test
    public void importBringsBackUploadedMeasurementsWithTheirTypeAndFiles() {
        Activity a = patientWithLogin();
        // Uploads one row of each of the three kinds through its own dialog, and each upload must
        // report success.
        for (String kind : new String[]{"pwa_measurement", "pwa_berry_measurement", "pwv_measurement"})
            assertTrue(upload(dialog(a, insert(kind, kind.toUpperCase(), kind + "_meta"))));
        for (boolean withFiles : new boolean[]{true, false}) {
            db().measurements().getAllRows().forEach(db().measurements()::delete);
            importMeasurements(ViewMeasurementsActivity.class, MeasurementType.ALL, 3, withFiles);
            for (MeasurementDbRow r : db().measurements().getAllRows()) {
                MeasurementDbRowInfo imported = new MeasurementDbRowInfo(r);
                // Imported rows carry no local data, only what came from the server.
                assertNull(imported.getLocal());
                // PWV rows skip the dialog: the test only waits until needsFileDownload is false
                // when files came with the import and true when they did not.
                if (imported.getType() == MeasurementType.PWV_MEASUREMENT) {
                    waitFor(() -> withFiles != new MeasurementDbRowInfo(db().measurements().getRowWithLocalId(r.localId)).needsFileDownload());
                    continue;
                }
                dialog(a, r).show(null);
                AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
                // Without files the download layout shows; its button plus the confirmation
                // fetches the CSV, after which the flag clears and the chart draws the CSV's three
                // points.
                if (!withFiles) {
                    assertEquals(View.VISIBLE, shown.findViewById(R.id.downloadLayout).getVisibility());
                    shown.findViewById(R.id.downloadBtn).performClick();
                    yes("Download Measurement From Cloud?");
                    waitFor(() -> !new MeasurementDbRowInfo(db().measurements().getRowWithLocalId(r.localId)).needsFileDownload());
                    // the downloaded series is drawn
                    waitFor(() -> ((com.github.mikephil.charting.charts.LineChart) shown.findViewById(R.id.linechart)).getData().getEntryCount() == 3);
                } else {
                    // With files the download layout is hidden and the chart already holds the
                    // three points.
                    assertEquals(View.GONE, shown.findViewById(R.id.downloadLayout).getVisibility());
                    assertEquals(3, ((com.github.mikephil.charting.charts.LineChart) shown.findViewById(R.id.linechart)).getData().getEntryCount());
                }
            }
        }
        // The rows here are those of the second pass; the test expects the second row to be the
        // berry one and its CSV to have been downloaded under the cardio PPG berry folder with
        // some content.
        MeasurementDbRowInfo berry = new MeasurementDbRowInfo(db().measurements().getAllRows().get(1));
        assertEquals(MeasurementType.PWA_BERRY_MEASUREMENT, berry.getType());
        String path = berry.getMetadata().getPwaBerryMeasurementMeta().getCsvPath();
        assertTrue(path.startsWith(FolderStructure.getCardioPpgBerryMeasurementsDir().getPath()));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void eachDialogKindUploads() {
        Activity a = patientWithLogin();
        // One row of each of the four kinds; the questionnaire has no meta key, so its metadata
        // holds only the type.
        insert("cardio_questionnaire", "FRAMINGHAM_QUESTIONNAIRE", null);
        insert("pwa_measurement", "PWA_MEASUREMENT", "pwa_measurement_meta");
        insert("pwa_berry_measurement", "PWA_BERRY_MEASUREMENT", "pwa_berry_measurement_meta");
        insert("pwv_measurement", "PWV_MEASUREMENT", "pwv_measurement_meta");
        for (MeasurementDbRow r : db().measurements().getAllRows())
            assertTrue(upload(dialog(a, r)));
        assertEquals(4, server.measurements().size());
        for (MeasurementDbRow r : db().measurements().getAllRows()) assertNotNull(r.serverId);
    }

    /** PWA dialog: the chart, a label, analysis (process then result) and delete. */
    @Test
    public void pwaDialogLabelsAnalyzesAndDeletes() {
        Activity a = patientWithLogin();
        MeasurementDbRow row = insert("pwa_measurement", "PWA_MEASUREMENT", "pwa_measurement_meta");
        MeasurementDialog d = dialog(a, row);
        d.show(null);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // The three CSV lines become three chart entries.
        assertEquals(3, ((com.github.mikephil.charting.charts.LineChart) shown.findViewById(R.id.linechart)).getData().getEntryCount());

        // The label button opens a list titled with the select_label string; item 1 is picked and
        // the test waits until the local data holds clinical_label.
        shown.findViewById(R.id.labelBtn).performClick();
        pick(RuntimeEnvironment.getApplication().getString(R.string.select_label), 1);
        waitFor(() -> db().measurements().getRowWithLocalId(row.localId).localData.contains("clinical_label"));

        assertTrue(upload(d));
        // The dialog is rebuilt from the re-read row, which now has the server id the upload set,
        // before analysis is asked for.
        PwaMeasurementDialog uploaded = (PwaMeasurementDialog) dialog(a, db().measurements().getRowWithLocalId(row.localId));
        uploaded.show(null);
        AlertDialog analysing = (AlertDialog) ShadowDialog.getLatestDialog();
        uploaded.analyzeMeasurement();
        waitFor(() -> db().measurements().getRowWithLocalId(row.localId).serverData.contains("report_html"));
        assertEquals(View.VISIBLE, analysing.findViewById(R.id.webview).getVisibility());
        assertEquals(1, server.received("/diagnostics/process_measurement/clinician/").size());

        // A fresh row that was never uploaded is removed through its dialog's delete button and
        // the "Delete Scan?" confirmation.
        MeasurementDbRow local = insert("pwa_measurement", "PWA_MEASUREMENT", "pwa_measurement_meta");
        dialog(a, local).show(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        yes("Delete Scan?");
        waitFor(() -> db().measurements().getRowWithLocalId(local.localId) == null);
    }

    /** Anonymous PWA and PWA Berry: Analyze sends the series; the result's score and report are stored and the report shown. */
    @Test
    public void anonymousPwaAnalyzeStoresTheScoreAndShowsTheReport() {
        Activity a = patientWithLogin();
        // Stands for an anonymous patient: only getLocalId is overridden, returning -1, and this
        // object is passed to getDialog instead of the selected patient.
        PatientProfileDbRowInfo anonymous = new PatientProfileDbRowInfo() {
            @Override
            public int getLocalId() {
                return -1;
            }
        };
        for (String kind : new String[]{"pwa_measurement", "pwa_berry_measurement"}) {
            MeasurementDbRow row = insert(kind, kind.toUpperCase(), kind + "_meta");
            new MeasurementDbRowInfo(row).getDialog(a, db(), anonymous).show(null);
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            // Analyze asks for confirmation first, so the test answers "Proceed with Analysis?"
            // before waiting for the stored report.
            shown.findViewById(R.id.analyzeBtn).performClick();
            yes("Proceed with Analysis?");
            waitFor(() -> db().measurements().getRowWithLocalId(row.localId).localData.contains("report_html"));
            // the stand-in's score: the mean of the three samples 1000, 1200 and 900
            assertTrue(db().measurements().getRowWithLocalId(row.localId).localData.contains("\"pwa_score\":1033.3"));
            assertEquals(View.VISIBLE, shown.findViewById(R.id.webview).getVisibility());
        }
        // The first request to the anonymous analyze path must carry the pulse series.
        assertTrue(server.received("/anonymous_diagnostics/analyze_pwa/").get(0).has("pulse_time_series"));
    }

    // helpers

    private Activity patientWithLogin() {
        // Runs the shared login-and-new-patient flow with the cardio cloud login and registration
        // screens.
        return Jobs.patientWithLogin(server, CloudLoginActivity.class, NewPatientRegistrationActivity.class);
    }

    private static MeasurementDialog dialog(Activity a, MeasurementDbRow row) {
        // The dialog is built for the patient whose local id the settings hold as selected.
        PatientProfileDbRowInfo p = new PatientProfileDbRowInfo(db().patients().getRowWithLocalId(settings().getSelectedPatientLocalId()));
        return new MeasurementDbRowInfo(row).getDialog(a, db(), p);
    }

    /** A cardio row with a three-point PPG CSV (or questionnaire answers), as a recording app stores it. */
    private static MeasurementDbRow insert(String kind, String type, String metaKey) {
        // Writes a three-line CSV of index and value, 1000, 1200 and 900, and its path goes both
        // into pulse_time_series and into csv_path of the metadata.
        String csv = file(".csv", "0,1000\n1,1200\n2,900\n");
        // Questionnaire rows get fixed answers in place of a series.
        String part = kind.equals("cardio_questionnaire")
                ? "{\"height\":170,\"weight\":70,\"total_cholesterol\":190,\"smoker_status\":\"never\"}"
                : "{\"pulse_time_series\":\"" + csv + "\"}";
        // The new row has null ids, so the database assigns the local id; with no meta key the
        // extra metadata fragment is empty.
        return Jobs.insert(db().measurements(), new MeasurementDbRow(null, null), local(kind, kind, part),
                meta(type, metaKey == null ? "" : ",\"" + metaKey + "\":{\"csv_path\":\"" + csv + "\"}"));
    }
}
