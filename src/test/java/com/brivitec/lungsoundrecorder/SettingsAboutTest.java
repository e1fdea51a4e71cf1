/*
 * Checks the settings and about screens under Robolectric. The general settings fragment links to
 * a storage screen by explicit intent and opens the sound screen on click. The sound screen
 * disables its three audio-effect preferences when the emulated device lacks those effects. The
 * about screen shows its version text.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
    /**
     * Idles the main looper first, so the preference fragment added to android.R.id.content is
     * attached before the lookup.
     */
    private static PreferenceFragment fragment(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void generalSettingsLeadToTheSoundAndStorageSettingsAndSoundDisablesMissingEffects() {
        GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        PreferenceFragment generalFragment = fragment(general);
        // The storage entry carries an explicit intent, and the test checks its target by class
        // name.
        Preference storage = generalFragment.findPreference("pref_storage_screen");
        assertEquals("com.brivitec.storagelib.activities.DefaultSettingsActivity",
                storage.getIntent().getComponent().getClassName());
        Preference sound = generalFragment.findPreference("pref_sound_screen");
        // The click starts the sound settings activity. Robolectric records the start rather than
        // launching it, so the next started activity is inspected.
        sound.performClick(generalFragment.getPreferenceScreen());
        assertEquals(SoundSettingsActivity.class.getName(),
                shadowOf(general).getNextStartedActivity().getComponent().getClassName());

        SoundSettingsActivity soundActivity = Robolectric.buildActivity(SoundSettingsActivity.class).setup().get();
        PreferenceFragment soundFragment = fragment(soundActivity);
        for (String key : new String[]{"pref_autogain", "pref_noisesuppress", "pref_echocancel"}) {
            Preference pref = soundFragment.findPreference(key);
            assertNotNull(key, pref);
            // Robolectric's device has none of the three effects.
            assertFalse(key, pref.isEnabled());
        }
        // The summary tells the user why autogain is disabled.
        assertEquals("No built-in autogain on this device",
                soundFragment.findPreference("pref_autogain").getSummary().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Compared with the exact text in the version view.
        assertEquals("v4.3", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
    }
}
