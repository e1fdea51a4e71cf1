package com.brivitec.lungsoundrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.GpsUtils;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;
import com.raldeza.graphics.DynamicGraph;
import com.raldeza.graphics.LineGraph.DATASET;
import com.raldeza.graphics.Point;

import edu.mit.mtl.ftdeviceutil.FTDeviceActivity;
import edu.mit.mtl.ftdeviceutil.FTDeviceUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.util.ByteArrayBuffer;

/* Basic recorder
 * This Activity is responsible for recording data from the microphone, plotting it,
 * and storing it in files (.csv/.wav) together with inhale/exhale markers.
 * RECORDING_TIME_IN_SECONDS    -> Time for which the recording is to be done
 */
public class RecorderActivity extends FTDeviceActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    /**
     * Keys for the result Intent built in onBackPressed. EXTRA_AREA_NUM is also read from the
     * starting Intent in onCreate, separately from the "area" string extra that names the files
     * and the area.
     */
    public static final String EXTRA_AREA_NUM = "areaNum";
    public static final String EXTRA_SOUND_FILE = "soundFile";



    private static final String LOG_TAG = RecorderActivity.class.getName();

    private static final boolean CLEAR_CHART = false;

    /**
     * msgHandler message codes: UPDATE_PROGRESS carries the number of new samples in arg1, and
     * RECORDING_START and RECORDING_STOP below begin and end a take.
     */
    private static final int UPDATE_PROGRESS = 1;

    private static final String TAG = RecorderActivity.class.getSimpleName();

    private static final int CSVPLAYER_UPDATES_PER_SEC = 20;


    /**
     * Only feeds the NUM_INTERPOLATION_POINTS calculation; capture, playback and the WAV header
     * all use SAMPLE_RATE instead.
     */
    private static final int MIC_SAMPLING_RATE = 8000;

    private static final int MOUTH_PIECE_SAMPLING_RATE = 100;


    /**
     * Tried in ascending order by the static block, so the lowest rate the device accepts becomes
     * SAMPLE_RATE.
     */
    private static final int[] SAMPLE_RATES = new int[] {8000, 11025, 22050, 44100};

    /**
     * Stays 0 if every candidate rate is rejected; validateDeviceCompatibility then shows a
     * message and finishes the activity.
     */
    private static final int SAMPLE_RATE;

    /**
     * Computed as ceil(SAMPLE_RATE / 8000 - 1), floored at 0: 8000 gives 0, 11025 gives
     * ceil(0.378) = 1, 22050 gives 2 and 44100 gives ceil(4.51) = 5. Here it is only logged by
     * validateDeviceCompatibility.
     */
    private static final int NUM_INTERPOLATION_POINTS;
    static {
        // pick the first sample rate the device supports
        int sampleRate = 0;
        int length = SAMPLE_RATES.length;
        for (int i = 0; i < length; i++) {
            final int rate = SAMPLE_RATES[i];

            // AudioTrack.getMinBufferSize returns a negative error code when the rate, channel and
            // encoding combination is not supported, so a non-error result marks the rate as
            // usable and the loop stops at the first such rate.
            int bs = AudioTrack.getMinBufferSize(rate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bs == AudioRecord.ERROR || bs == AudioRecord.ERROR_BAD_VALUE) {
                continue;
            } else {
                sampleRate = rate;
                break;
            }
        }
        SAMPLE_RATE = sampleRate;
        NUM_INTERPOLATION_POINTS = (int) Math.max(0, Math.ceil(
                (double) SAMPLE_RATE * 1.0 /
                        MIC_SAMPLING_RATE - 1)
        );

    }



    /**
     * Milliseconds per CSV line in durationToTime. With 8-byte lines, a byte offset of 8000 is
     * 1000 lines, shown as 125 ms.
     */
    private static final float timePerSample = 0.125f;


    /**
     * Offset that marks MCG values in the raw CSV. A parsed value above Short.MAX_VALUE is taken
     * as MCG and has this number subtracted (100000 becomes 696), and putInBuffers adds it back
     * when such a Point is written again.
     */
    private static final int SHORT_OVERFLOW = 99304;

    /**
     * Samples per block. The mic thread reads this many shorts per call, and
     * ProcessParcedValuesThread flushes once its audio buffer holds this many 2-byte samples (80
     * bytes), so at 8000 Hz the graph gets 200 averaged points per second.
     */
    private static final int NUM_SAMPLES_PER_POINT = 40;

    private static final int NUM_SECONDS_IN_CHART = 5;
    private static final int NUM_BYTES_PER_SAMPLE = 2;

    /**
     * Length of one CSV line written by writeRawValueToBuffer: six characters from "%06d" plus
     * "\r\n". The player's read alignment and durationToTime both rely on it.
     */
    private static final int NUM_BYTES_PER_RAW_VALUE = 8;


    /**
     * Suffix and extension together form the save file names: the audio file ends in "_acst.wav",
     * the raw file in "_raw_acst.csv" and the marker file in "_imeta.csv".
     */
    private static final String AUDIO_RECORDER_FILE_SUFFIX = "_acst";

    private static final String AUDIO_RECORDER_RAW_FILE_SUFFIX = "_raw_acst";

    private static final String AUDIO_RECORDER_WAVE_EXT = ".wav";

    private static final String AUDIO_RECORDER_INHALE_METADATA_FILE_SUFFIX = "_imeta";

    /**
     * Length of a take. RECORDING_STOP is sent this many seconds after Record, and the progress
     * bar maximum is SAMPLE_RATE times this, 240000 samples at 8000 Hz.
     */
    private static final int RECORDING_TIME_IN_SECONDS = 30;
    private static final String AUDIO_RECORDER_RAW_DATA_EXT = ".csv";
    private static final String AUDIO_RECORDER_INHALE_METADATA_EXT = ".csv";

    /**

     * Update this variable to decide how often (time)
     * you'd like to get the created data updated in the chart.
     **/
    private static final int CHART_UPDATE_DELAY_MS = 100;

    private static final int RECORDING_START = 2;
    private static final int RECORDING_STOP = 3;

    private static final boolean SLIDER_ALWAYS_RETURNS_TO_OFF = true;

    /**
     * Replaced by a new capture thread in every setupTempFilesAndUi and interrupted in tearDown;
     * its interrupt override also stops and releases the recorder.
     */
    private Thread recordFromMicThread;
    /**
     * Graph time window in milliseconds, 5000, passed to DynamicGraph by startGraph.
     */
    private static final int DYNAMIC_GRAPH_LIMIT_TIME = NUM_SECONDS_IN_CHART * 1000;
    /**
     * At 8000 Hz this is 8000 × 5 / 40 = 1000 points, the number of averaged blocks that span the
     * chart window.
     */
    private static final int DYNAMIC_GRAPH_LIMIT = (SAMPLE_RATE * NUM_SECONDS_IN_CHART) / NUM_SAMPLES_PER_POINT; // threshold for data shown
    private static final boolean HARD_LIMIT = false;

    /**
     * Replaced by startGraph. Interrupting the mic or processing thread stops it, which is why
     * setupTempFilesAndUi builds a fresh one.
     */
    private DynamicGraph dynamicGraph;


    /**
     * Capacity counts queued arrays, not bytes: at 8000 Hz it is 80000 arrays, each a 3240-byte
     * CSV block from the player. add throws IllegalStateException when the queue is full.
     */
    BlockingQueue<byte[]> rawValuesQueue = new ArrayBlockingQueue<byte[]>(SAMPLE_RATE * NUM_BYTES_PER_SAMPLE * NUM_SECONDS_IN_CHART);
    /**
     * Holds 40000 Points at 8000 Hz, five seconds of samples. Both producers use add, which throws
     * IllegalStateException when the queue is full; tearDown and the Play action clear it so stale
     * samples are not processed.
     */
    BlockingQueue<Point> readValuesQueue = new ArrayBlockingQueue<Point>(SAMPLE_RATE * NUM_SECONDS_IN_CHART);

    private static final boolean USE_TIME = true;



    /**
     * Audio bytes appended to the temp WAV since reinitializeTempFile reset it. RECORDING_STOP
     * writes this count into the header.
     */
    AtomicInteger totalNumBytesWritten = new AtomicInteger();
    AtomicInteger sampleIndex = new AtomicInteger(0);

    /**
     * Turns rawValuesQueue text into Points. It is ended by interrupt, which makes its blocking
     * take throw.
     */
    private Thread parseRawValuesThread;
    /**
     * Consumes readValuesQueue; its interrupt override also clears that queue and stops the graph.
     */
    private Thread processParcedValuesThread;

    /**
     * Baseline for plotting MCG points. It is set once, after enough MCG samples have been summed,
     * and is not cleared anywhere in this class.
     */
    private Integer session_mcg_origin = null;

    private Button record, inhale, play, save, labelBtn;
    private TextView file, percent;
    private Switch enableDeviceSwitch, enableMCGDeviceSwitch;
    private ProgressBar progress;

    private SeekBar seekbar;
    private CheckBox isVoicedChk;

    /**
     * Set by Record and cleared by RECORDING_STOP, by Play and by switching the device off. While
     * set, ProcessParcedValuesThread appends each block to the temp files and updateProgress moves
     * the bar.
     */
    AtomicBoolean recording = new AtomicBoolean();
    /**
     * True from the start of playback until it ends or is stopped. While true, the mic thread
     * discards what it reads and turning the device switch on is reverted.
     */
    AtomicBoolean playingPlayback = new AtomicBoolean();
    /**
     * Number of CSV lines buffered since the last reinitializeTempFile; marker rows use it as
     * their position in the raw file.
     */
    AtomicInteger currentIndexInCsv = new AtomicInteger();


    /**
     * Bound to the main looper, so worker threads can send progress messages while every case
     * below runs on the UI thread, where views may be changed.
     */
    private final Handler msgHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case UPDATE_PROGRESS:

                    updateProgress(msg.arg1);

                    break;

                case RECORDING_START:

                    // A new take is not saveable until its own RECORDING_STOP arrives, even if an
                    // earlier take was ready.
                    recordingReadyToSave = false;

                    enterRecorderRecordingState();

                    break;



                case RECORDING_STOP:

                    // A stop that arrives when recording is already false changes nothing, so a
                    // take becomes saveable only when it runs until its stop message.
                    if (!recording.get()) {

                        Log.v(LOG_TAG, "wasn't recording already");

                        return;

                    }

                    // This is the only place a take becomes saveable; saveTemps checks this flag
                    // and clears it.
                    recordingReadyToSave = true;

                    recording.set(false);

                    file.setText("");

                    // totalNumBytesWritten accumulates aB.length. The header is rebuilt with it
                    // and written over the start of the temp WAV file.
                    wavHeader.setNumBytes(totalNumBytesWritten.get());

                    // Holds the rebuilt header in memory. RandomAccessFile in "rw" mode opens the
                    // temp WAV without truncating it, so writing at offset 0 replaces only the
                    // header and keeps the audio after it.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(44);

                    try {

                        wavHeader.write(stream);

                        RandomAccessFile rFile = new RandomAccessFile(tempAudioFile, "rw");

                        rFile.write(stream.toByteArray());

                        rFile.close();

                        stream.close();

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                    // Loads the just-finished temp CSV into the player, so the take can be
                    // reviewed before Save.
                    setupPlayer(tempRawFile);

                    // Makes Back ask before leaving; saveTemps clears it.
                    aRecordingPending = true;

                    break;
            }
        }

    };

    /**
     * Header template written at the start of each temp WAV by reinitializeTempFile and patched
     * with the real byte count at RECORDING_STOP. setupTempFilesAndUi builds a separate instance
     * with the same arguments for its first file.
     */
    private final WaveHeader wavHeader =
            new WaveHeader(
                    (short) 1,
                    (short) 1,
                    SAMPLE_RATE,
                    (short) 16,
                    SAMPLE_RATE * 60
            );

    /**
     * Prepares the temp files for a new take. It flushes any open streams, zeroes the CSV line
     * counter and byte total, and empties the three files. It then opens fresh buffered streams,
     * with the audio stream starting with the WAV header; it is called at Record and after a
     * successful save.
     */
    private void reinitializeTempFile() {
        try {
            if (tempAudioBuffer != null) {
                tempAudioBuffer.flush();
            }
            if (tempRawBuffer != null) {
                tempRawBuffer.flush();
            }
            if (tempInhaleMetaDataBuffer != null) {
                tempInhaleMetaDataBuffer.flush();
            }
            // Reset here so marker indices and the patched header size both count from the start
            // of this take.
            currentIndexInCsv.set(0);
            totalNumBytesWritten.set(0);
            // A failure while emptying a file is printed, and the second block below still opens
            // new streams.
            eraseFileContent(tempAudioFile);
            eraseFileContent(tempRawFile);
            eraseFileContent(tempInhaleMetaDataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            BufferedOutputStream audibuffer = new BufferedOutputStream(new FileOutputStream(tempAudioFile));
            tempAudioBuffer = audibuffer;
            // Written first so the audio blocks follow the header, which RECORDING_STOP later
            // overwrites in place.
            wavHeader.write(audibuffer);

            tempRawBuffer = new BufferedOutputStream(new FileOutputStream(tempRawFile));
            tempInhaleMetaDataBuffer = new BufferedOutputStream(new FileOutputStream(tempInhaleMetaDataFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * False between an inhale long press and the next release. onLongClick ignores presses while
     * it is false, so two inhale markers are not written in a row.
     */
    private boolean exhaleComplete = true;

    private PermissionsHandler permissionsHandler;

    private GpsUtils gpsUtils;

    /**
     * Empty profile until the background load in onStart replaces it; saveToDb returns early
     * unless its local id is above 0.
     */
    private PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();

    private PulmonaryDb db;

    /**
     * Stored row for this patient, area and session, found in onStart or by saveToDb, or created
     * there. The label dialogs and the voiced checkbox write to the database only while it is
     * non-null.
     */
    MeasurementDbRow measurementDbRow;




    @Override

    protected void onNewIntent(Intent intent) {

        Log.i(LOG_TAG, "On new intent");

        super.onNewIntent(intent);

    }

    @Override

    protected void onStart() {
        System.gc();
        super.onStart();
        // For audio, storage and location permissions, the lambda passed here sets up GPS, the
        // database and the stored row; PermissionsHandler decides when it runs.
        permissionsHandler = new PermissionsHandler(this,
                PermissionsHandler.AllOf(PermissionsHandler.AUDIO, PermissionsHandler.STORAGE, PermissionsHandler.GPS),
                () -> {
                    // Returns before db is set when location services are required, which leaves
                    // db null so saveToDb skips the database.
                    if (GpsUtils.locationServicesRequired(this)) return;
                    gpsUtils = new GpsUtils(this);
                    db = PulmonaryDb.getInstance(this);
                    // The patient and measurement queries run on AsyncTask's background executor,
                    // off the UI thread.
                    AsyncTask.execute(() -> {
                        pInfo = new PatientProfileDbRowInfo(
                                db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId())
                        );
                        // Finds the row whose metadata JSON matches this area name, patient local
                        // id and session start time. saveToDb uses the same three keys, so
                        // repeated saves of an area in one session update its row.
                        measurementDbRow = db.measurements().getRow(
                                WhereClause.Where(
                                        JsonFieldLikeClause.JsonLike("metadata", "area_name", getAreaName()),
                                        JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", pInfo.getLocalId()),
                                        JsonFieldLikeClause.JsonLike("metadata", "session_start_time", DecisionActivity.SESSION_START_TIME)
                                )
                        );
                        Log.d(TAG, "onStart: Here is measurement db row: " + measurementDbRow);
                        if (measurementDbRow != null) {
                            // Views and label fields are set on the UI thread. setChecked runs the
                            // checkbox listener from setupUi when the state changes, which updates
                            // isVoiced and writes the row back.
                            runOnUiThread(() -> {
                                ((CheckBox) findViewById(R.id.isVoicedChkBox))
                                        .setChecked(measurementDbRow.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getVoiced());
                                this.breathingLabel = Choices.LSR_BREATHING_CLINICAL_LABELS.choicesByCode().get(
                                        measurementDbRow.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getBreathingClinicalLabel()
                                );
                                this.voicedLabel = Choices.LSR_VOICED_CLINICAL_LABELS.choicesByCode().get(
                                        measurementDbRow.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getVoiceClinicalLabel()
                                );
                                this.coughLabel = Choices.LSR_COUGH_CLINICAL_LABELS.choicesByCode().get(
                                        measurementDbRow.getLocalData().getLsr().getMeasurement().getLungSoundRecorder().getCoughClinicalLabel()
                                );
                            });
                        }
                    });
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Temp files, threads and graph are rebuilt on each resume, but only once permissions are
        // granted.
        if (permissionsHandler.granted()) {
            setupTempFilesAndUi();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionsHandler can act on the grant.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a recording session: three temp files in the patient folder with open streams (the
     * audio one starting with a WAV header), fresh parse and processing threads, a new mic thread
     * and a new graph.
     */
    private void setupTempFilesAndUi() {
        try {
            // createTempFile adds a unique part to each name, so every resume gets new files;
            // tearDown deletes them.
            tempAudioFile = File.createTempFile("activity_recorder_audio", ".dat", patientFolder);
            tempRawFile = File.createTempFile("activity_recorder_raw", ".dat", patientFolder);
            tempInhaleMetaDataFile = File.createTempFile("activity_recorder_inhale_meta", ".dat", patientFolder);
            BufferedOutputStream audibuffer = new BufferedOutputStream(new FileOutputStream(tempAudioFile));
            tempAudioBuffer = audibuffer;
            WaveHeader waveHeader = new WaveHeader(
                    (short) 1,
                    (short) 1,
                    SAMPLE_RATE,
                    (short) 16,
                    SAMPLE_RATE * 60
            );

            waveHeader.write(audibuffer);
            tempRawBuffer = new BufferedOutputStream(new FileOutputStream(tempRawFile));
            tempInhaleMetaDataBuffer = new BufferedOutputStream(new FileOutputStream(tempInhaleMetaDataFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Older workers are interrupted first, so only the new pair consumes the shared
            // queues.
            if (parseRawValuesThread != null && parseRawValuesThread.isAlive()) {
                parseRawValuesThread.interrupt();
            }
            if (processParcedValuesThread != null && processParcedValuesThread.isAlive()) {
                processParcedValuesThread.interrupt();
            }
            parseRawValuesThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    parceValuesFromRawValuesQueue();
                }
            });
            // Its constructor declares IOException. If it throws, the catch below shows a retry
            // message and neither worker thread is started.
            processParcedValuesThread = new ProcessParcedValuesThread();

            parseRawValuesThread.start();
            processParcedValuesThread.start();
        } catch (IOException e) {
            showToast("Could not start plotting, please retry.", true);
        }

        if (recordFromMicThread != null && recordFromMicThread.isAlive()) {
            recordFromMicThread.interrupt();
        }

        // The capture thread reads continuously for the whole session; listenFromMic and
        // playingPlayback decide whether its samples are used.
        recordFromMicThread = recordFromMic();
        recordFromMicThread.start();

        // The interrupts above and tearDown stop the graph, so it is made anew. After onStop the
        // player is closed and the mic muted too: reopen the saved recording and follow the switch.
        dynamicGraph.stop();
        startGraph();
        // getAndSet also clears the flag, so this restore happens once per stop.
        if (activityStopped.getAndSet(false)) {
            listenFromMic.set(enableDeviceSwitch.isChecked());
            initializePlayer();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up in the action bar follows the same save-check path as Back.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Resources are released first. activityStopped then tells the next resume to restore the
        // mic state and player, and it ends the seekbar polling loop.
        tearDown();
        activityStopped.set(true);
        super.onStop();
    }

    /**
     * Releases a session: it stops listening and capture, closes the player, closes and deletes
     * the temp files, interrupts the workers, stops the graph and empties both queues. It can run
     * more than once (Back, then onStop and onDestroy); on later runs the temp fields are null and
     * the resulting exception is swallowed by the catch.
     */
    private void tearDown() {
        // Cleared first, so the capture thread stops queueing samples before it is interrupted.
        listenFromMic.set(false);
        if (recordFromMicThread != null && recordFromMicThread.isAlive()) {
            recordFromMicThread.interrupt();
        }

        csvplayer.close();

        // A single try covers all the closes, deletes and resets, so the first exception skips
        // every later step in this block.
        try {
            tempAudioBuffer.close();
            tempRawBuffer.close();
            tempInhaleMetaDataBuffer.close();
            tempAudioFile.delete();
            tempRawFile.delete();
            tempInhaleMetaDataFile.delete();
            tempAudioFile = null;
            tempRawFile = null;
            tempInhaleMetaDataFile = null;
            tempAudioBuffer = null;
            tempRawBuffer = null;
            tempInhaleMetaDataBuffer = null;
        } catch (Exception ex) {
        }

        if (parseRawValuesThread != null && parseRawValuesThread.isAlive()) {
            parseRawValuesThread.interrupt();
        }
        if (processParcedValuesThread != null && processParcedValuesThread.isAlive()) {
            processParcedValuesThread.interrupt();
        }

        dynamicGraph.stop();

        readValuesQueue.clear();
        rawValuesQueue.clear();
        System.gc();

    }


    @Override
    protected void onDestroy() {
        tearDown();
        super.onDestroy();;
    }



    /**
     * Public helpers that build the same file names from an area and patient id.
     */
    public static String getRawAreaFileName(String areaNumber, String patientID) {
        return getFileName(areaNumber, patientID, AUDIO_RECORDER_RAW_FILE_SUFFIX + AUDIO_RECORDER_RAW_DATA_EXT);
    }

    public static String getAudioAreaFileName(String areaNumber, String patientID) {
        return getFileName(areaNumber, patientID, AUDIO_RECORDER_FILE_SUFFIX + AUDIO_RECORDER_WAVE_EXT);
    }

    public static String getInhaleMetaDataFileName(String areaNumber, String patientID) {
        return getFileName(areaNumber, patientID, AUDIO_RECORDER_INHALE_METADATA_FILE_SUFFIX + AUDIO_RECORDER_INHALE_METADATA_EXT);
    }
    /**
     * Formats "ID_<patient>_Area_<area>_T_<time><ext>" with the time taken from the session start,
     * so every file of one area in a session gets the same name and a later save overwrites it.
     * For patient "P7", area "3" and the raw suffix, the name contains "_Area_3_T_" followed by
     * the formatted time and "_raw_acst.csv".
     */
    private static String getFileName(String areaNumber, String patientID, String ext) {
        Date d = new Date(DecisionActivity.SESSION_START_TIME);
        SimpleDateFormat ft = new SimpleDateFormat("yy-MM-dd-hh-mm");
        return String.format("ID_%s_Area_%s_T_%s%s", patientID, areaNumber, ft.format(d), ext);
    }


    /**
     * Loads the saved raw CSV for this area into the player when it exists. setupPlayer changes
     * views, so the call is posted to the UI thread.
     */
    private void initializePlayer() {
        // Attempt to restore the most recent recording upon launch.
        if (rawSaveFile.exists()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupPlayer(rawSaveFile);
                }
            });
        } else {
            Log.v(LOG_TAG, "No data previously found");
        }
    }

    /**
     * Body of the parse thread. It takes CSV byte arrays from rawValuesQueue, collects characters
     * up to each CR or LF, and turns each complete number into a Point on readValuesQueue: MCG
     * when above Short.MAX_VALUE, PLAYBACK otherwise. It returns when interrupted while waiting.
     */
    private void parceValuesFromRawValuesQueue() {
        Log.i(LOG_TAG, "Parsing started");
        // Kept across arrays, so a number whose characters span two arrays is still joined into
        // one value.
        StringBuilder sb = new StringBuilder(NUM_BYTES_PER_RAW_VALUE);
        byte[] valueByteArray = new byte[0];
        int valueByteArrayIndex = 0;
        int value;
        while (true) {
            // Once the current array is used up, take blocks until the player queues another.
            if (valueByteArrayIndex == valueByteArray.length) {
                try {
                    do {
                        valueByteArray = rawValuesQueue.take();
                    } while (valueByteArray == null);
                } catch (InterruptedException ex) {
                    // An interrupt from tearDown or setupTempFilesAndUi ends the thread here.
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                valueByteArrayIndex = 0;
            }
            // Each byte is read as a single character. Anything other than CR or LF, including a
            // minus sign, joins the current value.
            if (valueByteArray[valueByteArrayIndex] != (byte) '\r' && valueByteArray[valueByteArrayIndex] != (byte) '\n') {
                sb.append((char) valueByteArray[valueByteArrayIndex]);
                valueByteArrayIndex++;
                continue;
            }
            // a line ending completes the value collected so far
            try {
                // With "\r\n" endings, the CR completes the value and the LF finds an empty
                // builder, so each line gives one Point. Text that is not a number is dropped by
                // the NumberFormatException catch.
                if (sb.length() > 0) {
                    value = Integer.parseInt(sb.toString());
                    // Example: "000123" gives a PLAYBACK point of 123, while "100000" exceeds
                    // 32767 and becomes an MCG point of 696.
                    if (value > Short.MAX_VALUE) {
                        // add throws when readValuesQueue is full; the generic catch prints the
                        // exception and the value is lost.
                        readValuesQueue.add(new Point(0, value - SHORT_OVERFLOW, DATASET.MCG));
                    } else {
                        readValuesQueue.add(new Point(0, value, DATASET.PLAYBACK));
                    }
                }
            } catch (NumberFormatException ex) {
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Steps past the terminator and starts the next value.
            valueByteArrayIndex++;
            sb.setLength(0);
        }
    }



    /**
     * MCG points go only to the raw CSV, with the offset restored so the saved line matches what
     * was read. Other points add two bytes to the audio block and one line to the CSV.
     */
    private void putInBuffers(ByteArrayBuffer aBuffer, ByteArrayBuffer rBuffer, Point thisPoint) {
        if (thisPoint.getDataset() == DATASET.MCG) {
            writeRawValueToBuffer(rBuffer, thisPoint.getY()+SHORT_OVERFLOW);
        } else {
            writeAudioByteArrayBuffer(aBuffer, thisPoint.getY());
            writeRawValueToBuffer(rBuffer, thisPoint.getY());
        }
    }

    private void writeRawValueToBuffer(ByteArrayBuffer buffer, int value) {
        // Example: 123 becomes "000123\r\n" and -45 becomes "-00045\r\n", both 8 bytes long;
        // values that need more than six characters make longer lines.
        byte[] valBytes = String.format(Locale.US, "%06d\r\n", value).getBytes();
        buffer.append(valBytes, 0, valBytes.length);
        // Counted when the line is buffered, before it reaches the file, and also while only
        // listening; reinitializeTempFile zeroes it at each Record.
        currentIndexInCsv.addAndGet(1);
    }

    private void writeInhaleMetaData(String metaData) {
        // Example: a press after 1200 CSV lines writes "1200,inhale\r\n".
        byte[] valBytes = String.format(Locale.US, "%d,%s\r\n", currentIndexInCsv.get(), metaData).getBytes();
        try {
            tempInhaleMetaDataBuffer.write(valBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the 16-bit sample little-endian, low byte first, the byte order of WAV PCM data: -2
     * (0xFFFE) appends 0xFE and then 0xFF.
     */
    private short writeAudioByteArrayBuffer(ByteArrayBuffer dest, Short value) {
        byte lower = (byte) (value & 0x00ff);
        byte upper = (byte) ((value >>> 8) & 0x00ff);
        dest.append(lower);
        dest.append(upper);
        return  (short) (((upper << 8)) | lower) ;
    }

    /**
     * Runs on the UI thread through msgHandler. It advances the bar by the samples in a recorded
     * block, capped at the maximum, and shows the share as a percent: 120000 of 240000 samples at
     * 8000 Hz reads "50%". Messages that arrive after recording is cleared are ignored.
     */
    void updateProgress(int increment) {
        if(recording.get()) {
            progress.setProgress(Math.min(progress.getProgress() + increment , progress.getMax()));
            percent.setText((progress.getProgress() * 100 / progress.getMax()) + "%");
            int progressPercent = progress.getProgress() * 100;
            int maxPercent = progress.getMax();
        }
    }

    /**
     * A long press on the inhale button writes an "inhale" marker and relabels the button, but
     * only after the previous exhale has been marked.
     */
    @Override
    public boolean onLongClick(View v) {
        if(v != inhale) {
            return false;
        }
        if(!exhaleComplete) {
            return false;
        }
        inhale.setText("INHALING");
        writeInhaleMetaData("inhale");
        exhaleComplete = false;
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event goes to the button's own handler first, so long-press detection still works.
        // Then every ACTION_UP writes an "exhale" marker, whether or not an inhale was marked.
        v.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_UP) {

            writeInhaleMetaData("exhale");
            inhale.setText("EXHALING");
            exhaleComplete = true;
            return true;
        }
        return false;
    }


    /**
     * Click handler for Record, Play and Save. Record needs the device switch on; it prepares new
     * temp files and schedules the start now and the stop after 30 seconds.
     */
    @Override
    public void onClick(View view) {
        if (view == record) {
            if (enableDeviceSwitch.isChecked()) {
                reinitializeTempFile();
                recording.set(true);
                msgHandler.sendEmptyMessage(RECORDING_START);
                msgHandler.sendEmptyMessageDelayed(RECORDING_STOP, RECORDING_TIME_IN_SECONDS * 1000);
                // Save is made opaque and clickable now, but it stays hidden until the take ends
                // and the paused layout shows it.
                save.setAlpha(1f);
                save.setClickable(true);
            } else {
                showToast("Turn Device On First.");
            }
        } else if (view == play) {
            System.gc();
            // Play during a take ends it early. The pending stop is removed, so the take never
            // becomes saveable, and the last saved recording or the empty layout is shown instead.
            if (recording.get()) {
                recording.set(false);
                msgHandler.removeMessages(UPDATE_PROGRESS);
                msgHandler.removeMessages(RECORDING_STOP);
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        file.setText("");
                        if (rawSaveFile.exists()) {
                            setupPlayer(rawSaveFile);
                        } else {
                            enterBareState(true);
                        }
                    }
                });
            } else if (csvplayer.isPlaying()) {
                // Stopping during playback only pauses the player (reset is false), so pressing
                // Play again resumes at the same position through CSVPlayer.start's PAUSED case.
                playingStopped(false);
                playingPlayback.set(false);
                System.gc();
            } else {
                // Starts or resumes playback. The device switch is turned off, and its listener
                // stops listening; both queues are emptied before the player feeds new blocks.
                // runOnUiThread runs at once here because onClick is already on the UI thread.
                playingPlayback.set(true);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableDeviceSwitch.setChecked(false);
                        setEnableDevice(false);
                        System.gc();
                        rawValuesQueue.clear();
                        readValuesQueue.clear();
                    }
                });
                csvplayer.start();
                enterMediaPlayingState();
            }
        } else if (view == save) {
            // saveTemps returns early unless a take ran its full time.
            saveTemps();
            // A failed save leaves the recording ready to save, and Save stays on.
            if (!recordingReadyToSave) {
                save.setAlpha(0.5f);
                save.setClickable(false);
            }
        }

    }

    /**
     * PrintWriter opens the file for writing, which truncates it; printing an empty string leaves
     * it empty.
     */
    private void eraseFileContent(File f) throws FileNotFoundException {
        PrintWriter pw = new PrintWriter(f);
        pw.print("");
        pw.close();
    }

    /**
     * Layout during a take: progress bar and percent shown, Record disabled, Play relabelled Stop,
     * Save hidden and the inhale button shown.
     */
    private void enterRecorderRecordingState() {

        progress.setVisibility(View.VISIBLE);
        progress.setProgress(0);
        seekbar.setVisibility(View.INVISIBLE);
        percent.setVisibility(View.VISIBLE);
        percent.setText(0 + "%");
        record.setText("Recording...");
        record.setEnabled(false);
        play.setText("Stop");
        play.setVisibility(View.VISIBLE);
        labelBtn.setVisibility(View.VISIBLE);
        save.setVisibility(View.INVISIBLE);
        inhale.setVisibility(View.VISIBLE);
        inhale.setText("Press to inhale");
    }

    /**
     * Layout with no recording to play. Record is enabled only if the device switch is on, and the
     * Play, label and inhale buttons are hidden; clearText also empties the status line.
     */
    private void enterBareState(boolean clearText) {

        progress.setVisibility(View.VISIBLE);

        progress.setProgress(0);

        seekbar.setVisibility(View.INVISIBLE);

        percent.setVisibility(View.INVISIBLE);

        record.setVisibility(View.VISIBLE);

        record.setEnabled(enableDeviceSwitch.isChecked());

        record.setText("Record");

        play.setVisibility(View.INVISIBLE);
        labelBtn.setVisibility(View.GONE);

        inhale.setVisibility(View.GONE);

        save.setVisibility(View.INVISIBLE);

        if(clearText) file.setText("");

    }



    /**
     * Paused layout, plus the player's current position shown as time.
     */
    private void enterMediaReadyState() {

        enterMediaPausedState();

        percent.setText(durationToTime(csvplayer.getCurrentPosition()));
    }

    /**
     * Sets the seekbar range to the CSV file length in bytes, seeks the player when the user
     * drags, and shows each position as time. It also starts a loop that copies the player
     * position to the bar every 500 ms while the bar is visible and the activity is not stopped.
     */
    private void bindCSVPlayerWithSeekbar() {
        Log.i(LOG_TAG, "duration " + csvplayer.getDuration());

        seekbar.setMax((int) csvplayer.getDuration());

        seekbar.setOnSeekBarChangeListener(

                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override

                    public void onProgressChanged(

                            SeekBar seekBar, int progress, boolean fromUser) {

                        // Only user drags seek the player; progress set by the polling loop just
                        // updates the time text.
                        if (fromUser)
                            csvplayer.seekTo(progress);
                        percent.setText(
                                durationToTime(progress)
                        );
                    }

                }
        );

        final Handler handler = new Handler(Looper.getMainLooper());

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The position is the file pointer's byte offset, the same unit as the bar
                // maximum.
                if(csvplayer != null) seekbar.setProgress(csvplayer.getCurrentPosition());
                if(seekbar.getVisibility() == View.VISIBLE && !activityStopped.get()) {
                    handler.postDelayed(this, 500);
                }
            }

        });
    }


    /**
     * Layout during playback: seekbar shown, Record hidden, Play relabelled Stop and Save hidden.
     */
    private void enterMediaPlayingState() {

        seekbar.setVisibility(View.VISIBLE);

        record.setVisibility(View.INVISIBLE);

        record.setEnabled(enableDeviceSwitch.isChecked());

        play.setText("Stop");

        play.setVisibility(View.VISIBLE);
        labelBtn.setVisibility(View.VISIBLE);

        save.setText("Save");

        save.setVisibility(View.INVISIBLE);

        inhale.setVisibility(View.GONE);
    }

    /**
     * Layout with a recording loaded and not playing: seekbar, Record, Play, label and Save shown,
     * with the progress bar and inhale button hidden.
     */
    private void enterMediaPausedState() {
        progress.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.VISIBLE);

        percent.setVisibility(View.VISIBLE);

        record.setText("Record");

        record.setVisibility(View.VISIBLE);

        record.setEnabled(enableDeviceSwitch.isChecked());

        play.setText("Play");

        play.setVisibility(View.VISIBLE);
        labelBtn.setVisibility(View.VISIBLE);


        save.setText("Save");

        save.setVisibility(View.VISIBLE);

        inhale.setVisibility(View.GONE);

    }

    /**
     * Points the player at rawFile and sets what happens when playback ends. The file is reopened
     * unless the same file is already paused, so a paused position survives; the end callback
     * rewinds the player and restores the paused layout.
     */
    private void setupPlayer(File rawFile) {
        try {
            // Files are compared by reference. rawSaveFile is one object for the activity's life,
            // while each temp file is a new object.
            if (rawFile != csvplayer.csvFile || csvplayer.state.get()!=CSVPlayerState.PAUSED)
                csvplayer.reset(rawFile);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
        }
        // Runs on the UI thread, through runOnUiThread, after the seeker thread finishes.
        csvplayer.onComplete = new Runnable() {
            @Override
            public void run() {
                playingPlayback.set(false);
                playingStopped(true);
                System.gc();
            }
        };
        enterMediaReadyState();
        bindCSVPlayerWithSeekbar();
    }

    /**
     * With reset, the file is reopened at offset 0 and the state set to READY, so the next start
     * plays from the beginning. Without it, the player stays PAUSED and resumes where it was.
     */
    void playingStopped(boolean reset) {
        csvplayer.pause();
        if (reset)
            csvplayer.reset();
        enterMediaPausedState();
    }

    /**
     * Player states: start moves READY to PLAYING, pause sets PAUSED, the seeker thread sets
     * STOPPED when it ends, close sets CLOSED, and reset(File) with a file returns to READY.
     */
    private enum CSVPlayerState {
        READY, PLAYING, STOPPED, PAUSED, CLOSED
    }

    /**
     * Replays a saved raw CSV. A seeker thread reads fixed 3240-byte blocks from a
     * RandomAccessFile and adds them to sink every 50 ms; its position and duration are byte
     * offsets in the file.
     */
    private class CSVPlayer {
        /**
         * 3240 bytes is 405 eight-byte lines. At one block per 50 ms sleep, that feeds at most
         * about 8100 values per second.
         */
        private static final int NUM_BYTES_PER_READ = 3240;
        private static final int SLEEP_TIME = 50;
        /**
         * Starts as an unstarted placeholder, so isAlive can be checked before the first real
         * seeker thread exists.
         */
        Thread seekerThread = new Thread();
        File csvFile;
        RandomAccessFile file;
        AtomicReference<CSVPlayerState> state = new AtomicReference<CSVPlayerState>(CSVPlayerState.READY);
        BlockingQueue<byte[]> sink;
        Runnable onComplete;
        /**
         * A null file leaves the player empty, with duration 0; a failure to open is printed and
         * file stays null.
         */
        public CSVPlayer(File csvFile, BlockingQueue<byte[]> sink) {
            this.csvFile = csvFile;
            this.sink = sink;
            if (csvFile == null) {
                file = null;
            } else {
                try {
                    file = new RandomAccessFile(csvFile, "r");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void pause() {
            Log.v(LOG_TAG, "Pause called.");
            this.state.set(CSVPlayerState.PAUSED);
        }

        /**
         * Byte offset of the next read, or 0 when no file is open.
         */
        public int getCurrentPosition() {
            try {
                return (int) file.getFilePointer();
            } catch (Exception ex) {
                return 0;
            }
        }

        public boolean isPlaying() {
            return state.get()==CSVPlayerState.PLAYING;
        }

        public long getDuration() {
            if (file == null) return 0L;
            try {
                return file.length();
            } catch (IOException e) {
                e.printStackTrace();
                return 0L;
            }
        }

        /**
         * Any offset is accepted; the seeker rounds it up to the next line start before its next
         * read.
         */
        public void seekTo(int byteOffset) {
            try {
                file.seek(byteOffset);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets CLOSED even when there is no file. start ignores a CLOSED player until reset
         * reopens it.
         */
        public void close() {
            if (file != null) {
                try {
                    file.close();
                    file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.state.set(CSVPlayerState.CLOSED);
        }

        /**
         * Reopens the current file from offset 0.
         */
        public void reset() {
            try {
                reset(this.csvFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes any open handle, then opens csvFile. With null, the player is left without a file
         * and the state is unchanged.
         */
        public void reset(File csvFile) throws IOException {
            if (file != null) {
                file.close();
            }
            if (csvFile == null) {
                file = null;
            } else {
                this.csvFile = csvFile;
                file = new RandomAccessFile(this.csvFile, "r");
                state.set(CSVPlayerState.READY);
            }
        }

        public void start () {
            Log.v(LOG_TAG, "csv start called.");
            // PLAYING ignores the call and PAUSED resumes the running seeker thread. STOPPED
            // reopens the file and falls into READY, which starts a new seeker thread; CLOSED is
            // ignored.
            switch (state.get()) {

                case PLAYING:
                    Log.v(LOG_TAG, "Was already playing, ignoring.");
                    return;

                case PAUSED:
                    Log.v(LOG_TAG, "Was paused, resuming.");
                    state.set(CSVPlayerState.PLAYING);
                    return;

                case STOPPED:
                    Log.v(LOG_TAG, "Was stopped, resetting and playing.");
                    reset();
                    // fall through to start playing from the beginning

                case READY:
                    Log.v(LOG_TAG, "csv in ready:");
                    // An older seeker is interrupted, so only one thread reads the file.
                    if (seekerThread.isAlive())
                        seekerThread.interrupt();
                    seekerThread = new Thread(new Runnable() {
                        byte[] block = new byte[NUM_BYTES_PER_READ];

                        @Override
                        public void run() {

                            state.set(CSVPlayerState.PLAYING);
                            try {
                                // Runs while the player is PLAYING or PAUSED and data remains; any
                                // other state set elsewhere ends playback after the current step.
                                while (((state.get() == CSVPlayerState.PLAYING) || (state.get()==CSVPlayerState.PAUSED)) &&
                                        file.getFilePointer() < file.length()) {
                                    boolean skipLoop = false;
                                    // While paused, the thread polls every 5 ms. skipLoop then
                                    // returns to the loop check, so a state change during the
                                    // pause is seen before any read.
                                    while (state.get() == CSVPlayerState.PAUSED) {
                                        skipLoop = true;
                                        Thread.sleep(SLEEP_TIME/10);
                                    }
                                    if (skipLoop) {
                                        continue;
                                    }
                                    // align the read position to the start of a raw value line
                                    long ptr = file.getFilePointer();
                                    // Example: after seekTo(1003), rem is 3 and the read starts at
                                    // 1008, the next line boundary.
                                    long rem = ptr % NUM_BYTES_PER_RAW_VALUE;
                                    file.seek(ptr + (rem != 0 ? NUM_BYTES_PER_RAW_VALUE - rem : 0));
                                    // If fewer than 3240 bytes are left, readFully throws
                                    // EOFException; the catch prints it and the finally block ends
                                    // playback.
                                    file.readFully(block);
                                    sink.add(block);
                                    // This sleep paces playback at one block per 50 ms.
                                    Thread.sleep(SLEEP_TIME);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // STOPPED is set, and the end callback runs when set, on every
                                // exit: data ran out, the state changed or an exception occurred.
                                state.set(CSVPlayerState.STOPPED);
                                sink.add(block);
                                if (onComplete != null) {
                                    runOnUiThread(onComplete);
                                }
                            }
                        }
                    });
                    seekerThread.start();
                    break;

                default:
                    Log.v(LOG_TAG, "UnRecCode");
                    return;
            }
        }

    }

    /**
     * Starts with no file; its sink is rawValuesQueue, which feeds the parse thread.
     */
    CSVPlayer csvplayer = new CSVPlayer(null, rawValuesQueue);

    /**
     * Set by onStop and cleared by the next setupTempFilesAndUi; it also ends the seekbar polling
     * loop.
     */
    AtomicBoolean activityStopped = new AtomicBoolean();

    /**
     * Copies a finished take to its final files: it closes the marker stream, flushes the other
     * two and copies all three temp files. On success it makes new temp files, loads the saved CSV
     * into the player, asks the media scanner to index the files, updates the flags and writes the
     * database row.
     */
    private void saveTemps() {
        System.gc();
        // Only a recording completed by RECORDING_STOP can be saved, and once saved it is not saved
        // again; the flag is cleared below.
        if(!recordingReadyToSave) return;
        file.setText("Saving to file...");
        play.setVisibility(View.INVISIBLE);
        labelBtn.setVisibility(View.INVISIBLE);
        // A playing player is paused and rewound before the files are copied.
        if (csvplayer.isPlaying()) {
            csvplayer.pause();
            csvplayer.reset();
        }
        try {
            // Closed rather than flushed, so every marker is written; reinitializeTempFile opens a
            // new marker stream after the copy.
            if (tempInhaleMetaDataBuffer != null) {
                tempInhaleMetaDataBuffer.close();
            }
            tempAudioBuffer.flush();
            tempRawBuffer.flush();
            copyFile(tempAudioFile, audioSaveFile);
            copyFile(tempRawFile, rawSaveFile);
            copyFile(tempInhaleMetaDataFile, inhaleSaveFile);
        } catch(IOException e) {
            e.printStackTrace();
            // The temp files and the unsaved state stay, so Save can be tried again.
            file.setText("Saving failed: " + e.getMessage());
            play.setVisibility(View.VISIBLE);
            labelBtn.setVisibility(View.VISIBLE);
            return;
        }
        // Starts clean temp files, so the next take does not append to the saved one.
        reinitializeTempFile();
        setupPlayer(rawSaveFile);
        file.setText("Saving complete!\n" + rawSaveFile.getAbsolutePath()+"[.wav]");
        // Requests a media scan of the three saved files so they become visible to other apps.
        MediaScannerConnection.scanFile(this,
                new String[]{audioSaveFile.getAbsolutePath(), rawSaveFile.getAbsolutePath(),
                        inhaleSaveFile.getAbsolutePath()},
                null, null);
        aRecordingPending = false;
        aRecordingSaved = true;
        recordingReadyToSave = false;
        saveToDb();
    }

    /**
     * Writes the saved take to the database on a background thread. It builds the measurement and
     * metadata, looks up the row for this area, patient and session, updates it or makes a new
     * one, and passes it to insert, which the log calls an upsert. It is skipped when no patient
     * is selected or there is no database.
     */
    private void saveToDb() {
        if (pInfo.getLocalId() <= 0) {
            Log.v(TAG, "saveToDb: no patient selected.");
            return;
        }
        if (this.db == null) {
            Log.v(TAG, "saveToDb: no db.");
            return;
        }
        AsyncTask.execute(() -> {
            String audioFilePath = audioSaveFile.getAbsolutePath();
            String rawSaveFilePath = rawSaveFile.getAbsolutePath();
            String inhaleSaveFilePath = inhaleSaveFile.getAbsolutePath();
            LocalMeasurement localMeasurement = getLocalMeasurement(audioFilePath, rawSaveFilePath, inhaleSaveFilePath);
            Log.v(TAG, "LocalMeasurement: " + localMeasurement);
            LocalMetadata localMetadata = getLocalMetadata(audioFilePath, rawSaveFilePath, inhaleSaveFilePath);
            Log.v(TAG, "LocalMetadata: " + localMetadata);
            measurementDbRow = db.measurements().getRow(
                    WhereClause.Where(
                            JsonFieldLikeClause.JsonLike("metadata", "area_name", getAreaName()),
                            JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", pInfo.getLocalId()),
                            JsonFieldLikeClause.JsonLike("metadata", "session_start_time", DecisionActivity.SESSION_START_TIME)
                    )
            );
            if (measurementDbRow == null) {
                measurementDbRow = new MeasurementDbRow(localMeasurement, localMetadata);
            } else {
                measurementDbRow.setLocalData(localMeasurement);
                measurementDbRow.setMetadata(localMetadata);
            }
            // The value returned by insert is cast to int and kept as the row's localId.
            measurementDbRow.localId = (int) db.measurements().insert(measurementDbRow);
            Log.v(TAG, "Upserted: " + measurementDbRow);
            // The toast is shown from the UI thread.
            runOnUiThread(() -> ToastUtils.toast(this, "Save successful"));
        });
    }

    /**
     * Metadata that identifies the row: patient ids, the logged-in clinician, type STETHOSCOPE,
     * and the area name, WAV path and session start time.
     */
    private LocalMetadata getLocalMetadata(String audioFilePath, String rawSaveFilePath, String inhaleSaveFilePath) {
        return new LocalMetadata.Builder()
                .setServerPatientId(pInfo.getServerId())
                .setMeasurementType(LocalMetadata.MeasurementType.STETHOSCOPE)
                .setLocalPatientIdAtCreation(pInfo.getLocalId())
                .setLocalClinicianIdAtCreation(storageSettings.getLoggedInClinicianLocalId())
                .setLsrMeta(
                        new LocalMetadata.LungSoundRecorderMeta(
                                getAreaName(),
                                audioFilePath,
                                DecisionActivity.SESSION_START_TIME
                        )
                )
                .createLocalMetadata();
    }


    /**
     * Parses the "area" string extra; a missing or non-numeric value throws NumberFormatException.
     */
    private int getAreaNum() {
        return Integer.parseInt(area);
    }

    /**
     * Area name looked up by number in MeasurementDbRowInfo.AREA_NAMES; used for the title, the
     * row match and the stored data.
     */
    private String getAreaName() {
        return MeasurementDbRowInfo.AREA_NAMES.get(getAreaNum());
    }

    /**
     * Measurement payload: the three file paths, the clinical labels (null codes when none was
     * chosen), the voiced flag and the area name. Its metadata holds the recording time, client
     * details and GPS position.
     */
    private LocalMeasurement getLocalMeasurement(String audioFilePath, String rawSaveFilePath, String inhaleSaveFilePath) {
        return new LocalMeasurement.Builder()
                .setLsr(
                        new PostRequest.Builder()
                                .setPatientId(pInfo.getServerId())
                                .setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId())
                                .setMeasurement(
                                        new PostRequest.DiagnosticMeasurement.Builder()
                                                .setLungSoundRecorder(
                                                        new PostRequest.DiagnosticMeasurement.LungSoundRecorder.Builder()
                                                                .setWav(audioFilePath)
                                                                .setCsv(rawSaveFilePath)
                                                                .setImeta(inhaleSaveFilePath)
                                                                .setBreathingClinicalLabel(breathingLabel != null ? breathingLabel.getCode() : null)
                                                                .setCoughClinicalLabel(coughLabel != null ? coughLabel.getCode() : null)
                                                                .setVoiceClinicalLabel(voicedLabel != null ? voicedLabel.getCode() : null)
                                                                .setIsVoiced(isVoiced)
                                                                .setAreaName(getAreaName())
                                                                .createLungSoundRecorder()
                                                )
                                                .setMetadata(
                                                        new com.brivitec.apilib.apis.pulmonary
                                                                .diagnostics.add_measurement.questionnaire.clinician
                                                                .PostRequest.DiagnosticMeasurement.Metadata.Builder()
                                                                .setRecordedOn(ApiDispatcherUtils.dateTimeInServerFormat())
                                                                .setClientType(ApiDispatcherUtils.getClientType())
                                                                .setClientId(ApiDispatcherUtils.getClientId(this))
                                                                .setClientVersion(ApiDispatcherUtils.getClientVersion(this))
                                                                .setGpsLatitude(gpsUtils.getLatitude())
                                                                .setGpsLongitude(gpsUtils.getLongitude())
                                                                .createMetadata()
                                                )
                                                .createDiagnosticMeasurement()
                                )
                                .createPostRequest()
                )
                .createLocalMeasurement();
    }


    /**
     * Finds the views and wires the listeners. The progress maximum is SAMPLE_RATE × 30 samples,
     * and area 12 disables the voiced checkbox.
     */
    private void setupUi() {
        setTitle(getAreaName());

        play = findViewById(R.id.btnPlay);

        play.setOnClickListener(this);

        progress = findViewById(R.id.progressBar);

        progress.setMax(SAMPLE_RATE * RECORDING_TIME_IN_SECONDS);

        percent = findViewById(R.id.percent);



        record = findViewById(R.id.btnStart);

        record.setOnClickListener(this);

        inhale = findViewById(R.id.buttonInhaleToggle);

        inhale.setOnTouchListener(this);

        inhale.setOnLongClickListener(this);

        save = findViewById(R.id.btnSave);

        save.setOnClickListener(this);

        labelBtn = findViewById(R.id.labelBtn);
        labelBtn.setOnClickListener(v -> onLabelClicked());

        file = findViewById(R.id.file);


        seekbar = findViewById(R.id.seekBar);

        isVoicedChk = findViewById(R.id.isVoicedChkBox);
        if (getAreaNum() == 12) {
            isVoicedChk.setEnabled(false);
        }
        // Keeps isVoiced for the next save and, once a row exists, writes the change to it on a
        // background thread.
        isVoicedChk.setOnCheckedChangeListener((compoundButton, isVoiced) -> {
            this.isVoiced = isVoiced;
            if (measurementDbRow != null) {
                AsyncTask.execute(() -> {
                    LocalMeasurement m = measurementDbRow.getLocalData();
                    m.getLsr().getMeasurement().getLungSoundRecorder().setVoiced(isVoiced);
                    measurementDbRow.setLocalData(m);
                    db.measurements().insert(measurementDbRow);
                });
            }
        });

        enableDeviceSwitch = findViewById(R.id.enableDeviceSwitch);
        // Device switch. On, it enables listening and recording unless playback is running; off,
        // it stops listening, cancels a running take and shows the saved recording or the empty
        // layout.
        enableDeviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // Turning the switch on during playback is undone by setting it back off.
                    if (playingPlayback.get()) {
                        // can't listen while playing back
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enableDeviceSwitch.setChecked(false);
                                setEnableDevice(false);
                            }
                        });
                        return;
                    }
                    record.setEnabled(true);
                    listenFromMic.set(true);
                    // Chart navigation is off while live data is shown and on otherwise.
                    dynamicGraph.setChartNavigation(false);
                } else {
                    System.gc();
                    listenFromMic.set(false);
                    // Removing the pending stop means an interrupted take never becomes saveable.
                    msgHandler.removeMessages(UPDATE_PROGRESS);
                    msgHandler.removeMessages(RECORDING_STOP);
                    dynamicGraph.setChartNavigation(true);
                    // Captured before recording is cleared below, because the posted runnable runs
                    // after that.
                    final boolean wasRecording = recording.get();
                    msgHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (wasRecording) {
                                file.setText("");
                                if (rawSaveFile.exists()) {
                                    setupPlayer(rawSaveFile);
                                } else {
                                    enterBareState(true);
                                }
                            }
                        }
                    });
                    recording.set(false);
                    record.setEnabled(false);
                }
            }
        });
        enableMCGDeviceSwitch = findViewById(R.id.enableMCGDeviceSwitch);
        enableMCGDeviceSwitch.setVisibility(View.INVISIBLE);

        startGraph();

    }

    /**
     * Puts a new live graph in chartLayout, in place of any earlier one, and starts it.
     */
    private void startGraph() {
        dynamicGraph = new DynamicGraph("Samples", "Time", "Amplitude", CHART_UPDATE_DELAY_MS, DYNAMIC_GRAPH_LIMIT_TIME, HARD_LIMIT);
        LinearLayout ll = findViewById(R.id.chartLayout);
        ll.removeAllViews();
        ll.addView(
                dynamicGraph.initializeView(this)
        );
        dynamicGraph.start();
    }

    /**
     * Area 12 always uses cough labels; other areas use voiced labels when the checkbox is ticked
     * and breathing labels otherwise.
     */
    private void onLabelClicked() {
        if (getAreaNum() == 12) showCoughLabels();
        else if (isVoiced) showVoicedLabels();
        else showBreathLabels();
    }

    private void showBreathLabels() {
        // Same flow as showVoicedLabels and showCoughLabels, using breathingLabel.
        String[] selectItems = new String[Choices.LSR_BREATHING_CLINICAL_LABELS.values().length];
        // -1 leaves no item pre-selected when no label has been chosen yet.
        int selectedIndex = -1;
        for (int i = 0; i < Choices.LSR_BREATHING_CLINICAL_LABELS.values().length; i++) {
            Choices.LSR_BREATHING_CLINICAL_LABELS label = Choices.LSR_BREATHING_CLINICAL_LABELS.values()[i];
            selectItems[i] = label.getText();
            if (label.equals(breathingLabel)) {
                selectedIndex = i;
            }
        }
        // Each pick updates the field at once. With a stored row, the row is changed on the UI
        // thread and the insert runs in the background.
        new AlertDialog.Builder(this)
                .setTitle("Select label")
                .setSingleChoiceItems(selectItems, selectedIndex, (dialog, which) -> {
                    breathingLabel = Choices.LSR_BREATHING_CLINICAL_LABELS.values()[which];
                    if (measurementDbRow != null) {
                        LocalMeasurement m = measurementDbRow.getLocalData();
                        m.getLsr().getMeasurement().getLungSoundRecorder().setBreathingClinicalLabel(breathingLabel.getCode());
                        measurementDbRow.setLocalData(m);
                        AsyncTask.execute(() -> {
                            db.measurements().insert(measurementDbRow);
                        });
                    }
                })
                .setPositiveButton(R.string.done, null)
                .show();
    }

    private void showVoicedLabels() {
        String[] selectItems = new String[Choices.LSR_VOICED_CLINICAL_LABELS.values().length];
        int selectedIndex = -1;
        for (int i = 0; i < Choices.LSR_VOICED_CLINICAL_LABELS.values().length; i++) {
            Choices.LSR_VOICED_CLINICAL_LABELS label = Choices.LSR_VOICED_CLINICAL_LABELS.values()[i];
            selectItems[i] = label.getText();
            if (label.equals(voicedLabel)) {
                selectedIndex = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("Select label")
                .setSingleChoiceItems(selectItems, selectedIndex, (dialog, which) -> {
                    voicedLabel = Choices.LSR_VOICED_CLINICAL_LABELS.values()[which];
                    if (measurementDbRow != null) {
                        LocalMeasurement m = measurementDbRow.getLocalData();
                        m.getLsr().getMeasurement().getLungSoundRecorder().setVoiceClinicalLabel(voicedLabel.getCode());
                        measurementDbRow.setLocalData(m);
                        AsyncTask.execute(() -> db.measurements().insert(measurementDbRow));
                    }
                })
                .setPositiveButton(R.string.done, null)
                .show();
    }

    private void showCoughLabels() {
        String[] selectItems = new String[Choices.LSR_COUGH_CLINICAL_LABELS.values().length];
        int selectedIndex = -1;
        for (int i = 0; i < Choices.LSR_COUGH_CLINICAL_LABELS.values().length; i++) {
            Choices.LSR_COUGH_CLINICAL_LABELS label = Choices.LSR_COUGH_CLINICAL_LABELS.values()[i];
            selectItems[i] = label.getText();
            if (label.equals(coughLabel)) selectedIndex = i;
        }
        new AlertDialog.Builder(this)
                .setTitle("Select label")
                .setSingleChoiceItems(selectItems, selectedIndex, (dialog, which) -> {
                    coughLabel = Choices.LSR_COUGH_CLINICAL_LABELS.values()[which];
                    if (measurementDbRow != null) {
                        LocalMeasurement m = measurementDbRow.getLocalData();
                        m.getLsr().getMeasurement().getLungSoundRecorder().setCoughClinicalLabel(coughLabel.getCode());
                        measurementDbRow.setLocalData(m);
                        AsyncTask.execute(() -> db.measurements().insert(measurementDbRow));
                    }
                })
                .setPositiveButton(R.string.done, null)
                .show();
    }

    /**
     * From the "PATIENT_ID" extra; names the patient folder and the save files.
     */
    private String patient_id;

    /**
     * Area string extra, used in file names and parsed by getAreaNum.
     */
    private String area;

    private File patientFolder;


    /**
     * The three final save files are fixed in extractAndSetPatienInfoAndSetupUi for this patient,
     * area and session.
     */
    private File audioSaveFile;

    private File rawSaveFile;

    private File inhaleSaveFile;

    /**
     * The three temp files are created in setupTempFilesAndUi and deleted in tearDown.
     */
    private File tempAudioFile;

    private File tempRawFile;

    private File tempInhaleMetaDataFile;

    /**
     * Buffered streams on the temp files; null after tearDown.
     */
    BufferedOutputStream tempAudioBuffer;

    BufferedOutputStream tempRawBuffer;
    BufferedOutputStream tempInhaleMetaDataBuffer;

    private StorageSettings storageSettings;

    private Choices.LSR_BREATHING_CLINICAL_LABELS breathingLabel;
    private Choices.LSR_COUGH_CLINICAL_LABELS coughLabel;
    private Choices.LSR_VOICED_CLINICAL_LABELS voicedLabel;
    private boolean isVoiced = false;

    /**
     * Effect flags read in onCreate and applied when the mic thread creates its AudioRecord.
     */
    private boolean pref_autogain;
    private boolean pref_noisesuppress;
    private boolean pref_echocancel;
    /**
     * From the EXTRA_AREA_NUM int extra, -1 if absent; returned by onBackPressed.
     */
    private int areaNum;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);

        // Keeps the screen on for the life of this window.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // finish only requests closing, so onCreate keeps running after an incompatible result.
        validateDeviceCompatibility();

        setContentViewWithProperLayout();

        // Finishes without files or UI when no patient id was passed.
        extractAndSetPatienInfoAndSetupUi();


        areaNum = getIntent().getIntExtra(EXTRA_AREA_NUM, -1);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // Stored values default to true, so with no saved preference all three effects are
            // created.
            if (sharedPref.getBoolean("pref_autogain", true)) {
                pref_autogain = true;
            }
            if (sharedPref.getBoolean("pref_noisesuppress", true)) {
                pref_noisesuppress = true;
            }
            if (sharedPref.getBoolean("pref_echocancel", true)) {
                pref_echocancel = true;
            }


        getActionBar().setDisplayHomeAsUpEnabled(true);
        breathingLabel = null;
        coughLabel = null;
        voicedLabel = null;
    }

    /**
     * Portrait rotations 0 and 180 use activity_recorder; the other rotations use the landscape
     * layout.
     */
    private void setContentViewWithProperLayout() {
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
            setContentView(R.layout.activity_recorder);
        else setContentView(R.layout.activity_recorder_landscape);
    }

    private void validateDeviceCompatibility() {
        if(SAMPLE_RATE == 0) {
            showToast("Device Not compatible with this phone. Please select internal mic", true);
            finish();
        }
        Log.i(LOG_TAG, "Sampling rate: " + SAMPLE_RATE + "\nInterpolation Points: " + NUM_INTERPOLATION_POINTS);
    }

    /**
     * Needs "PATIENT_ID", and finishes early without it. It creates the measurements directory and
     * patient subfolder if missing, fixes the three save files, builds the UI and loads any
     * earlier recording.
     */
    private void extractAndSetPatienInfoAndSetupUi() {
        patient_id = getIntent().getStringExtra("PATIENT_ID");
        if(patient_id == null) {
            finish();
            return;
        }
        area = getIntent().getStringExtra("area");
        File patientsFolder = Commons.getMeasurementsDir();
        if (!patientsFolder.exists()) {
            patientsFolder.mkdirs();
        }
        patientFolder = new File(patientsFolder, patient_id);
        if (!patientFolder.exists()) {
            patientFolder.mkdir();
        }
        audioSaveFile = new File(patientFolder, getAudioAreaFileName(area, patient_id));
        rawSaveFile = new File(patientFolder, getRawAreaFileName(area, patient_id));
        inhaleSaveFile = new File(patientFolder, getInhaleMetaDataFileName(area, patient_id));
        setupUi();
        initializePlayer();
    }

    /**
     * Capture thread. It opens a mono 16-bit AudioRecord at SAMPLE_RATE, adds effects as the
     * preferences set, and reads 40 samples at a time into a ring of 256 arrays until interrupt
     * clears the recorder.
     */
    private Thread recordFromMic() {

        return new Thread() {

            private AudioRecord r = null;
            private int bufferSize = 800;

            // Stopping, releasing and clearing the recorder here ends run's loop, which runs while
            // r is non-null. If the recorder does not exist yet, the method returns before setting
            // the interrupt flag.
            @Override
            public void interrupt() {
                dynamicGraph.stop();
                if (r == null) return;
                try{
                    r.stop();
                } catch (IllegalStateException ex) { }
                try {
                    r.release();
                } catch (IllegalStateException ex) {}
                r = null;
                super.interrupt();
            }

            @Override
            public void run() {
                Log.i(LOG_TAG, "Running Audio Thread");

                short[][] buffer =
                        new short[256][NUM_SAMPLES_PER_POINT];

                int idx = 0;

                try {

                    int bufferSizeLcl = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // Rounded up to an even byte count for 16-bit samples: an odd size such as
                    // 1281 becomes 1282.
                    bufferSize = (bufferSizeLcl + (bufferSizeLcl%2==1?1:0));
                    r = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC,
                                    SAMPLE_RATE,
                                    AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSize
                            );
                    int audioSession = r.getAudioSessionId();
                    // Each effect is created on the recorder's audio session when its preference
                    // flag is set.
                    if (pref_autogain) {
                        AutomaticGainControl.create(audioSession);
                    }
                    if (pref_noisesuppress) {
                        NoiseSuppressor.create(audioSession);
                    }
                    if (pref_echocancel) {
                        AcousticEchoCanceler.create(audioSession);
                    }

                    r.startRecording();

                    while (r != null) {

                        // Cycles through 256 arrays. sendBufferToReadValuesQueue copies each value
                        // into a Point, so reusing an array does not change queued data.
                        int i = (idx++) % buffer.length;
                        short buf[] = buffer[i];
                        r.read(buf, 0, buf.length);

                        // Reads continue during playback so the recorder keeps running, but the
                        // data is dropped.
                        if (playingPlayback.get()) continue;

                        if (listenFromMic.get()) {
                            sendBufferToReadValuesQueue(buf);
                        }
                    }


                } catch(Throwable t) {

                    // Any exception here, including a full readValuesQueue, ends capture; the
                    // finally block releases the recorder.
                    Log.w(LOG_TAG, "Error reading voice audio", t);

                } finally {

                    if (r != null) {
                        try {
                            r.stop();
                        } catch (IllegalStateException ex) { }
                        try {
                            r.release();
                        } catch (IllegalStateException ex) { }
                        r = null;
                    }

                }

            }

        };

    }

    /**
     * Turns each mic sample into a LIVE Point; add throws IllegalStateException when
     * readValuesQueue is full.
     */
    protected void sendBufferToReadValuesQueue(short[] buf) {
        for (short value: buf) {
            readValuesQueue.add(new Point(0, value, DATASET.LIVE));
        }
    }

    private void showToast(final String text) {
        showToast(text, false);
    }

    /**
     * Posts to the UI thread, so worker threads can call it too.
     */
    private void showToast(final String text, final boolean longm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecorderActivity.this, text,
                        longm?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts a CSV byte offset to "mm:ss:mmm" as bytes / 8 lines × 0.125 ms per line: 80000
     * bytes gives 10000 lines, 1250 ms, shown as "00:01:250".
     */
    static String durationToTime(long duration) {
        duration = (long) ((int) (duration / NUM_BYTES_PER_RAW_VALUE) * timePerSample);
        int milliseconds = (int) (duration % 1000);
        int seconds = (int) (duration / 1000);
        int minutes = (seconds / 60);
        seconds %= 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%03d", minutes, seconds, milliseconds);
    }

    /**
     * aRecordingPending marks a finished take not yet saved, and aRecordingSaved that a save has
     * happened. recordingReadyToSave marks the current take as finished and unsaved; saveTemps
     * checks it.
     */
    boolean aRecordingPending = false;
    boolean aRecordingSaved = false;
    boolean recordingReadyToSave = false;

    /**
     * Back with an unsaved take asks first. After a save, it returns RESULT_OK with the area
     * number and saved CSV file; otherwise RESULT_CANCELED. Each exit path calls tearDown before
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (aRecordingPending) {
            new AlertDialog.Builder(this)
                    .setTitle("Exiting Without Save")
                    .setMessage("Recording not saved yet - Are you sure you want to exit?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tearDown();
                            RecorderActivity.this.finish();
                        }
                    })
                    .setNegativeButton("Stay", null)
                    .show();
        } else if (aRecordingSaved) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_AREA_NUM, areaNum);
            // File is Serializable, so it is stored as a serializable extra.
            resultIntent.putExtra(EXTRA_SOUND_FILE, rawSaveFile);
            setResult(Activity.RESULT_OK, resultIntent);
            tearDown();
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
            tearDown();
            finish();
        }
    }

    /**
     * Replaces dst's content with src's: dst is created or emptied first, then the whole source
     * size is transferred through file channels, which are closed in the finally block.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!dst.exists()) {
            dst.createNewFile();
        } else {
            eraseFileContent(dst);
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Consumer of readValuesQueue. MCG points go to the raw buffer and are plotted against a
     * baseline. Other points collect into 40-sample blocks that are played on an AudioTrack,
     * plotted as their average and, while recording, appended to the temp WAV and CSV with a
     * progress message.
     */
    private class ProcessParcedValuesThread extends Thread {

        AudioTrack audioTrack;
        ByteArrayBuffer aBuffer;
        ByteArrayBuffer rBuffer;
        int minBufferSize = 0;
        double samplesSum = 0;
        int sampleCount = 0;
        int initSum = 0;
        int session_mcg_origin_pnt_count = 0;

        public ProcessParcedValuesThread() throws IOException {
            // Rounded up to an even size for 16-bit samples; the AudioTrack streams with that
            // buffer size.
            minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            minBufferSize += minBufferSize%2==1?1:0;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

            aBuffer = new ByteArrayBuffer(2 * minBufferSize);
            rBuffer = new ByteArrayBuffer(420);
        }

        /**
         * Clears the queue and stops the graph; called from interrupt.
         */
        private void tearDown() {
            readValuesQueue.clear();
            dynamicGraph.stop();
        }

        @Override
        public void interrupt() {
            tearDown();
            super.interrupt();
        }

        @Override
        public void run() {
            Log.i(LOG_TAG, "ProcessParcedValuesThread started");
            boolean playing = false;
            try {
                while (true) {

                    Point thisPoint;

                    // take blocks until a Point arrives. Interrupting the thread makes it throw,
                    // which ends run through the catch.
                    thisPoint = readValuesQueue.take();

                    if (thisPoint == null) {
                        continue;
                    }

                    if (thisPoint.getDataset() == DATASET.MCG) {
                        putInBuffers(aBuffer, rBuffer, thisPoint);
                        // Until the baseline is set, MCG points are summed and not plotted. Once
                        // more than 100 points have been summed the baseline is fixed, and later
                        // points are drawn at twice their distance from it.
                        if (session_mcg_origin == null) {
                            initSum += thisPoint.getY();
                            session_mcg_origin_pnt_count++;
                            if (session_mcg_origin_pnt_count > 100) {
                                session_mcg_origin = initSum/100;
                            }
                        }
                        else {
                            dynamicGraph.addPoint(System.currentTimeMillis(), (thisPoint.getY() - session_mcg_origin) * 2, DATASET.MCG);
                        }
                    }
                    else {
                        // The AudioTrack is started with the first audio point and then left
                        // playing.
                        if (playing == false) {
                            audioTrack.play();
                            playing = true;
                        }

                        sampleCount++;
                        samplesSum = samplesSum + (double) thisPoint.getY();

                        putInBuffers(aBuffer, rBuffer, thisPoint);

                        // Example: at 8000 Hz each block is 40 samples, 80 bytes, so blocks flush
                        // 200 times a second.
                        if (aBuffer.length() >= NUM_SAMPLES_PER_POINT * NUM_BYTES_PER_SAMPLE) {

                            byte[] aB = aBuffer.toByteArray();

                            // Every block, live or played back, is also sent to the speaker stream.
                            audioTrack.write(aB, 0, aB.length);

                            // plot the block average on the point's dataset and a zero on the other one
                            double average = samplesSum / (double) sampleCount;
                            long now = System.currentTimeMillis();
                            // The other dataset gets a zero, so both lines advance together.
                            DATASET otherDataset =
                                    thisPoint.getDataset() == DATASET.LIVE ? DATASET.PLAYBACK : DATASET.LIVE;

                            dynamicGraph.addPoint(now, average, thisPoint.getDataset());
                            dynamicGraph.addPoint(now, 0, otherDataset);

                            // Blocks are written to the temp files only while recording; the
                            // progress message carries the 40 samples of the block.
                            if (recording.get()) {

                                tempAudioBuffer.write(aB);
                                totalNumBytesWritten.addAndGet(aB.length);
                                tempRawBuffer.write(rBuffer.toByteArray());
                                msgHandler.sendMessage(
                                        Message.obtain(
                                                msgHandler,
                                                UPDATE_PROGRESS,
                                                aBuffer.length() / NUM_BYTES_PER_SAMPLE,
                                                0
                                        )
                                );
                            }

                            // Cleared after every block, recorded or not, so each block's contents
                            // are written at most once.
                            aBuffer.clear();
                            rBuffer.clear();
                            samplesSum = 0;
                            sampleCount = 0;
                        }
                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Set by the device switch; the mic thread queues samples only while it is true.
     */
    AtomicBoolean listenFromMic = new AtomicBoolean(false);

    Point thisPoint = new Point(0, 0, DATASET.PLAYBACK);

    /**
     * Posts the change to the hidden MCG switch through that view's own queue.
     */
    private void setEnableDevice(final boolean checked) {
        enableMCGDeviceSwitch.post(new Runnable() {
            @Override
            public void run() {
                enableMCGDeviceSwitch.setChecked(checked);
            }
        });
    }

    /**
     * Supplies no device utility list (null) to the base activity.
     */
    @Override
    protected List<FTDeviceUtil> createFTDeviceUtilList() {
        return null;
    }
}
