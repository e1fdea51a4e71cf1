/*
 * Places SoundSettingsFragment in the activity's content area and makes the up arrow behave like
 * back.
 */
package com.brivitec.lungsoundrecorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Hosts SoundSettingsFragment.
 */
public class SoundSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, so adding it again would put two copies on top of each other.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SoundSettingsFragment())
                .commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, returning to the earlier screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
