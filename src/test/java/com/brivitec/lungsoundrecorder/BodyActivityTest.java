/*
 * Drives BodyActivity's body map, opened for patient 0 with all twelve recording areas enabled. A
 * tap on area 3 must start RecorderActivity for a result, and a returned sound file must turn that
 * circle to the finished colour. The finish button must then return the files indexed by area.
 * Circle colours are sampled from the drawn bitmap at BodyActivity's fractional circle positions,
 * and native graphics mode makes Robolectric actually paint those pixels.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyActivityTest {
    private static Intent bodyIntent() {
        // There is one flag per area, and all are true so that every circle is offered.
        boolean[] flags = new boolean[12];
        java.util.Arrays.fill(flags, true);
        return new Intent().putExtra("PATIENT_ID", "0").putExtra("PATIENT_NAME", "Jonh Doe")
                .putExtra("recordingAreaFlags", flags);
    }

    /** The colour drawn inside area circle number {@code area} (1-based), just above its label. */
    private static int circleColour(BodyActivity body, int area) {
        Bitmap map = ((BitmapDrawable) ((ImageView) body.findViewById(R.id.human_body)).getDrawable()).getBitmap();
        // Circle centres are stored as fractions of the image size; for example, a width fraction
        // of 0.5 on a 400-pixel-wide bitmap gives x = 200.
        int x = (int) (BodyActivity.circleWidths[area - 1] * map.getWidth());
        // The radius is also a fraction of the height, and y is raised by three quarters of it so
        // the sampled pixel stays inside the circle but off its centre.
        int y = (int) (BodyActivity.circleHeights[area - 1] * map.getHeight()
                - 0.75f * BodyActivity.radiusRatioFromHeight * map.getHeight());
        return map.getPixel(x, y);
    }

    @Test
    public void tappingAnAreaRecordsItAndARecordedAreaIsDrawnDone() {
        ActivityController<BodyActivity> controller = Robolectric.buildActivity(BodyActivity.class, bodyIntent()).setup().visible();
        BodyActivity body = controller.get();
        // The title is "Body map: " followed by the PATIENT_NAME extra.
        assertEquals("Body map: Jonh Doe", body.getTitle().toString());

        // Tap the centre of circle 3 on the front image.
        ImageView image = body.findViewById(R.id.human_body);
        int[] pos = new int[2];
        image.getLocationOnScreen(pos);
        // Here the fractions scale the view's on-screen size and are offset by its screen
        // position, so the touch lands on circle 3 (index 2) wherever the image sits in the
        // layout.
        float x = pos[0] + BodyActivity.circleWidths[2] * image.getWidth();
        float y = pos[1] + BodyActivity.circleHeights[2] * image.getHeight();
        long t = SystemClock.uptimeMillis();
        // A down event and then an up event 50 ms later at the same point form one tap.
        body.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        body.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        ShadowActivity.IntentForResult record = shadowOf(body).getNextStartedActivityForResult();
        assertEquals(RecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        // The area travels both as the two-digit label "03" and as the 0-based index 2.
        assertEquals("03", record.intent.getStringExtra("area"));
        assertEquals(2, record.intent.getIntExtra("areaNum", -1));
        assertEquals("0", record.intent.getStringExtra("PATIENT_ID"));

        assertEquals(BodyActivity.circleColor, circleColour(body, 3));
        File saved = new File("ID_0_Area_03_raw_acst.csv");
        // The result carries the 0-based areaNum and the file, in the shape RecorderActivity
        // returns.
        shadowOf(body).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra("areaNum", 2).putExtra("soundFile", saved));
        // A pause and resume cycle runs before the check, so the recorded state must still be
        // drawn after it.
        controller.pause().resume();
        assertEquals(BodyActivity.finishedCircleColor, circleColour(body, 3));
        assertEquals(BodyActivity.circleColor, circleColour(body, 1));

        body.findViewById(R.id.finishLungExamBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(body).getResultCode());
        // soundFiles is indexed by 0-based area: slot 2 holds the returned file, and slot 0, which
        // was never recorded, is null.
        Object[] soundFiles = (Object[]) shadowOf(body).getResultIntent().getSerializableExtra("soundFiles");
        assertEquals(saved, soundFiles[2]);
        assertNull(soundFiles[0]);
    }
}
