/*
 * Landing screen built on the base pulmonary landing activity, filling in its hooks: an About menu
 * entry, the logo, settings, the measurement list and two ways to start a recording session. Both
 * session paths record a shared start time in SESSION_START_TIME before opening the body recording
 * screen with all twelve recording areas enabled. The named path reads patient details from the
 * inherited storage settings and patient info, and the anonymous path sends fixed values.
 */
package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.brivitec.storagelib.pulmonary.activities.BasePulmonaryLandingActivity;
import com.brivitec.storagelib.pulmonary.activities.ViewMeasurementsActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;

/**
 * DecisionActivity class: Decision menu
 */


public class DecisionActivity extends BasePulmonaryLandingActivity {
    /**
     * Set to System.currentTimeMillis() each time a session starts, here or in
     * MainActivity.startNewScan; shared across the app as a static.
     */
    static public long SESSION_START_TIME;

    @Override
    protected void addCustomMenuItem(Menu menu) {
        super.addCustomMenuItem(menu);

        // The superclass items are added first, so About comes after them in the menu.
        menu.add("About").setOnMenuItemClickListener((item) -> {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        });
    }

    @Override
    protected Drawable getLogo() {
        return getResources().getDrawable(R.drawable.icon);
    }

    protected void goToScreeningAnonymously(int requestCode) {
        SESSION_START_TIME = System.currentTimeMillis();
        Intent intent = new Intent(DecisionActivity.this,
            BodyActivity.class);
        // The anonymous path uses the fixed ID "0" and turns instructions off, unlike the named
        // path.
        intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY, "0");
        intent.putExtra(Commons.EXTRA_PATIENT_NAME_KEY, "Jonh Doe");
        intent.putExtra(Commons.EXTRA_SHOW_INSTRUCTIONS_KEY, false);
        // Twelve flags, one per recording area, all true, so every area is offered for recording.
        boolean[] recordingAreas = {true, true, true, true, true, true,
            true, true, true, true, true, true};
        intent.putExtra("recordingAreaFlags", recordingAreas);
        startActivityForResult(intent, requestCode);
    }

    protected boolean skipResultsPage() {
        // Always true, so the results screen is skipped after a session.
        return true;
    }

    protected void goToScreeningActivity(int requestCode) {
        SESSION_START_TIME = System.currentTimeMillis();
        Intent intent = new Intent(DecisionActivity.this,
            BodyActivity.class);
        // Appending the empty string turns the selected local ID into the String extra that
        // BodyActivity reads.
        intent.putExtra(Commons.EXTRA_PATIENT_ID_KEY,
            storageSettings.getSelectedPatientLocalId() + Commons.EMPTY_STRING);
        // pInfo may be null when no patient details have been loaded, and then an empty name is
        // sent.
        intent.putExtra(Commons.EXTRA_PATIENT_NAME_KEY, (pInfo != null)?
            pInfo.getName():Commons.EMPTY_STRING);
        intent.putExtra(Commons.EXTRA_SHOW_INSTRUCTIONS_KEY, true);
        boolean[] recordingAreas = {true, true, true, true, true, true,
            true, true, true, true, true, true};
        intent.putExtra("recordingAreaFlags", recordingAreas);
        startActivityForResult(intent, requestCode);
    }

    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent intent = new Intent(this, ViewMeasurementsActivity.class);

        // Only stethoscope measurements are requested in the list.
        intent.putExtra("measurementType", LocalMetadata.MeasurementType.STETHOSCOPE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void goToSettings() {
        startActivity(new Intent(this, GeneralSettingsActivity.class));
    }

    protected void goToResultsPageForAnonymous(Intent intent, int requestCode) {
    }

    @Override
    protected void goToResultsPage(Intent intent, int requestCode) {
    }

}
