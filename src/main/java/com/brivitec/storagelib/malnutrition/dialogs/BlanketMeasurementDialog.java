/*
 * Shows one stored blanket measurement in a dialog and lets the user close it, delete it from the
 * local database, or upload it to the cloud. The caller builds it with the activity, database,
 * patient info and measurement info, then calls show. show inflates and wires the layout and keeps
 * a callback that each delete or successful upload runs, so the caller can reload its data. An
 * upload goes from promptToUpload to uploadToCloud to uploadMeasurement, which posts the request
 * and writes the server's reply back into the measurement row. The dialog, binding and callback
 * fields are set only in show, so the click handlers rely on it having run first.
 */
package com.brivitec.storagelib.malnutrition.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.ClinicianAddBlanketMeasurementApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.malnutrition.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.Locale;

public class BlanketMeasurementDialog implements MeasurementDialog {
    private static final String TAG = BlanketMeasurementDialog.class.getSimpleName();

    /**
     * Set by show and run after a delete or a successful upload so the caller can refresh; it is
     * checked for null before each run.
     */
    private Runnable onDbStateChanged;
    /**
     * Assigned by show after configureView has attached the listeners; the handlers read it only
     * when clicked, by which time it is set.
     */
    private AlertDialog dialog;
    private MalnutritionDb db;
    private MeasurementDbRowInfo mInfo;
    private DialogMeasurementType1Binding binding;
    private Activity activity;
    private PatientProfileDbRowInfo pInfo;
    private StorageSettings storageSettings;

    public BlanketMeasurementDialog(Activity activity,
                                    MalnutritionDb db,
                                    PatientProfileDbRowInfo pInfo,
                                    MeasurementDbRowInfo mInfo) {
        // Supplies the cloud login state and the active user group id that the upload path needs.
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }


    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // The binding must exist before configureView, which reaches every view through it.
        binding = DataBindingUtil.bind(content);
        configureView();
        builder.setView(content);
        // builder.show both builds and displays the dialog, and the result is kept so the close,
        // delete and upload paths can dismiss it.
        dialog = builder.show();


    }

    /**
     * Fills the title, then either wires the download views when the measurement file is not on
     * the device, or hides them and shows the height instead. The height uses Locale.US with
     * grouping, so 1234.5 reads "Height: 1,234.50 cm". The label button gets a listener but ends
     * up hidden.
     */
    private void configureView() {

        // Title
        binding.titleTv.setText(mInfo.getDescription());

        // Close button
        binding.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        // Download button
        if(mInfo.needsFileDownload()) {
            // All three download views open the same confirmation, so a tap anywhere in the
            // download area has the same effect.
            binding.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            binding.downloadImg.setOnClickListener(v -> onDownloadPressed());
            binding.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            // hide download layout
            binding.downloadLayout.setVisibility(View.GONE);
            // show text layout
            binding.textLayout.setVisibility(View.VISIBLE);
              // display height
            binding.textTv.setText(String.format(Locale.US,"Height: %,.2f cm",
                    mInfo.getBlanketHeightCm()));
        }


        // Upload button
        binding.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement already on the server keeps its upload button disabled, so it cannot be
        // posted twice from this dialog.
        if(mInfo.isAvailableOnServer()) binding.uploadBtn.setEnabled(false);

        // Clinical label
        binding.labelBtn.setOnClickListener(v -> showLabelDialog());

        //Delete Button
        binding.deleteBtn.setOnClickListener(v -> promptToDelete());

        // Clinical label presence
        binding.labelBtn.setVisibility(View.GONE);
    }


    /**
     * The negative button's dialog parameter shadows the field, so No closes only this
     * confirmation and leaves the measurement dialog open.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialog, which) -> doDownload())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDownload() {}

    private void showLabelDialog() {}

    private String getClinicalLabel() {return null;}

    /**
     * Shows the saved-labels string as a toast, then runs the refresh callback if one was given.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null) onDbStateChanged.run();
    }

    /**
     * As with download, Cancel dismisses only the confirmation, because the lambda's dialog
     * parameter shadows the field.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDelete() {
        // The delete runs on AsyncTask's background executor, keeping the database call off the UI
        // thread. The toast, the dismiss and the refresh are then posted back to the UI thread, in
        // that order, only after the delete call returns.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if(onDbStateChanged != null) onDbStateChanged.run();
            });
        });
    }

    /**
     * The checks run in order: cloud login first, then whether the patient has a server id,
     * because the payload uses that id as its patient reference. Only when both pass does the
     * upload start.
     */
    private void promptToUpload() {
        // first check cloud login settings
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            // Login only opens the cloud login activity; nothing here resumes the upload
            // afterwards, so the user taps Upload again.
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else if(pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
        } else {
            uploadToCloud();
        }
    }

    private void uploadToCloud() {
        // The progress dialog is closed only through the done callback. Success separately closes
        // the measurement dialog and refreshes the caller.
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> {
            // Both callbacks post their UI work with runOnUiThread, so they work whichever thread
            // the API reports on.
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement successfully uploaded.");
                dialog.dismiss();
                if(onDbStateChanged != null) onDbStateChanged.run();
            });
        }, () -> activity.runOnUiThread(pd::dismiss));
    }

    /**
     * Reads only the fields set in the constructor, so it works without show having been called.
     */
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Make the measurement object
        PostRequest payload = mInfo.getLocal().getBlanketMeasurement();
        // The server id is checked for null in promptToUpload; a caller that comes in directly
        // must make sure it is set.
        payload.setPatientId(pInfo.getServerId());
        payload.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        // Make the API call
        ClinicianAddBlanketMeasurementApi api = new ClinicianAddBlanketMeasurementApi(activity);
        api.callApi(payload, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                // Re-reads the row by its local id instead of writing mInfo's row, stores the
                // server response on it and saves it. onUploadSuccessful runs only after that
                // update.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverDiagnosticMeasurement);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadDone) {}

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Logs a warning, then reports success and done, in that order, from a background thread,
        // so a caller waiting on a label upload still completes.
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onUploadSuccessful.run();
            onUploadDone.run();
        });
    }
}
