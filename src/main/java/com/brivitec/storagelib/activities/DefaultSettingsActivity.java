package com.brivitec.storagelib.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.brivitec.storagelib.R;

/**
 * The landing screen's settings: the mode (anonymous or clinical) and the server, kept in the
 * default shared preferences that BaseLandingActivity reads.
 */
public class DefaultSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Settings");
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DefaultSettingsFragment())
                    .commit();
        }
    }

    public static class DefaultSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_default_settings);
        }
    }
}
