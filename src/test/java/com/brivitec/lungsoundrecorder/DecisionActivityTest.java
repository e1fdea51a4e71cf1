/*
 * Tests the landing screen DecisionActivity in the two modes set through the default shared
 * preferences. In anonymous mode it shows the version and only the anonymous button. Its menu
 * opens the settings and about screens, and the anonymous button starts a body map for a result
 * with patient 0 and sets a session start time. In clinical mode it shows the new-patient button
 * and a Log In item. The test then feeds back results along the chain: registration, body map,
 * measurements, profile, and another body map when the profile says to continue.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.pulmonary.activities.PatientProfileActivity;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DecisionActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Both storage permissions are granted before each test, ahead of building any activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void setMode(int mode) {
        // The mode is stored as the text of the string resource under the key named by
        // pref_mode_key; commit() writes synchronously, so the activity built next sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(com.brivitec.storagelib.R.string.pref_mode_key), app.getString(mode)).commit();
    }

    private static List<String> menu(Activity activity, RoboMenu menu) {
        // This fills the given RoboMenu by calling onCreateOptionsMenu directly, then collects the
        // item titles in menu order.
        activity.onCreateOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private static Intent click(Activity activity, RoboMenu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Every item whose title matches is clicked. If none matches, nothing is clicked and
            // whatever activity was started next is returned, which may be null.
            if (title.equals(item.getTitle().toString())) ((org.robolectric.fakes.RoboMenuItem) item).click();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theAnonymousLandingShowsItsVersionAndMenuAndStartsAnAnonymousBodyMap() {
        setMode(com.brivitec.storagelib.R.string.pref_mode_anonymous);
        DecisionActivity landing = Robolectric.buildActivity(DecisionActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v4.3", ((TextView) landing.findViewById(com.brivitec.storagelib.R.id.version_number_textView)).getText().toString());
        assertEquals(View.VISIBLE, landing.findViewById(com.brivitec.storagelib.R.id.anonymous_patient_button).getVisibility());
        assertEquals(View.GONE, landing.findViewById(com.brivitec.storagelib.R.id.new_patient_button).getVisibility());

        RoboMenu menu = new RoboMenu(landing);
        // The same RoboMenu is passed to click() so it finds the items that menu() filled in.
        assertEquals(List.of("Settings", "About"), menu(landing, menu));
        assertEquals(GeneralSettingsActivity.class.getName(), click(landing, menu, "Settings").getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(landing, menu, "About").getComponent().getClassName());

        // SESSION_START_TIME is static and shared across tests; zeroing it first lets the positive
        // check below prove that this button set it.
        DecisionActivity.SESSION_START_TIME = 0;
        landing.findViewById(com.brivitec.storagelib.R.id.anonymous_patient_button).performClick();
        ShadowActivity.IntentForResult body = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(BodyActivity.class.getName(), body.intent.getComponent().getClassName());
        assertEquals(BaseLandingActivity.SCREEN_PATIENT_ANONYMOUSLY, body.requestCode);
        assertEquals("0", body.intent.getStringExtra("PATIENT_ID"));
        assertEquals(12, body.intent.getBooleanArrayExtra("recordingAreaFlags").length);
        assertTrue(DecisionActivity.SESSION_START_TIME > 0);
    }

    @Test
    public void theClinicalLandingLeadsFromANewPatientThroughTheBodyMapAndMeasurementsToTheProfile() throws Exception {
        setMode(com.brivitec.storagelib.R.string.pref_mode_clinical);
        DecisionActivity landing = Robolectric.buildActivity(DecisionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, landing.findViewById(com.brivitec.storagelib.R.id.new_patient_button).getVisibility());
        assertEquals(View.GONE, landing.findViewById(com.brivitec.storagelib.R.id.anonymous_patient_button).getVisibility());
        // Clinical mode adds Log In after Settings and About.
        assertEquals(List.of("Settings", "About", "Log In"), menu(landing, new RoboMenu(landing)));

        // Patient registration answered OK: the body map opens for the clinical screening.
        ReflectionHelpers.callInstanceMethod(landing, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, BaseLandingActivity.CREATE_NEW_PATIENT),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        // onActivityResult is protected, hence the reflective call above. The body map starts
        // later, so this loop idles the main looper and polls every 20 ms for up to five seconds.
        // On timeout body stays null and the next assertion throws.
        ShadowActivity.IntentForResult body = null;
        long end = System.currentTimeMillis() + 5000;
        while (body == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            body = shadowOf(landing).getNextStartedActivityForResult();
            Thread.sleep(20);
        }
        assertEquals(BodyActivity.class.getName(), body.intent.getComponent().getClassName());
        assertEquals(BaseLandingActivity.SCREEN_PATIENT_CLINICAL_MODE, body.requestCode);

        // Each receiveResult replays an OK result for the last started screen, and the landing
        // screen must then start the next screen in the chain.
        shadowOf(landing).receiveResult(body.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult measurements = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(ViewMeasurementsActivity.class.getName(), measurements.intent.getComponent().getClassName());
        // The measurements screen must be asked for stethoscope measurements.
        assertEquals(LocalMetadata.MeasurementType.STETHOSCOPE, measurements.intent.getSerializableExtra("measurementType"));

        shadowOf(landing).receiveResult(measurements.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult profile = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(PatientProfileActivity.class.getName(), profile.intent.getComponent().getClassName());

        // A CONTINUE nextAction from the profile must open another body map.
        shadowOf(landing).receiveResult(profile.intent, Activity.RESULT_OK,
                new Intent().putExtra("nextAction", BasePatientProfileActivity.NextAction.CONTINUE));
        assertEquals(BodyActivity.class.getName(),
                shadowOf(landing).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
