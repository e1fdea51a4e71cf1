/*
 * Shows the sound preferences from pref_sound_settings and greys out any of the three audio-effect
 * switches whose effect the device lacks, with a summary saying so. The three keys are the ones
 * PatientInfoActivity forces to false when their effect is unavailable, so a disabled switch also
 * stays off.
 */
package com.brivitec.lungsoundrecorder;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SoundSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_sound_settings);


        // Each of the three checks is separate, so any mix of effects can be disabled. When an
        // effect is available, its preference keeps its state and summary from the XML.
        if (!AutomaticGainControl.isAvailable()) {
            PreferenceManager prefMan = getPreferenceManager();
            prefMan.findPreference("pref_autogain").setEnabled(false);
            prefMan.findPreference("pref_autogain").setSummary("No built-in autogain on this device");
        }
        if (!NoiseSuppressor.isAvailable()) {
            PreferenceManager prefMan = getPreferenceManager();
            prefMan.findPreference("pref_noisesuppress").setEnabled(false);
            prefMan.findPreference("pref_noisesuppress").setSummary("No built-in noise suppression on this device");
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            PreferenceManager prefMan = getPreferenceManager();
            prefMan.findPreference("pref_echocancel").setEnabled(false);
            prefMan.findPreference("pref_echocancel").setSummary("No built-in echo cancellation on this device");
        }
    }

}
