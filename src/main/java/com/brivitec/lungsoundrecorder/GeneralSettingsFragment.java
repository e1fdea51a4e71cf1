/*
 * Settings screen that fills itself from the general settings XML preference resource.
 */
package com.brivitec.lungsoundrecorder;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * GeneralSettingsFragment class: General fragment handling for Settings
 */

public class GeneralSettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.pref_general_settings);

    }
}
