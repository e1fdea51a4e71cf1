/*
 * Exercises the pulmonary measurement list and the per-type measurement dialogs against the
 * StubServer and the PulmonaryDb singleton. Helpers log in, save and select a patient, and insert
 * lung sound recording rows straight into the measurements table. ViewMeasurementsActivity is
 * started over all types and polled until its list shows the expected count. Table calls go
 * through bg, while waitFor pumps the main looper until asynchronous uploads, deletes and imports
 * settle. The last two tests check when a row needs a sync or a file download.
 */
package com.brivitec.storagelib.pulmonary;

import static com.brivitec.storagelib.Stand.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** View measurements, the measurement dialogs, and the sync rules they rest on. */
public class PulmonaryMeasurementTest extends PulmonaryServerTest {
    private PulmonaryDb db() {
        // This is the same singleton the activities use. stopServer closes and clears it after
        // every test, so each test starts on a new database.
        return PulmonaryDb.getInstance(app);
    }

    private List<MeasurementDbRow> measurements() {
        // Like every direct table call in this file, the read goes through bg.
        return bg(() -> db().measurements().getAllRows());
    }

    /** A patient saved locally and on the server (its row as the stand-in returns it). */
    private PatientProfileDbRowInfo patient() {
        // Logs in first so the tests that follow can upload. The profile carries only the server
        // identity 77, which the measurements built for this patient take as their patient id.
        cloudLogin("pw");
        com.brivitec.apilib.apis.auth.token.ServerPatientProfile p = new com.brivitec.apilib.apis.auth.token.ServerPatientProfile.Builder()
                .setIdentity(77L).createServerPatientProfile();
        PatientProfileDbRow row = new PatientProfileDbRow(p);
        // insert returns the new row's id, which is stored in localId and then made the selected
        // patient.
        row.localId = bg(() -> (int) db().patients().insert(row));
        settings.setSelectedPatientLocalId(row.localId);
        return new PatientProfileDbRowInfo(row);
    }

    /** A lung sound recording saved as RecorderActivity saves one. */
    private MeasurementDbRow recording(PatientProfileDbRowInfo p, String breathingLabel) throws Exception {
        File wav = File.createTempFile("rec", ".wav");
        // The file is 8 bytes long, and the import test checks that length to confirm the
        // downloaded file is this one.
        Files.write(wav.toPath(), new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0});
        LocalMeasurement local = new LocalMeasurement.Builder().setLsr(new PostRequest.Builder()
                .setPatientId(p.getServerId())
                .setMeasurement(new PostRequest.DiagnosticMeasurement.Builder()
                        .setLungSoundRecorder(new PostRequest.DiagnosticMeasurement.LungSoundRecorder.Builder()
                                .setWav(wav.getAbsolutePath()).setIsVoiced(false).setAreaName("Trachea")
                                .setBreathingClinicalLabel(breathingLabel).createLungSoundRecorder())
                        .setMetadata(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician
                                .PostRequest.DiagnosticMeasurement.Metadata.Builder().setRecordedOn("2024-01-02T03:04:05Z").createMetadata())
                        .createDiagnosticMeasurement())
                .createPostRequest()).createLocalMeasurement();
        // The STETHOSCOPE type picks this row's dialog. The local patient id at creation links the
        // row to the locally saved patient.
        LocalMetadata meta = new LocalMetadata.Builder().setServerPatientId(p.getServerId())
                .setMeasurementType(MeasurementType.STETHOSCOPE).setLocalPatientIdAtCreation(p.getLocalId())
                .setLsrMeta(new LocalMetadata.LungSoundRecorderMeta("Trachea", wav.getAbsolutePath(), 1L)).createLocalMetadata();
        MeasurementDbRow row = new MeasurementDbRow(local, meta);
        // The returned id is kept in localId so that later lookups and updates find this row.
        row.localId = bg(() -> (int) db().measurements().insert(row));
        return row;
    }

    /**
     * Shows every measurement type and waits until the adapter exists with the expected count,
     * since the list is filled asynchronously.
     */
    private ViewMeasurementsActivity viewMeasurements(int expected) {
        ViewMeasurementsActivity a = Robolectric.buildActivity(ViewMeasurementsActivity.class,
                new Intent(app, ViewMeasurementsActivity.class).putExtra("measurementType", MeasurementType.ALL)).setup().get();
        ListView lv = a.findViewById(R.id.measurementsLv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == expected);
        return a;
    }

    @Test
    public void viewMeasurementsSortsDeletesUploadsAndImportsWithFiles() throws Exception {
        PatientProfileDbRowInfo p = patient();
        recording(p, null);
        ViewMeasurementsActivity a = viewMeasurements(1);
        ListView lv = a.findViewById(R.id.measurementsLv);

        // Keeping the old adapter lets the check confirm that sorting installed a new adapter
        // still holding the single row.
        ListAdapter before = lv.getAdapter();
        shadowOf(a).clickMenuItem(R.id.action_sort);
        assertTrue(lv.getAdapter() != before && lv.getAdapter().getCount() == 1);

        a.findViewById(R.id.bulkUpload).performClick();
        // The upload is complete only when the server holds the measurement and the local row has
        // been given its server id.
        waitFor(() -> server.measurements().size() == 1 && measurements().get(0).serverId != null);

        // Menu item id 1 on position 0, supplied through getMenuInfo because no real long-press
        // happens, is the action that empties both the table and the list, as the wait below
        // checks.
        a.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        waitFor(() -> measurements().isEmpty() && lv.getAdapter().getCount() == 0);

        // The dialog shown now is remembered so that nextDialog waits for the one the import
        // button opens.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.importFromServerBtn).performClick();
        // The negative button chooses to import the measurements together with their files.
        click(nextDialog(shown), DialogInterface.BUTTON_NEGATIVE);   // measurements and files
        waitFor(() -> measurements().size() == 1 && a.findViewById(R.id.importFromServerBtn).isEnabled());
        waitFor(() -> !measurements().get(0).getMetadata().getLsrMeta().getWavPath().startsWith("cloud://"));
        String wav = measurements().get(0).getMetadata().getLsrMeta().getWavPath();
        // A length of 8 matches the file written by recording, so the download brought back the
        // uploaded content.
        assertTrue(new File(wav).length() == 8);
    }

    /** In the start's native graphics mode, where the thermal dialog decodes its PNG from the device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPulmonaryMeasurementDialogOpensAndUploads() throws Exception {
        PatientProfileDbRowInfo p = patient();
        // The list opens empty, and the rows inserted below are only used through their dialogs.
        ViewMeasurementsActivity a = viewMeasurements(0);
        String wav = recording(p, null).getMetadata().getLsrMeta().getWavPath();
        // A 4x3 PNG lets the thermal dialog's decoded bitmap be checked for width 4.
        File png = File.createTempFile("thermal", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Each row holds four values. The first is measurement_type for the metadata and the
        // second is the top-level key of the local JSON. The third is the key inside measurement
        // that the server body must contain, and the fourth is extra JSON appended inside the
        // metadata object.
        String[][] kinds = {   // type, local key, measurement key, metadata
                {"STETHOSCOPE", "lsr", "lung_sound_recorder", ",\"lsr_meta\":{\"area_name\":\"Trachea\",\"wav_path\":\"" + wav + "\"}"},
                {"QUESTIONNAIRE", "questionnaire", "pulmonary_questionnaire", ""},
                {"BLOOD_TEST_QUESTIONNAIRE", "blood_test_questionnaire", "pulmonary_blood_test_questionnaire", ""},
                {"PEAK_FLOW_METER", "pfm", "peak_flow_meter", ""},
                {"THERMAL", "thermal_scanner", "thermal_scanner", ",\"thermal_meta\":{\"thermal_img\":\"" + png + "\",\"thermal_csv\":\"" + wav + "\"}"},
                {"SPIROMETRY", "spirometry", "spirometry_test", ""},
                {"WALK_TEST", "walk_test", "walk_test", ""},
                {"PULMONARY_FUNCTION_TEST", "pft", "pulmonary_function_test", ""}};
        for (int i = 0; i < kinds.length; i++) {
            String[] k = kinds[i];
            // For the PEAK_FLOW_METER row the local JSON becomes
            // {"pfm":{"measurement":{"peak_flow_meter":{},"metadata":{...}}}}, and its metadata
            // holds only the type and the patient's local id.
            MeasurementDbRow row = new MeasurementDbRow(null, "{\"" + k[1] + "\":{\"measurement\":{\"" + k[2]
                    + "\":{},\"metadata\":{\"recorded_on\":\"2024-01-02T03:04:05Z\"}}}}", "",
                    "{\"measurement_type\":\"" + k[0] + "\",\"local_patient_id_at_creation\":" + p.getLocalId() + k[3] + "}");
            row.localId = bg(() -> (int) db().measurements().insert(row));
            // The dialog is chosen from measurement_type in the row's metadata.
            MeasurementDialog d = new MeasurementDbRowInfo(row).getDialog(a, db(), p);
            d.show(() -> { });
            // Idling the main looper lets show finish so the dialog is visible for the check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(k[0], ShadowDialog.getLatestDialog().isShowing());
            if (k[0].equals("THERMAL")) assertEquals(4, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                    ShadowDialog.getLatestDialog().findViewById(R.id.imgIv)).getDrawable()).getBitmap().getWidth());
            ShadowDialog.getLatestDialog().dismiss();

            // The flag is an array because a lambda cannot assign to a local variable.
            boolean[] uploaded = {false};
            // uploadMeasurement runs through bg, and its first callback marks success.
            bg(() -> d.uploadMeasurement(() -> uploaded[0] = true, () -> { }));   // as the bulk upload calls it
            waitFor(() -> uploaded[0]);
            // Index i matches because each pass uploads exactly one measurement, so the server's
            // list grows in loop order.
            assertTrue(k[0], server.measurements().get(i).has(k[2]));
            // A successful upload writes the server id back to the local row.
            assertNotNull(k[0], bg(() -> db().measurements().getRowWithLocalId(row.localId)).serverId);
        }
    }

    // ---- rules: need-to-sync and need-to-download; label-dirty handling
    @Test
    public void aMeasurementNeedsSyncForADirtyLabelAndDownloadForACloudFile() throws Exception {
        PatientProfileDbRowInfo p = patient();
        // A recording that was never uploaded and has a local wav path needs neither a sync nor a
        // download.
        MeasurementDbRowInfo local = new MeasurementDbRowInfo(recording(p, null));
        assertFalse(local.needsSync());
        assertFalse(local.needsFileDownload());

        // The row arrives as if from the server, with server id 9 and a wav path on the server.
        MeasurementDbRow row = new MeasurementDbRow(9L, "", "{\"identity\":9,\"lung_sound_recorder\":{\"wav\":\"/media/9/a.wav\"}}",
                "{\"measurement_type\":\"STETHOSCOPE\"}");
        // After prepareRowForInsert the server row needs a file download but no sync.
        MeasurementDbRowInfo.prepareRowForInsert(row);
        assertTrue(new MeasurementDbRowInfo(row).needsFileDownload());
        assertFalse(new MeasurementDbRowInfo(row).needsSync());
        LocalMetadata m = row.getMetadata();
        // Marking the label dirty and giving a local wav path reverses both answers: a sync is
        // needed and a download is not.
        m.getLsrMeta().setLabelDirty(true);
        m.getLsrMeta().setWavPath("/sdcard/a.wav");
        // The edited metadata is written back with setMetadata before the checks read it.
        row.setMetadata(m);
        assertTrue(new MeasurementDbRowInfo(row).needsSync());
        assertFalse(new MeasurementDbRowInfo(row).needsFileDownload());
    }

    @Test
    public void aDirtyLabelIsUploadedByTheBulkSyncAndThenClean() throws Exception {
        PatientProfileDbRowInfo p = patient();
        // The label crackles is set when the recording is made, and the edit_label request below
        // is expected to carry it.
        recording(p, "crackles");
        ViewMeasurementsActivity a = viewMeasurements(1);
        a.findViewById(R.id.bulkUpload).performClick();
        waitFor(() -> !measurements().isEmpty() && measurements().get(0).serverId != null);

        // A label changed on a measurement that is on the server is kept dirty until uploaded.
        MeasurementDbRow row = measurements().get(0);
        LocalMetadata m = row.getMetadata();
        // Only the dirty flag changes here, and the label itself stays the same.
        m.getLsrMeta().setLabelDirty(true);
        row.setMetadata(m);
        // Saving the row lets a new list and its bulk upload see it as dirty.
        bg(() -> db().measurements().update(row));

        // A new activity loads the updated row, and its bulk upload sends the label edit.
        viewMeasurements(1).findViewById(R.id.bulkUpload).performClick();
        waitFor(() -> !server.received("/diagnostics/edit_label/clinician/").isEmpty());
        assertEquals("crackles", server.received("/diagnostics/edit_label/clinician/").get(0)
                .getAsJsonObject("lung_sound_recorder").get("breathing_clinical_label").getAsString());
        // Once the edit is accepted the row no longer needs a sync.
        waitFor(() -> !new MeasurementDbRowInfo(measurements().get(0)).needsSync());
    }
}
