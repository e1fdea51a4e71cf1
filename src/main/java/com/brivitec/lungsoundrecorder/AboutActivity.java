/*
 * Shows the about layout, fills its version text view through Commons, and makes the action bar's
 * up arrow behave like the back button.
 */
package com.brivitec.lungsoundrecorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * About screen: the app's name, version and what it does.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The version number is written once, at creation, into the version_number text view.
        Commons.setVersionNumberInTextView(this, (TextView) findViewById(R.id.version_number));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated as back, so the earlier screen is resumed instead of a new copy
        // being started.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
