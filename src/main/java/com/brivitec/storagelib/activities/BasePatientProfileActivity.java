/*
 * Shows the currently selected patient and hands the user's chosen next step back to the calling
 * activity as a result. onCreate binds the layout, optionally shows the diagnosis and analysis
 * buttons, and wires every button. onStart sets up the storage permission handler with initDb as
 * its callback. onResume loads the patient on a background thread through initPatientInfo, then on
 * the UI thread fills in the name, enables or disables the buttons and rebuilds the options menu
 * from pInfo. Subclasses supply the patient data and every navigation target.
 */
package com.brivitec.storagelib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityPatientHomeBinding;
import com.brivitec.storagelib.dialogs.EditPatientGroups;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class BasePatientProfileActivity extends AppCompatActivity {
    // Public
    public static final String ARG_SHOW_DIAGNOSTICS_AND_ANALYSIS_BOOL = "showDiagAndAnalysis";
    /**
     * Key of the result extra that holds the chosen NextAction, stored as a Serializable enum
     * value.
     */
    public static final String RESULT_NEXT_ACTION = "nextAction";
    public enum NextAction {CONTINUE, VIEW_MEASUREMENTS, PATIENT_DIAGNOSIS, COMPUTER_ANALYSIS}

    private static final String TAG = BasePatientProfileActivity.class.getSimpleName();
    protected ActivityPatientHomeBinding B;
    protected StorageSettings storageSettings;

    PermissionsHandler permissionHandler;

    /**
     * Returns null while no patient is loaded or the stored patient is gone. The menu and onResume
     * call it repeatedly, so it should return what initPatientInfo last loaded rather than query
     * again.
     */
    protected abstract PatientProfileIface pInfo();

    protected abstract void goToPatientSelect();

    protected abstract void goToNewPatientRegistration();

    protected abstract void goToEditPatient();

    protected abstract void goToCloudLogin();

    protected abstract void initDb();

    /**
     * Called from a background thread in onResume, so it must not touch views. Afterwards pInfo()
     * should return null if the selected patient no longer exists.
     */
    protected abstract void initPatientInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        B = DataBindingUtil.setContentView(this, R.layout.activity_patient_home);
        storageSettings = new StorageSettings(this);
        // These two buttons are made visible only when the caller passes true; otherwise they keep
        // whatever visibility the layout gives them.
        if (getIntent().getBooleanExtra(ARG_SHOW_DIAGNOSTICS_AND_ANALYSIS_BOOL, false)) {
            B.patientDiagnosisBtn.setVisibility(View.VISIBLE);
            B.computerAnalysisBtn.setVisibility(View.VISIBLE);
        }
        registerListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu. onResume calls supportInvalidateOptionsMenu once loading
        // finishes, so the menu is rebuilt when pInfo is available.
        if (pInfo() == null) return false;
        // A null server id means the patient exists only locally, so the menu offers upload
        // through new registration instead of editing.
        if (pInfo().getServerId() == null) {
            menu.add(R.string.menu_upload_patient_profile).setOnMenuItemClickListener(
                (item) -> {
                    goToNewPatientRegistration();
                    return true;
                }
            );
        }
        else {
            menu.add(R.string.menu_edit_patient_profile).setOnMenuItemClickListener(
                (item) -> {
                    goToEditPatient();
                    return true;
                }
            );
        }
        MenuItem editGroupsItem = menu.add(R.string.menu_edit_patient_groups);
        editGroupsItem.setOnMenuItemClickListener(
            (item) -> {
                // Group editing needs a server id and cloud credentials, so without a cloud login
                // the user is asked to log in instead of opening the dialog.
                if (!storageSettings.isLoggedInWithCloudCredentials()) {
                    promptUserToLogin();
                    return true;
                }
                new EditPatientGroups(BasePatientProfileActivity.this, pInfo().getServerId(), pInfo().getName()).show();
                return true;
            }
        );
        return true;
    }

    // Listener setup to handle button click events
    private void registerListeners() {
        B.patientProfileEt.setOnClickListener((View v) -> goToPatientSelect());
        // Each action button sets RESULT_OK with its own NextAction and closes the screen; for
        // example, view history returns VIEW_MEASUREMENTS.
        B.continueBtn.setOnClickListener((View v) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(RESULT_NEXT_ACTION, NextAction.CONTINUE);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        B.viewHistoryBtn.setOnClickListener((View v) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(RESULT_NEXT_ACTION, NextAction.VIEW_MEASUREMENTS);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        B.patientDiagnosisBtn.setOnClickListener((View v) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(RESULT_NEXT_ACTION, NextAction.PATIENT_DIAGNOSIS);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        B.computerAnalysisBtn.setOnClickListener((View v) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(RESULT_NEXT_ACTION, NextAction.COMPUTER_ANALYSIS);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
    }

    private void promptUserToLogin() {
        new AlertDialog.Builder(this)
            .setTitle("Cloud login required")
            .setMessage("In order to access Group Management features, you will need to login with your cloud credentials.")
            .setPositiveButton("Login", (dialog, which) -> {
                goToCloudLogin();
                dialog.dismiss();
            })
            .setNegativeButton("Stay offline", (dialog, which) -> dialog.dismiss())
            .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handler is recreated on every start and is given initDb as the callback for the
        // storage permission.
        permissionHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, this::initDb);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the handler can react to the user's answer; onStart
        // has already created it by then.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setBtnsEnabled(boolean enabled) {
        B.continueBtn.setEnabled(enabled);
        B.viewHistoryBtn.setEnabled(enabled);
        B.patientDiagnosisBtn.setEnabled(enabled);
        B.computerAnalysisBtn.setEnabled(enabled);
    }

    // Loads the selected patient in the background and shows its name;
    // the action buttons stay disabled while no valid patient is selected
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().show();
        // A local id of zero or less means nothing is selected, so the background load is skipped
        // and the buttons stay disabled.
        if(storageSettings.getSelectedPatientLocalId() <= 0) {
            B.patientProfileTv.setError("No patient selected");
            setBtnsEnabled(false);
            return;
        }
        AsyncTask.execute(() -> {
            this.initPatientInfo();

            // The view updates and the menu rebuild must run on the UI thread, after
            // initPatientInfo has finished in the background.
            runOnUiThread(() -> {
                if(pInfo() == null) {
                    ToastUtils.toast(this, "Selected patient no longer exists on this device.");
                    B.patientProfileTv.setError("No patient selected");
                    setBtnsEnabled(false);
                }
                else {
                    B.patientProfileTv.setError("");
                    B.patientProfileEt.setText(pInfo().getName());
                    setBtnsEnabled(true);
                }
                supportInvalidateOptionsMenu();
            });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow behaves like Back and closes the screen without setting a result, so
            // the caller receives RESULT_CANCELED.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
