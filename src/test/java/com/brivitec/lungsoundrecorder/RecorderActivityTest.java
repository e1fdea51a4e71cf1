/*
 * Drives the recorder activity end to end under Robolectric. setUp grants permissions, gives the
 * shadow microphone a counting source, collects every byte written to shadow audio tracks into one
 * shared buffer, turns on location, fixes the session start time and only then builds the
 * activity. Each test records through recordAndSave: switch on, start, mark inhale and exhale,
 * move the looper clock past the recording length, then save. saved() rebuilds the expected file
 * names from the fixed session time, wavSamples decodes the WAV, and waitForRow polls the
 * database. tearDown removes the static shadow hooks so that later tests start clean.
 */
package com.brivitec.lungsoundrecorder;

import static com.brivitec.storagelib.Stand.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.StorageSettings;
import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Switch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The recorder on Robolectric's microphone: the test gives the AudioRecord shadow a source that
 * delivers a ramp 0..999 at 8000 samples a second.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    /**
     * Fixed session start in epoch milliseconds. setUp writes it into the activity's session start
     * time and saved() formats it, so the names the activity writes and the names the test looks
     * for come from one instant.
     */
    private static final long SESSION = 1704190200000L;
    /**
     * Holds every PCM byte written to any shadow AudioTrack. The listener runs off the test
     * thread, so every write, read and reset of this stream locks on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * The listener list on ShadowAudioTrack is static, so this listener is removed in tearDown;
     * otherwise later tests would keep writing into this instance's buffer.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker =
            (track, data, format) -> { synchronized (played) { played.write(data, 0, data.length); } };
    /**
     * Some tests replace this with a controller built from other extras. tearDown pauses, stops
     * and destroys whichever controller is current at the end.
     */
    private ActivityController<RecorderActivity> controller;

    @Before
    public void setUp() {
        // Granted before the activity is built, so its permission checks pass at creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The source is static on the shadow, hence clearSource in tearDown. Its counter persists
        // across reads, so consecutive reads continue one ramp whatever buffer size the recorder
        // asks for.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int next = 0;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // next++ % 1000 wraps after 999, giving for example 998, 999, 0, 1. The first test
                // checks exactly this (previous + 1) % 1000 step.
                for (int i = 0; i < size; i++) buf[offset + i] = (short) (next++ % 1000);
                // 5 * size / 40 ms is 1/8 ms per sample, which is 8000 samples a second. A
                // 320-sample read sleeps 40 ms, so real time paces the capture as a live
                // microphone would.
                try { Thread.sleep(5L * size / 40); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                // Always reports a full read, so the recorder never sees a short count or an error
                // code.
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(speaker);
        // The activity sees location switched on with the GPS provider enabled when it is built.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set before the activity is built, so the file names it derives from the session time
        // match saved().
        DecisionActivity.SESSION_START_TIME = SESSION;
        // areaNum 2 comes back in the result intent checked by the first test. PATIENT_ID "0"
        // matches the 0/ID_0 path that saved() expects.
        Intent intent = new Intent().putExtra("area", "03").putExtra("areaNum", 2)
                .putExtra("PATIENT_ID", "0").putExtra("PATIENT_NAME", "Jonh Doe");
        // setup() runs create, start and resume, so every test begins with a resumed activity.
        controller = Robolectric.buildActivity(RecorderActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    /** Lets the threads run for {@code millis} of real time while the main looper keeps up. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles the main looper between 20 ms sleeps, so work the recorder threads post is handled
        // while real time passes.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle drains whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File saved(String suffix) {
        // hh is the 12-hour field of SimpleDateFormat, and the formatting uses the JVM's default
        // time zone.
        String stamp = new SimpleDateFormat("yy-MM-dd-hh-mm").format(new Date(SESSION));
        // Files sit under the measurements directory in a per-patient folder. The suffix picks
        // _acst.wav, _raw_acst.csv or _imeta.csv.
        return new File(Commons.getMeasurementsDir(), "0/ID_0_Area_03_T_" + stamp + suffix);
    }

    /** Switches the microphone on, records with an inhale/exhale mark, lets the 30 s pass, saves. */
    private void recordAndSave(RecorderActivity recorder) throws InterruptedException {
        ((Switch) recorder.findViewById(R.id.enableDeviceSwitch)).setChecked(true);
        run(300); // live monitoring before the recording: not part of the file
        // The recording starts only here, about 300 ms after monitoring began.
        recorder.findViewById(R.id.btnStart).performClick();
        run(300);
        Button inhale = recorder.findViewById(R.id.buttonInhaleToggle);
        // The long click and the ACTION_UP touch below produce the two marks, inhale then exhale,
        // that the first test reads back.
        inhale.performLongClick();
        run(300);
        long t = SystemClock.uptimeMillis();
        // obtain(downTime, eventTime, action, x, y, metaState) gives a release at (1,1) at the
        // current time. Dispatching it directly delivers it to the button's touch handling.
        inhale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        run(300);
        // Only the looper's simulated clock jumps 30 s here. The audio thread ran for about 900 ms
        // of real time, which at 8000 samples a second is roughly 7200 samples; hence the tests'
        // "> 2000" checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        recorder.findViewById(R.id.btnSave).performClick();
        // Drains the work posted by the save click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties the measurements and selects a new patient, as a clinical screening does; returns its local id. */
    private static long selectNewPatient(PulmonaryDb db) {
        // Removes rows left by earlier tests, because callers assert exact row counts.
        bg(() -> db.measurements().getAllRows().forEach(db.measurements()::delete));
        // Inserts a profile with null ids and empty JSON objects. The returned row id becomes the
        // selected patient.
        long patientId = bg(() -> db.patients().insert(new PatientProfileDbRow(null, null, "{}", "{}")));
        new StorageSettings(RuntimeEnvironment.getApplication()).setSelectedPatientLocalId((int) patientId);
        return patientId;
    }

    /**
     * Assumes the canonical 44-byte header. For example, a 16044-byte file must carry a data size
     * of 16000 at offset 40 and a RIFF size of 16036 at offset 4, and it yields 8000 samples.
     */
    private static short[] wavSamples(byte[] wav) {
        ByteBuffer bb = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("the header's data size counts the recorded bytes only", wav.length - 44, bb.getInt(40));
        // The RIFF size excludes the 8 bytes of the RIFF id and the size field itself.
        assertEquals(wav.length - 8, bb.getInt(4));
        short[] samples = new short[(wav.length - 44) / 2];
        bb.position(44);
        // The short view starts at position 44 and takes the little-endian order set above.
        bb.asShortBuffer().get(samples);
        return samples;
    }

    /** With no patient selected (an anonymous screening) the files are saved and no measurement row is added. */
    @Test
    public void recordingAnAreaSavesTheWavItsCsvAndTheInhaleExhaleMarks() throws Exception {
        RecorderActivity recorder = controller.get();
        PulmonaryDb db = PulmonaryDb.getInstance(RuntimeEnvironment.getApplication());
        // Clears earlier rows, so the empty check below sees only what this save could add.
        bg(() -> db.measurements().getAllRows().forEach(db.measurements()::delete));
        recordAndSave(recorder);
        // Gives the save's background work time to finish before checking that no row appeared.
        run(500);
        assertTrue(bg(db.measurements()::getAllRows).isEmpty());

        short[] samples = wavSamples(Files.readAllBytes(saved("_acst.wav").toPath()));
        // The CSV holds one sample per CRLF-terminated line, so its line count must equal the
        // sample count.
        String[] csv = new String(Files.readAllBytes(saved("_raw_acst.csv").toPath()), StandardCharsets.US_ASCII).split("\r\n");
        assertTrue("recorded " + samples.length + " samples", samples.length > 2000);
        assertEquals(samples.length, csv.length);
        for (int i = 0; i < samples.length; i++) {
            assertEquals(samples[i], Integer.parseInt(csv[i]));
            // Every pair follows the ramp, so no read was dropped or duplicated between the first
            // saved sample and the last.
            if (i > 0) assertEquals((samples[i - 1] + 1) % 1000, samples[i]);
        }

        // One line per mark: a sample index, a comma and the mark name, for example 2400,inhale.
        String[] marks = new String(Files.readAllBytes(saved("_imeta.csv").toPath()), StandardCharsets.US_ASCII).split("\r\n");
        assertEquals(2, marks.length);
        int inhaleAt = Integer.parseInt(marks[0].replace(",inhale", ""));
        int exhaleAt = Integer.parseInt(marks[1].replace(",exhale", ""));
        // Both marks must lie strictly inside the recording and in order.
        assertTrue(marks[0] + " " + marks[1], 0 < inhaleAt && inhaleAt < exhaleAt && exhaleAt < csv.length);

        // Going back ends the activity with RESULT_OK and hands areaNum and the CSV file back to
        // the caller.
        recorder.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(2, shadowOf(recorder).getResultIntent().getIntExtra("areaNum", -1));
        assertEquals(saved("_raw_acst.csv"), shadowOf(recorder).getResultIntent().getSerializableExtra("soundFile"));
    }

    @Test
    public void afterStopAndResumeTheRecorderStillRecordsAndPlaysBack() throws Exception {
        RecorderActivity recorder = controller.get();
        ((Switch) recorder.findViewById(R.id.enableDeviceSwitch)).setChecked(true);
        run(200);
        // A full stop and restart with the microphone on. The recording below then shows that
        // capture works again afterwards.
        controller.pause().stop();
        controller.restart().resume();
        run(200);

        recordAndSave(recorder);
        short[] samples = wavSamples(Files.readAllBytes(saved("_acst.wav").toPath()));
        assertTrue("recorded " + samples.length + " samples", samples.length > 2000);

        ((Switch) recorder.findViewById(R.id.enableDeviceSwitch)).setChecked(false);
        run(200);
        // The microphone is off and the buffer is cleared, so only bytes written after Play are
        // compared.
        synchronized (played) { played.reset(); }
        Button play = recorder.findViewById(R.id.btnPlay);
        // The button shows its idle label before playback.
        assertEquals("Play", play.getText().toString());
        play.performClick();
        run(500);
        byte[] pcm;
        synchronized (played) { pcm = played.toByteArray(); }
        // 160 bytes is 80 16-bit samples, the prefix compared below.
        assertTrue("played " + pcm.length + " bytes", pcm.length >= 160);
        ByteBuffer bb = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 80; i++) {
            // Playback must start at the saved recording's first sample: the short at byte offset
            // 2*i equals WAV sample i.
            assertEquals(samples[i], bb.getShort(2 * i));
        }
    }
    @Test
    public void aClinicalRecordingIsStoredWithItsCoughLabelKeptWhenTheAreaIsRecordedAgain() throws Exception {
        // The activity from setUp is discarded, so the new one is created after the new patient is
        // selected.
        controller.pause().stop().destroy();
        PulmonaryDb db = PulmonaryDb.getInstance(RuntimeEnvironment.getApplication());
        long patientId = selectNewPatient(db);

        // Area 12 with the new patient's id and no areaNum extra.
        Intent cough = new Intent().putExtra("area", "12").putExtra("PATIENT_ID", "" + patientId)
                .putExtra("PATIENT_NAME", "Ann");
        controller = Robolectric.buildActivity(RecorderActivity.class, cough).setup();
        run(300);
        RecorderActivity recorder = controller.get();
        recordAndSave(recorder);
        // null accepts any row: this waits for the unlabelled row of the first save.
        waitForRow(db, null);
        // Opens the label dialog, ticks the first list item and confirms it. The stored row should
        // then carry the first clinical cough label code.
        recorder.findViewById(R.id.labelBtn).performClick();
        AlertDialog labels = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = labels.getListView();
        shadowOf(choices).performItemClick(0);
        labels.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String coughCode = Choices.LSR_COUGH_CLINICAL_LABELS.values()[0].getCode();
        MeasurementDbRow row = waitForRow(db, coughCode);
        // The stored WAV path names area 12 and the session stamp.
        assertTrue(row.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getWav()
                .endsWith("_Area_12_T_" + new SimpleDateFormat("yy-MM-dd-hh-mm").format(new Date(SESSION)) + "_acst.wav"));
        controller.pause().stop().destroy();

        // Recording the same area again in the same session restores the stored labels first.
        controller = Robolectric.buildActivity(RecorderActivity.class, cough).setup();
        run(500);
        recordAndSave(controller.get());
        run(500);
        // The second save of the same area still leaves one row, and that row keeps the cough
        // label.
        List<MeasurementDbRow> rows = bg(db.measurements()::getAllRows);
        assertEquals(1, rows.size());
        assertEquals(coughCode, rows.get(0).getLocalData().getLsr().getMeasurement()
                .getLungSoundRecorder().getCoughClinicalLabel());
    }

    @Test
    public void aFailedSaveSaysSoStoresNoRowAndSaveCanBeTriedAgain() throws Exception {
        controller.pause().stop().destroy();
        PulmonaryDb db = PulmonaryDb.getInstance(RuntimeEnvironment.getApplication());
        selectNewPatient(db);
        controller = Robolectric.buildActivity(RecorderActivity.class, new Intent().putExtra("area", "03")
                .putExtra("PATIENT_ID", "0").putExtra("PATIENT_NAME", "Ann")).setup();
        File wav = saved("_acst.wav");
        // Removes any WAV from earlier tests, so that mkdirs can put a directory at that path.
        wav.delete();
        assertTrue(wav.mkdirs()); // a folder where the WAV goes, so the copy fails
        RecorderActivity recorder = controller.get();
        recordAndSave(recorder);
        run(500);
        // The activity reports the failure in its file text view.
        assertTrue(((TextView) recorder.findViewById(R.id.file)).getText().toString().startsWith("Saving failed"));
        // No row is stored while the WAV cannot be written.
        assertTrue(bg(db.measurements()::getAllRows).isEmpty());

        // Once the directory is gone, a second Save of the same recording writes the WAV and
        // stores a row.
        assertTrue(wav.delete());
        recorder.findViewById(R.id.btnSave).performClick();
        waitForRow(db, null);
        assertTrue(wavSamples(Files.readAllBytes(wav.toPath())).length > 2000);
    }

    /**
     * Polls for up to 5 s of real time, idling the main looper each round so posted database work
     * completes. A null code matches any row; otherwise the row's cough label must equal it. On
     * timeout it throws an AssertionError that names the code.
     */
    private static MeasurementDbRow waitForRow(PulmonaryDb db, String coughCode) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (MeasurementDbRow row : bg(db.measurements()::getAllRows)) {
                if (coughCode == null || coughCode.equals(row.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getCoughClinicalLabel())) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no measurement row with the cough label " + coughCode);
    }
}
