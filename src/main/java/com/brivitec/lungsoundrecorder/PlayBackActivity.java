/*
 * Plays back a stored text file of sample values as sound and as a scrolling graph, using three
 * threads joined by two blocking queues. CSVPlayer reads 8-byte records from the file in blocks
 * and puts them on rawValuesQueue. A parser thread turns the bytes into Points on readValuesQueue,
 * splitting them into MCG and playback values. ProcessParcedValuesThread writes playback samples
 * to an AudioTrack and plots averaged points and baseline-adjusted MCG points. onStart creates
 * both consumer threads and temp files, onStop and onDestroy undo that, and the seek bar and the
 * Play/Stop button drive CSVPlayer's state on the UI thread.
 */
package com.brivitec.lungsoundrecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeza.graphics.DynamicGraph;
import com.raldeza.graphics.LineGraph;
import com.raldeza.graphics.Point;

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
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.util.ByteArrayBuffer;

import static java.lang.Math.ceil;
import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * Activity that owns the player, the two consumer threads and the graph; every UI change is made
 * on the main thread, while the threads only touch queues, buffers, the AudioTrack and the graph.
 */
public class PlayBackActivity extends AppCompatActivity
        implements View.OnClickListener {
    /*****************
        Begin graphing parameters
     *****************/
    // Obtain default sampling rate compatible with this device
    private static final int[] SAMPLE_RATES = {8000, 11025, 22050, 44100};
    /**
     * First rate in SAMPLE_RATES for which AudioTrack.getMinBufferSize reports no error, or 0 when
     * none does; lower rates are tried first, so 8000 wins whenever it is accepted.
     */
    private static final int SAMPLE_RATE;
    static {
        int r = 0;
        for (int sampleRate : SAMPLE_RATES) {
            // Check to see if the device supports this sampling rate
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize != AudioTrack.ERROR && bufferSize != AudioTrack.ERROR_BAD_VALUE) {
                // Sample rate supported on this device
                r = sampleRate;
                break;
            }
        }
        SAMPLE_RATE = r;
    }
    private static final int MOUTH_PIECE_SAMPLING_RATE = 100;
    // Used to work out how many points lie between two mic samples at the device sampling rate.
    private static final int MIC_SAMPLING_RATE = 8000;
    /**
     * Extra points needed between two mic samples at the device rate, never negative; e.g. at
     * 44100 Hz, 44100 / 8000 - 1 = 4.5125, rounded up to 5, and at 8000 Hz it is 0.
     */
    private static final int NUM_INTERPOLATION_POINTS = (int) max(0, ceil((double) SAMPLE_RATE * 1.0 / MIC_SAMPLING_RATE - 1));
    private static final int NUM_SECONDS_IN_CHART = 5;
    // Number of samples that make up one plotted point
    private static final int NUM_SAMPLES_PER_POINT = 40;
    /**
     * Number of plotted points that cover NUM_SECONDS_IN_CHART seconds; e.g. 8000 * 5 / 40 = 1000
     * points.
     */
    private static final int DYNAMIC_GRAPH_LIMIT = SAMPLE_RATE * NUM_SECONDS_IN_CHART / NUM_SAMPLES_PER_POINT;
    private static final int DYNAMIC_GRAPH_LIMIT_TIME = 5000;
    private static final int CHART_UPDATE_DELAY_MS = 100;

    private static final boolean DISABLE_SWAG = true;
    private static final boolean USE_TIME = false;
    private static final boolean UNI_COLOR = false;
    private static final boolean CLEAR_CHART = true;
    /*****************
        End graphing parameters
     *****************/
    private static final int CSVPLAYER_UPDATES_PER_SEC = 20;
    public static final String AUDIO_RECORDER_FOLDER = "Enhanced Respiratory Disease Analyser";
    // Milliseconds represented by one raw value at the mic sampling rate
    private static final float timePerSample = 0.125F;
    private static final String LOG_TAG = PlayBackActivity.class.getName();
    private static final int RECORDING_TIME_IN_SECONDS = 15;
    private static final int NUM_BYTES_PER_SAMPLE = 2;
    /**
     * Each raw record is written as "%06d\r\n": six characters plus CR and LF, e.g. 123 becomes
     * "000123\r\n".
     */
    private static final int NUM_BYTES_PER_RAW_VALUE = 8;
    /**
     * Static, so the MCG baseline is computed once and then kept for every later instance of this
     * activity in the same process.
     */
    private static Integer session_mcg_origin = null;
    private static final int UPDATE_PROGRESS = 1;
    /**
     * Offset that marks MCG values in the raw file: stored values above Short.MAX_VALUE (32767)
     * are MCG and have this subtracted when read, e.g. 132071 - 99304 = 32767.
     */
    private static final int SHORT_OVERFLOW = 99304;
    private static final int RECORDING_START = 2;
    private static final int RECORDING_STOP = 3;
    private Button record;
    private Button play;
    private Button save;
    private ProgressBar progress;
    private File patientFolder;
    private TextView percent;
    private DynamicGraph dynamicGraph;
    private File tempAudioFile, tempRawFile;
    BufferedOutputStream tempAudioBuffer, tempRawBuffer;
    private TextView file;
    private SeekBar seekbar;
    /**
     * The capacity counts byte blocks, not bytes; ArrayBlockingQueue.add throws
     * IllegalStateException once it is full.
     */
    BlockingQueue<byte[]> rawValuesQueue = new ArrayBlockingQueue<>
            ((SAMPLE_RATE * NUM_BYTES_PER_SAMPLE * NUM_SECONDS_IN_CHART));
    /**
     * Holds parsed Points until the processing thread takes them; add throws when the queue is
     * full, and the parser then drops that value.
     */
    BlockingQueue<Point> readValuesQueue =
            new ArrayBlockingQueue<>(SAMPLE_RATE * NUM_SECONDS_IN_CHART);
    AtomicInteger totalNumBytesWritten = new AtomicInteger();
    AtomicInteger sampleIndex = new AtomicInteger(0);
    AtomicBoolean recording = new AtomicBoolean();
    AtomicBoolean playingPlayback = new AtomicBoolean();
    Thread processParcedValuesThread;
    Thread parseRawValuesThread;
    /**
     * Runs on the main looper, so the view updates in handleMessage are made on the UI thread even
     * when the message comes from the processing thread.
     */
    private final Handler msgHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORDING_STOP:
                    if (!recording.get()) {
                        Log.v(LOG_TAG, "wasn't recording already");
                        break;
                    }
                    recordingReadyToSave = true;
                    recording.set(false);
                    file.setText("");

                    // Calculate size and set in wav header
                    wavHeader.setNumBytes(totalNumBytesWritten.get());
                    // 44 is only the starting capacity of the stream.
                    ByteArrayOutputStream header_out = new ByteArrayOutputStream(44);
                    try {
                        wavHeader.write(header_out);
                        // Mode "rw" opens at offset 0 without truncating, so the new header
                        // overwrites the old one and the samples after it stay.
                        RandomAccessFile rw = new RandomAccessFile(tempAudioFile, "rw");
                        rw.write(header_out.toByteArray());
                        rw.close();
                        header_out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    setupPlayer(tempRawFile);
                    aRecordingPending = true;
                    break;
                case UPDATE_PROGRESS:
                    updateProgress(msg.arg1);
                    break;
                case RECORDING_START:
                    break;
            }
        }
    };
    /**
     * Built with a size estimate of SAMPLE_RATE * 15 s * 2 bytes, e.g. 240000 bytes at 8000 Hz;
     * setNumBytes replaces it when a recording stops.
     */
    private final WaveHeader wavHeader =
            new WaveHeader(
                    (short) 1,
                    (short) 1,//CHANNELS
                    SAMPLE_RATE,
                    (short) 16,
                    SAMPLE_RATE * RECORDING_TIME_IN_SECONDS * NUM_BYTES_PER_SAMPLE
            );
    private File rawSaveFile;
    private File audioSaveFile;
    AtomicBoolean activityStopped = new AtomicBoolean();

    boolean recordingReadyToSave = false;
    /**
     * Starts with no file and therefore no open RandomAccessFile; setupPlayer later calls
     * reset(file) to open one.
     */
    CSVPlayer csvplayer = new CSVPlayer(null, rawValuesQueue);
    AtomicBoolean listenFromMic = new AtomicBoolean(false);
    Point thisPoint = new Point(0,0, LineGraph.DATASET.PLAYBACK);
    boolean aRecordingPending = false;

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(LOG_TAG, "On new intent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        System.gc();
        super.onStart();

        try {
            // Creates fresh temp files on every start; tearDown deletes them again on stop.
            tempAudioFile = File.createTempFile("activity_recorder_audio", ".dat", patientFolder);
            tempRawFile = File.createTempFile("activity_recorder_raw", ".dat", patientFolder);
            WaveHeader myWaveHeader =
                    new WaveHeader((short) 1, (short) 1, SAMPLE_RATE, (short) 16, SAMPLE_RATE * RECORDING_TIME_IN_SECONDS * NUM_BYTES_PER_SAMPLE);
            tempAudioBuffer = new BufferedOutputStream(new FileOutputStream(tempAudioFile));
            // The header goes in first, so the audio samples written later follow it in the file.
            myWaveHeader.write(tempAudioBuffer);
            tempRawBuffer = new BufferedOutputStream(new FileOutputStream(tempRawFile));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Any threads left from an earlier start are interrupted before new ones are made, so
            // only one pair reads the shared queues.
            if(parseRawValuesThread != null && parseRawValuesThread.isAlive()) {
                parseRawValuesThread.interrupt();
            }
            if(processParcedValuesThread != null && processParcedValuesThread.isAlive()) {
                processParcedValuesThread.interrupt();
            }
            // The constructor builds the AudioTrack and may throw IOException; in that case
            // neither thread is started and only the toast is shown.
            ProcessParcedValuesThread processParcedValuesThread = new ProcessParcedValuesThread();
            parseRawValuesThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    parceValuesFromRawValuesQueue();
                }
            });
            // The local variable shadows the field, and this assignment is what lets tearDown and
            // the next onStart reach the new thread.
            this.processParcedValuesThread = processParcedValuesThread;
            parseRawValuesThread.start();
            processParcedValuesThread.start();
        } catch (IOException e) {
            showToast("Could not start plotting, please retry.", true);
        }

        // Restart what onStop stopped when the activity comes back from the background.
        if (activityStopped.getAndSet(false)) {
            if (dynamicGraph != null) {
                dynamicGraph.start();
            }
            // tearDown closed the player, so it is reopened on the saved file when one was given.
            if (rawSaveFile != null) {
                initializePlayer();
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        tearDown();
        activityStopped.set(true);
        super.onStop();
    }

    /**
     * Runs from onStop, onDestroy and the back button, so it can run more than once; on a later
     * run the streams are already null, the exception is caught by the empty catch, and the steps
     * after the try still run.
     */
    private void tearDown() {
        listenFromMic.set(false);
        // close() leaves the player in CLOSED, where start() does nothing until setupPlayer or
        // reset reopens it.
        csvplayer.close();
        try {
            tempAudioBuffer.close();
            tempRawBuffer.close();
            tempAudioFile.delete();
            tempRawFile.delete();
            tempAudioFile = null;
            tempRawFile = null;
            tempAudioBuffer = null;
            tempRawBuffer = null;
        } catch(Exception e) {
        }
        if (parseRawValuesThread != null && parseRawValuesThread.isAlive()) {
            parseRawValuesThread.interrupt();
        }
        if (processParcedValuesThread != null && processParcedValuesThread.isAlive()) {
            processParcedValuesThread.interrupt();
        }
        // The graph is only created once the UI has been set up
        if (dynamicGraph != null) {
            dynamicGraph.stop();
        }
        // The queues are cleared after the threads are interrupted, so no stale values are left
        // for the next threads.
        readValuesQueue.clear();
        rawValuesQueue.clear();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        tearDown();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // finish() only schedules closing, so the following setup steps still run on an
        // unsupported device.
        validateDeviceCompatibility();
        setContentViewWithProperLayout();
        extractAndSetPatienInfoAndSetupUi();
    }

    private void setContentViewWithProperLayout() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Upright rotations get the portrait layout; 90 and 270 degrees get the landscape one.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                setContentView(R.layout.activity_recorder);
                break;
            default:
                setContentView(R.layout.activity_recorder_landscape);
        }
    }

    private void validateDeviceCompatibility() {
        if (SAMPLE_RATE == 0) {
            // No sampling rate was accepted by AudioTrack.getMinBufferSize, so playback can't work
            showToast("Device Not compatible with this phone. Please select internal mic", true);
            this.finish();
        }
        Log.i(LOG_TAG, "Sampling rate: " + SAMPLE_RATE + "\nInterpolation Points: " + NUM_INTERPOLATION_POINTS);
    }

    private void extractAndSetPatienInfoAndSetupUi() {
        Intent thisIntent = getIntent();
        String fileToPlayPath = thisIntent.getStringExtra("FILE_TO_PLAY");
        if (fileToPlayPath == null) {
            // Doesn't make sense to play without knowing whose data to play
            finish();
            return;
        } else {
            rawSaveFile = new File(fileToPlayPath);
            setupUi();
        }
        // Not reached when there is no file path, because of the early return.
        initializePlayer();
    }

    /**
     * Posts setupPlayer to the UI thread when the file exists; if it doesn't, nothing is set up
     * and the player stays without a file.
     */
    private void initializePlayer() {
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
     * Byte-by-byte parser run by the parse thread until interrupted. Bytes are collected into
     * valAsString until CR or LF, and the builder keeps its contents between blocks, so a record
     * split across two blocks is still joined into one value.
     */
    private void parceValuesFromRawValuesQueue() {
        Log.i(LOG_TAG, "Parsing started");
        StringBuilder valAsString = new StringBuilder(NUM_BYTES_PER_RAW_VALUE);
        int rawValues_i = 0;
        byte[] rawValues = new byte[0];
        while(true) {
            // A new block is taken only after every byte of the current one has been used; take()
            // blocks until CSVPlayer supplies one.
            if(rawValues_i == rawValues.length) {
                try {
                    do {
                        rawValues = rawValuesQueue.take();
                    } while(rawValues == null);
                } catch(InterruptedException e) {
                    return;
                } catch(Exception e) {
                    e.printStackTrace();
                    return;
                }
                rawValues_i = 0;
            }
            // In "\r\n" the LF finds the builder empty, so each record gives exactly one value.
            if(rawValues[rawValues_i] == '\r' || rawValues[rawValues_i] == '\n') {
                try {
                    if (valAsString.length() > 0) {
                        int val = Integer.parseInt(valAsString.toString());
                        // e.g. "132071" is above 32767, so 132071 - 99304 = 32767 is queued as
                        // MCG, while "000123" is queued as playback value 123.
                        if (val > Short.MAX_VALUE) {
                            val -= SHORT_OVERFLOW;
                            readValuesQueue.add(new Point(0, val, LineGraph.DATASET.MCG));
                        } else {
                            readValuesQueue.add(new Point(0, val, LineGraph.DATASET.PLAYBACK));
                        }
                    }
                } catch(NumberFormatException e) {
                    // Incomplete values are skipped
                } catch(Exception e) {
                    e.printStackTrace();
                }
                rawValues_i++;
                valAsString.setLength(0);
            } else {
                valAsString.append((char)rawValues[rawValues_i++]);
            }
        }
    }

    /**
     * MCG points go only into the raw buffer, shifted back up so the file keeps its MCG marking;
     * other points go into both the audio and the raw buffer.
     */
    private void putInBuffers(ByteArrayBuffer audioBuffer, ByteArrayBuffer rawBuffer, Point p) {
        if (p.dataset == LineGraph.DATASET.MCG) {
            // MCG values are stored shifted by SHORT_OVERFLOW
            writeRawValueToBuffer(rawBuffer, p.getY() + SHORT_OVERFLOW);
        } else {
            writeAudioByteArrayBuffer(audioBuffer, p.getY());
            writeRawValueToBuffer(rawBuffer, p.getY());
        }
    }

    private void writeRawValueToBuffer(ByteArrayBuffer bab, int val) {
        // Always 8 bytes for values from -99999 to 999999, e.g. MCG 32767 + 99304 gives
        // "132071\r\n".
        byte[] bytes = String.format(Locale.US,"%06d\r\n", val).getBytes();
        bab.append(bytes, 0 , bytes.length);
    }

    /**
     * Appends one 16-bit PCM sample in little-endian order, low byte first; e.g. -2 (0xFFFE)
     * appends 0xFE then 0xFF.
     */
    private short writeAudioByteArrayBuffer(ByteArrayBuffer bab, Short val) {
        byte LSB = (byte) (val & 0xFF);
        byte MSB = (byte) (val >>> 8 & 0xFF);
        bab.append(LSB);
        bab.append(MSB);
        return (short) (MSB << 8 | LSB);
    }

    /**
     * Only moves while recording; the bar is clamped at its max, and the label shows a
     * whole-number percent from 0 to 100.
     */
    private void updateProgress(int increment) {
        if (recording.get()) {
            progress.setProgress(min(progress.getProgress() + increment, progress.getMax()));
            percent.setText((progress.getProgress() * 100 / progress.getMax()) + "%");
        }
    }

    @Override
    public void onClick(View view) {
        // Play toggles: when playing, Stop pauses and keeps the file position; otherwise the
        // queues are emptied and the player starts or resumes.
        if(view == play) {
            if (csvplayer.isPlaying()) {
                playingStopped(false);
                playingPlayback.set(false);
            } else {
                playingPlayback.set(true);
                // onClick runs on the UI thread, where runOnUiThread runs the task at once, so the
                // queues are empty before csvplayer.start() is called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rawValuesQueue.clear();
                        readValuesQueue.clear();
                    }
                });
                csvplayer.start();
                enterMediaPlayingState();
            }
        }
        else if(view == save) {
            saveTemps();
        }
    }

    /**
     * Empties both temp files and reopens them, writing a new WAV header first, so the next
     * recording starts from an empty file.
     */
    private void reinitializeTempFile() {
        try {
            if(tempAudioBuffer != null) {
                tempAudioBuffer.flush();
            }
            if(tempRawBuffer != null) {
                tempRawBuffer.flush();
            }
            eraseFileContent(tempAudioFile);
            eraseFileContent(tempRawFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            tempAudioBuffer = new BufferedOutputStream(new FileOutputStream(tempAudioFile));
            wavHeader.write(tempAudioBuffer);
            tempRawBuffer = new BufferedOutputStream(new FileOutputStream(tempRawFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening a PrintWriter on a File truncates it to zero length; nothing is actually printed.
     */
    private void eraseFileContent(File f) throws FileNotFoundException {
        PrintWriter p = new PrintWriter(f);
        p.print("");
        p.close();
    }

    private void enterMediaReadyState() {
        enterMediaPausedState();
        percent.setText(durationToTime(csvplayer.getCurrentPosition()));
    }

    /**
     * The seek bar runs over byte offsets in the file: its max is the file length, and
     * durationToTime turns a position into a time label.
     */
    private void bindCSVPlayerWithSeekbar() {
        Log.i(LOG_TAG, "duration " + csvplayer.getDuration());
        seekbar.setMax((int)csvplayer.getDuration());

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the file; the polling below also calls setProgress,
                // but that only refreshes the label.
                if (fromUser) {
                    csvplayer.seekTo(progress);
                }
                percent.setText(durationToTime(progress));
            }
        });

        final Handler seekbarHandler = new Handler(Looper.getMainLooper());

        // Starts a polling task that copies the file position to the seek bar every 500 ms while
        // the bar is visible and the activity isn't stopped; each call of this method starts
        // another such task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(csvplayer != null) {
                    seekbar.setProgress(csvplayer.getCurrentPosition());
                }
                if (seekbar.getVisibility() == View.VISIBLE && !activityStopped.get()) {
                    seekbarHandler.postDelayed(this, 500);
                }
            }
        });
    }

    private void enterMediaPlayingState() {
            seekbar.setVisibility(View.VISIBLE);
            play.setText("Stop");
            play.setVisibility(View.VISIBLE);
    }

    private void enterMediaPausedState() {
        progress.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.VISIBLE);
        percent.setVisibility(View.VISIBLE);
        play.setText("Play");
        play.setVisibility(View.VISIBLE);
    }

    /**
     * Reopens the player at offset 0 unless it is already paused on this same file, so a paused
     * position survives; then installs the completion callback and resets the controls.
     */
    private void setupPlayer(File file) {
        try {
            // Compares File objects by reference, not by path.
            if(file != csvplayer.csvFile || csvplayer.state.get() != CSVPlayerState.PAUSED) {
                csvplayer.reset(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
        }

        Runnable onPlaybackComplete = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after the reading thread ends; the reset returns the
                // player to offset 0 in READY, so the next Play starts over.
                playingPlayback.set(false);
                playingStopped(true);
                System.gc();
            }
        };

        csvplayer.onComplete = onPlaybackComplete;

        enterMediaReadyState();
        bindCSVPlayerWithSeekbar();
    }

    /**
     * byteOffset is an offset in bytes into the raw file. The division truncates
     * before scaling, e.g. 64000 bytes gives 8000 values, 1000 ms and "00:01:000".
     */
    static String durationToTime(long byteOffset) {
        int adjusted_ms = 0;
        /*
            Every raw value takes NUM_BYTES_PER_RAW_VALUE bytes in the raw file
            and stands for timePerSample milliseconds.
         */
        adjusted_ms = (int) ((byteOffset / NUM_BYTES_PER_RAW_VALUE) *
                    timePerSample);
        // e.g. 600000 bytes gives 75000 values and 9375 ms, which is 0 minutes, 9 seconds and 375
        // ms, or "00:09:375".
        int minutes = (adjusted_ms / (60 * 1000));
        int seconds = (adjusted_ms / 1000) % 60;
        int ms = adjusted_ms % 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%03d", minutes, seconds, ms);
    }

    /**
     * Pass true to also reopen the file at the start; with false the reading thread keeps sleeping
     * in PAUSED and start() resumes it where it stopped.
     */
    void playingStopped(boolean clearMediaPlayer) {
        csvplayer.pause();
        if(clearMediaPlayer) {
            csvplayer.reset();
        }
        enterMediaPausedState();
    }

    /**
     * Creates the target or empties it, then copies the whole source over it through file
     * channels.
     */
    public void copyFile(File from, File to) throws IOException {
        if(!to.exists()) {
            to.createNewFile();
        } else {
            eraseFileContent(to);
        }
        try (FileChannel src = new FileInputStream(from).getChannel();
             FileChannel dest = new FileOutputStream(to).getChannel()) {
            dest.transferFrom(src, 0, src.size());
        }
    }

    /**
     * Does nothing until a recording has stopped. The buffered streams are flushed first so that
     * the copies include every byte written so far.
     */
    private void saveTemps() {
        if(recordingReadyToSave == false) {
            return;
        }
        file.setText("Saving to file...");
        play.setVisibility(View.INVISIBLE);
        if (csvplayer.isPlaying()) {
            // No need to have this change _while_ we're saving
            csvplayer.pause();
            csvplayer.reset();
        }
        try {
            tempAudioBuffer.flush();
            tempRawBuffer.flush();
            copyFile(tempAudioFile, audioSaveFile);
            copyFile(tempRawFile, rawSaveFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The temp files and the unsaved state stay, so Save can be tried again.
            file.setText("Saving failed: " + e.getMessage());
            play.setVisibility(View.VISIBLE);
            return;
        }
        // Runs only after both copies succeeded, so a failed save keeps the temp data.
        reinitializeTempFile();
        // Recreate the player with the new file
        setupPlayer(rawSaveFile);

        file.setText("Saving complete!\n" + rawSaveFile.getAbsolutePath() + "[.wav]");
        // Makes both saved files known to the media scanner.
        MediaScannerConnection.scanFile(this, new String[] {audioSaveFile.getAbsolutePath(), rawSaveFile.getAbsolutePath()}, null, null);
        aRecordingPending = false;
    }

    private void setupUi() {
        setTitle(rawSaveFile.getName());
        progress = findViewById(R.id.progressBar);
        // The progress bar counts samples, e.g. 8000 * 15 = 120000 for a full recording at 8000
        // Hz.
        progress.setMax(SAMPLE_RATE * RECORDING_TIME_IN_SECONDS);
        percent = findViewById(R.id.percent);

        record = findViewById(R.id.btnStart);
        // Recording controls and device switches are hidden, because this screen only plays back.
        record.setVisibility(View.INVISIBLE);
        record.setOnClickListener(this);

        save = findViewById(R.id.btnSave);
        save.setVisibility(View.INVISIBLE);

        play = findViewById(R.id.btnPlay);
        play.setOnClickListener(this);

        file = findViewById(R.id.file);

        seekbar = findViewById(R.id.seekBar);

        Switch enableDeviceSwitch = findViewById(R.id.enableDeviceSwitch);
        enableDeviceSwitch.setVisibility(View.INVISIBLE);
        Switch enableMCGDeviceSwitch = findViewById(R.id.enableMCGDeviceSwitch);
        enableMCGDeviceSwitch.setVisibility(View.INVISIBLE);

        // The graph keeps DYNAMIC_GRAPH_LIMIT points, which is five seconds at 40 samples per
        // point.
        dynamicGraph = new DynamicGraph("Samples", "Time", "Amplitude",
                CHART_UPDATE_DELAY_MS, DYNAMIC_GRAPH_LIMIT, true);
        LinearLayout chartLayout = findViewById(R.id.chartLayout);
        chartLayout.addView(dynamicGraph.initializeView(this));
        dynamicGraph.start();
    }

    private void showToast(final String INFO) {
        showToast(INFO, false);
    }

    /**
     * Posts to the UI thread, so it may be called from the worker threads.
     */
    private void showToast(final String INFO, final boolean LONG_LENGTH) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(PlayBackActivity.this, INFO,
                        (LONG_LENGTH) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queues each sample as a LIVE point; add throws if the queue is full.
     */
    protected void sendBufferToReadValuesQueue(short[] buffer) {
        for(short val : buffer) {
            readValuesQueue.add(new Point(0, val, LineGraph.DATASET.LIVE));
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only while a finished recording has not been saved; tearDown runs
        // before finish in both paths.
        if (aRecordingPending) {
            new AlertDialog.Builder(this)
                    .setTitle("Exiting Without Save")
                    .setMessage("Recording not saved yet - Are you sure you want to exit?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            tearDown();
                            PlayBackActivity.this.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            tearDown();
            finish();
        }
    }

    /**
     * Consumer of readValuesQueue: feeds playback samples to an AudioTrack, plots one averaged
     * point per 40 samples, and plots MCG values against a baseline. It owns the AudioTrack and
     * releases it when its loop ends.
     */
    private class ProcessParcedValuesThread extends Thread {
        int minBufferSize = 0;
        AudioTrack audioTrack;
        ByteArrayBuffer audioBuffer;
        ByteArrayBuffer rawBuffer;
        double samplesSum = 0;
        int sampleCount = 0;
        int initSum = 0;
        int session_mcg_origin_pnt_count = 0;

        public ProcessParcedValuesThread() throws IOException{
            minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Rounds an odd size up by one so the buffer holds whole 16-bit samples, e.g. 1025
            // becomes 1026.
            minBufferSize += minBufferSize % 2 == 1 ? 1 : 0;
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
            audioBuffer = new ByteArrayBuffer(2*minBufferSize);
            rawBuffer = new ByteArrayBuffer(420);
        }
        private void tearDown() {
            readValuesQueue.clear();
            dynamicGraph.stop();
        }
        /**
         * Clears the queue and stops the graph first; the interrupt then makes the blocked take()
         * throw, which ends run() and releases the AudioTrack.
         */
        @Override
        public void interrupt() {
            tearDown();
            super.interrupt();
        }

        @Override
        public void run() {
            Log.i(LOG_TAG, "ProcessParcedValuesThread started");
            boolean playing = false;
            while (true) {
                try {
                    Point p;
                    p = readValuesQueue.take();
                    if (p == null) {
                        continue;
                    }
                    // MCG points skip the audio path. Until a baseline exists they are only
                    // summed; the 101st point sets it, e.g. a sum of 50500 gives 500. Later points
                    // are plotted at wall-clock time as (y - baseline) * 2.
                    if (p.dataset == LineGraph.DATASET.MCG) {
                        PlayBackActivity.this.putInBuffers(audioBuffer, rawBuffer, p);
                        if (session_mcg_origin == null) {
                            // Average the first values to find the MCG baseline
                            initSum += p.getY();
                            if (++session_mcg_origin_pnt_count > 100) {
                                session_mcg_origin = initSum / session_mcg_origin_pnt_count;
                            }
                        } else {
                            dynamicGraph.addPoint(System.currentTimeMillis(), (p.getY() - session_mcg_origin) * 2, LineGraph.DATASET.MCG);
                        }
                        continue;
                    }
                    // The track starts on the first non-MCG point, so MCG-only data never starts
                    // playback.
                    if (!playing) {
                        audioTrack.play();
                        playing = true;
                    }
                    sampleCount++;
                    samplesSum += p.getY();
                    PlayBackActivity.this.putInBuffers(audioBuffer, rawBuffer, p);
                    // 80 bytes is 40 two-byte samples, the same as NUM_SAMPLES_PER_POINT, so each
                    // plotted point is the mean of 40 samples; at 8000 Hz that is 200 points per
                    // second.
                    if(audioBuffer.length() >= 80) {
                        byte[] audioData = audioBuffer.toByteArray();
                        totalNumBytesWritten.addAndGet(audioData.length);
                        // In MODE_STREAM the write blocks until the track has taken the bytes,
                        // which holds this loop to the playback rate.
                        audioTrack.write(audioData, 0, audioData.length);
                        // Plot the average of the samples gathered since the last point
                        double y = samplesSum / sampleCount;
                        double x = sampleIndex.getAndIncrement();
                        // Plot both datasets on each call to addPoint,
                        // with a 0 y value for the inactive one so that its line doesn't plot anything
                        LineGraph.DATASET activeDataset = p.getDataset();
                        LineGraph.DATASET inactiveDataset = activeDataset == LineGraph.DATASET.LIVE ? LineGraph.DATASET.PLAYBACK : LineGraph.DATASET.LIVE;
                        dynamicGraph.addPoint(x, y, activeDataset);
                        dynamicGraph.addPoint(x, 0, inactiveDataset);
                        if (recording.get()) {
                            tempAudioBuffer.write(audioData);
                            tempRawBuffer.write(rawBuffer.toByteArray());
                            // arg1 is the number of samples in this chunk, 80 / 2 = 40, which
                            // updateProgress adds to the bar.
                            msgHandler.sendMessage(Message.obtain(msgHandler, UPDATE_PROGRESS, audioBuffer.length() / NUM_BYTES_PER_SAMPLE, 0));
                        }

                        // Both buffers and the running mean are reset only after a full chunk; MCG
                        // entries added to the raw buffer meanwhile go out with the same chunk.
                        audioBuffer.clear();
                        rawBuffer.clear();
                        samplesSum = 0.;
                        sampleCount = 0;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            audioTrack.release();
        }
    }

    /**
     * Streams a raw file into the sink on its own thread. Every 50 ms it queues up to 3240 bytes,
     * which is 405 records, or about 8100 records per second, near the 8000 Hz mic rate. Playback
     * is controlled through the shared state field.
     */
    private class CSVPlayer {
        private static final int SLEEP_TIME = 50;
        private static final int NUM_BYTES_PER_READ = 3240;
        RandomAccessFile file;
        File csvFile;
        BlockingQueue<byte[]> sink;
        /**
         * An unstarted thread, so isAlive() is false before the first start.
         */
        Thread seekerThread = new Thread();
        AtomicReference<CSVPlayerState> state = new AtomicReference<CSVPlayerState>(CSVPlayerState.READY);
        Runnable onComplete;

        public CSVPlayer(File csv, BlockingQueue<byte[]> sink) {
            this.csvFile = csv;
            this.sink = sink;
            if(csv == null) {
                this.file = null;
                return;
            }
            try {
                this.file = new RandomAccessFile(csvFile, "r");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void pause() {
            Log.v(LOG_TAG, "Pause called.");
            state.set(CSVPlayerState.PAUSED);
        }

        /**
         * Byte offset of the next read, or 0 when no file is open.
         */
        public int getCurrentPosition() {
            try {
                return (int)(file.getFilePointer());
            } catch(Exception e) {
                return 0;
            }
        }

        public boolean isPlaying() {
            return (state.get() == CSVPlayerState.PLAYING);
        }

        public long getDuration() {
            if(file == null) {
                return 0;
            }
            try {
                return file.length();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Locks the same monitor as the reading thread, so a seek can't fall between its alignment
         * step and its read.
         */
        public void seekTo(int progress) {
            try {
                synchronized (this) {
                    file.seek(progress);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void close() {
            if(file != null) {
                try {
                    file.close();
                    file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            state.set(CSVPlayerState.CLOSED);
        }

        public void reset() {
            try {
                reset(csvFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes any open file and reopens the given one at offset 0 in READY. With null the file
         * is cleared and the state is left as it was.
         */
        public void reset(File csv) throws IOException {
            if(file != null) {
                file.close();
            }

            if(csv == null) {
                file = null;
                return;
            }

            csvFile = csv;
            file = new RandomAccessFile(csvFile, "r");
            state.set(CSVPlayerState.READY);
        }

        /**
         * STOPPED reopens the file and falls through into READY. READY starts a new reading thread
         * after interrupting any old one. PAUSED only switches back to PLAYING, so the existing
         * thread resumes. PLAYING and CLOSED do nothing.
         */
        public void start() {
            Log.v(LOG_TAG, "csv start called.");
            switch(state.get()) {
                case PLAYING:
                    Log.v(LOG_TAG, "Was already playing, ignoring.");
                    return;
                case STOPPED:
                    Log.v(LOG_TAG, "Was stopped, resetting and playing.");
                    reset();
                    // Continue as if ready
                case READY:
                    Log.v(LOG_TAG, "csv in ready:");
                    if(seekerThread.isAlive()) {
                        seekerThread.interrupt();
                    }

                    seekerThread = new Thread(new Runnable() {
                        byte[] readBlock = new byte[NUM_BYTES_PER_READ];
                        @Override
                        public void run() {
                            // The state becomes PLAYING only when the thread runs, so isPlaying()
                            // can still be false just after start() returns.
                            state.set(CSVPlayerState.PLAYING);
                            try {
                                while (state.get() == CSVPlayerState.PLAYING
                                        || state.get() == CSVPlayerState.PAUSED) {
                                    // Reaching the end of the file ends the thread.
                                    if (file.getFilePointer() >= file.length()) {
                                        break;
                                    }
                                    boolean shouldContinue = false;
                                    // While paused the thread polls every 1000 / 20 / 10 = 5 ms,
                                    // then goes back to the end-of-file check before reading.
                                    while(state.get() == CSVPlayerState.PAUSED) {
                                        Thread.sleep(1000/CSVPLAYER_UPDATES_PER_SEC/10);
                                        shouldContinue = true;
                                    }
                                    if(shouldContinue) {
                                        continue;
                                    }
                                    int numRead;
                                    synchronized (CSVPlayer.this) {
                                        // Ensure the read starts on a raw value boundary.
                                        long fp = file.getFilePointer();
                                        long offset = fp % (PlayBackActivity.NUM_BYTES_PER_RAW_VALUE);
                                        // e.g. a pointer of 13 gives offset 5, so 3 bytes are
                                        // skipped and the read starts at 16.
                                        int toSkip = offset == 0 ? 0 : PlayBackActivity.NUM_BYTES_PER_RAW_VALUE - (int)offset;
                                        file.seek(fp + toSkip);
                                        // Fewer than NUM_BYTES_PER_READ bytes may remain, so only
                                        // the bytes actually read are queued.
                                        numRead = file.read(readBlock);
                                    }
                                    if (numRead <= 0) {
                                        break;
                                    }
                                    // readBlock is reused for every read, so a copy of exactly the
                                    // bytes read is queued; a full queue throws here and ends
                                    // playback.
                                    sink.add(Arrays.copyOf(readBlock, numRead));
                                    Thread.sleep(1000/CSVPLAYER_UPDATES_PER_SEC);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on end of file, on any error, and when the loop ends
                                // because the state left PLAYING and PAUSED; the completion
                                // callback goes to the UI thread.
                                state.set(CSVPlayerState.STOPPED);
                                if(onComplete != null) {
                                    runOnUiThread(onComplete);
                                }
                            }
                        }
                    });
                    seekerThread.start();
                    return;
                case PAUSED:
                    Log.v(LOG_TAG, "Was paused, resuming.");
                    state.set(CSVPlayerState.PLAYING);
                    return;
                default:
                    Log.v(LOG_TAG, "UnRecCode");
            }
        }
    }

    /**
     * READY means a file is open and no reading thread runs. PLAYING and PAUSED are set while a
     * reading thread is working or waiting. STOPPED is set when that thread ends, and CLOSED by
     * close().
     */
    private enum CSVPlayerState  {
        READY, PLAYING, STOPPED, PAUSED, CLOSED
    }
}
