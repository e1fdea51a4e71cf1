/*
 * Checks that ShowHistory lists only a patient's recording CSV and opens PlayBackActivity on the
 * picked one. It also checks that playback still works after the screen is stopped and restarted.
 * A ShadowAudioTrack listener appends every written audio buffer to one shared byte stream.
 * assertPlays presses Play, polls until at least 1600 bytes have arrived, and checks that they
 * decode as 16-bit little-endian samples equal to the file's values. The listener is added inside
 * each test and removed after it.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class HistoryPlaybackTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Buffers arrive on whatever thread writes to the AudioTrack, so appends here and reads in
     * assertPlays are synchronized on the stream itself.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener =
            (track, data, format) -> { synchronized (played) { played.write(data, 0, data.length); } };

    @After
    public void tearDown() {
        // The listener is registered statically, so removing it stops later tests from writing
        // into this instance's stream.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** A raw CSV as the recorder writes it: one "%06d\r\n" line per sample. */
    private static File recording(File folder) throws Exception {
        folder.mkdirs();
        StringBuilder csv = new StringBuilder();
        // This writes 810 samples with values 0 to 809; for example, sample 3 becomes the line
        // "000003\r\n". assertPlays checks the first 800.
        for (int i = 0; i < 810; i++) {
            csv.append(String.format(Locale.US, "%06d\r\n", i));
        }
        File recording = new File(folder, "ID_00012_Area_03_T_24-01-02-10-30_raw_acst.csv");
        Files.write(recording.toPath(), csv.toString().getBytes());
        return recording;
    }

    @Test
    public void historyListsThePatientsRecordingsAndPlaysThePickedOne() throws Exception {
        File folder = new File(Commons.getMeasurementsDir(), "00012");
        File recording = recording(folder);
        // A non-recording file in the same folder must be left out, as the count of 1 below
        // confirms.
        Files.write(new File(folder, "notes.txt").toPath(), "not a recording".getBytes());

        Intent history = new Intent().putExtra("PATIENT_ID", "00012").putExtra("PATIENT_NAME", "Ann");
        ShowHistory showHistory = Robolectric.buildActivity(ShowHistory.class, history).setup().get();
        ListView list = showHistory.findViewById(R.id.history_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(recording.getName(), list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(showHistory).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(recording.getAbsolutePath(), play.getStringExtra("FILE_TO_PLAY"));

        ShadowAudioTrack.addAudioDataListener(listener);
        PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recording.getName(), playBack.getTitle().toString());
        assertPlays(playBack);
    }

    /** Back from the background (stop, then start), Play still plays the file. */
    @Test
    public void playbackPlaysAgainAfterTheScreenComesBack() throws Exception {
        Intent play = new Intent().putExtra("FILE_TO_PLAY",
                recording(new File(Commons.getMeasurementsDir(), "00013")).getAbsolutePath());
        ShadowAudioTrack.addAudioDataListener(listener);
        ActivityController<PlayBackActivity> controller = Robolectric.buildActivity(PlayBackActivity.class, play).setup();
        // Pause, stop, restart and resume run before Play is pressed, as when the screen comes
        // back from the background.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlays(controller.get());
    }

    private void assertPlays(PlayBackActivity playBack) throws Exception {
        Button playBtn = playBack.findViewById(R.id.btnPlay);
        assertEquals("Play", playBtn.getText().toString());
        playBtn.performClick();

        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // 1600 bytes are 800 samples of 2 bytes each.
            synchronized (played) { if (played.size() >= 1600) break; }
            Thread.sleep(20);
        }
        byte[] pcm;
        synchronized (played) { pcm = played.toByteArray(); }
        assertTrue("played " + pcm.length + " bytes", pcm.length >= 1600);
        ByteBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 800; i++) {
            // Sample i at byte offset 2*i must equal the CSV value i, so each text line must reach
            // the track as one unscaled short.
            assertEquals(i, samples.getShort(2 * i));
        }
    }
}
