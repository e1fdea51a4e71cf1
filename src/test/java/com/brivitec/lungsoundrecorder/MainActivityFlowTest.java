/*
 * Follows MainActivity once a patient name and id are typed in. The history button must open
 * ShowHistory for that patient. The new-scan button must open the body map with twelve area flags,
 * set the shared session start time, and write info.txt with the name and id into the patient's
 * measurements folder. After that the screen must be finishing.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFlowTest {
    @Test
    public void aNameAndIdStartTheBodyMapAndOpenTheHistory() throws Exception {
        // The static start time is zeroed so the positive check below proves that this flow set
        // it.
        DecisionActivity.SESSION_START_TIME = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("v4.3", ((TextView) main.findViewById(R.id.version_number)).getText().toString());
        ((EditText) main.findViewById(R.id.patient_name)).setText("Ann Lee");
        ((EditText) main.findViewById(R.id.patient_id)).setText("123");

        // The history button is pressed before the new-scan button, and the new-scan button leaves
        // the activity finishing.
        main.findViewById(R.id.view_old_scans).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowHistory.class.getName(), history.getComponent().getClassName());
        assertEquals("123", history.getStringExtra("PATIENT_ID"));
        assertEquals("Ann Lee", history.getStringExtra("PATIENT_NAME"));

        main.findViewById(R.id.enter_new_scans).performClick();
        Intent body = shadowOf(main).getNextStartedActivity();
        assertEquals(BodyActivity.class.getName(), body.getComponent().getClassName());
        assertEquals("123", body.getStringExtra("PATIENT_ID"));
        assertEquals(12, body.getBooleanArrayExtra("recordingAreaFlags").length);
        // The recordings of this scan are named after its start, not after 1970.
        assertTrue(DecisionActivity.SESSION_START_TIME > 0);
        String info = new String(Files.readAllBytes(
                new File(Commons.getMeasurementsDir(), "123/info.txt").toPath()), StandardCharsets.UTF_8);
        // info.txt must hold the name line followed by the id line, each ending in \n.
        assertTrue(info, info.contains("Name: Ann Lee\nID: 123\n"));
        assertTrue(main.isFinishing());
    }
}
