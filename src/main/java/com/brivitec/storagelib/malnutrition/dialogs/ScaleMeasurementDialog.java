/*
 * Shows a popup for one stored scale measurement, where the user can read its weight, delete it
 * from the local database or upload it to the cloud. show inflates and binds the layout and then
 * calls configureView to wire the buttons, so show must run before any handler that uses binding
 * or dialog. An upload goes from promptToUpload, which checks for cloud login and for a patient
 * server id, to uploadToCloud, which shows a progress dialog and calls uploadMeasurement. A
 * successful upload saves the server's reply onto the local row. A delete or a successful upload
 * closes the popup and runs the onDbStateChanged callback kept by show, so the caller can refresh.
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
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.ClinicianAddScaleMeasurementApi;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest;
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

public class ScaleMeasurementDialog implements MeasurementDialog {

    private static final String TAG = ScaleMeasurementDialog.class.getSimpleName();

    private Activity activity;
    private AlertDialog dialog;
    private MalnutritionDb db;
    private StorageSettings storageSettings;
    /**
     * The measurement shown; its row supplies the local id used by delete and by the post-upload
     * update.
     */
    private MeasurementDbRowInfo mInfo;
    private PatientProfileDbRowInfo pInfo;
    private DialogMeasurementType1Binding binding;
    /**
     * Set by show and may be null, so every use checks it before running.
     */
    private Runnable onDbStateChanged;

    /**
     * Only stores references; no view exists until show is called.
     */
    public ScaleMeasurementDialog(Activity activity, MalnutritionDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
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
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // configureView reads binding, so the bind has to come before it.
        binding = DataBindingUtil.bind(view);
        configureView();
        builder.setView(view);
        // builder.show both creates and displays the popup; the reference is kept so the close,
        // delete and upload paths can dismiss it.
        this.dialog = builder.show();
    }

    private void configureView() {
        binding.titleTv.setText(mInfo.getDescription());
        binding.closeImgBtn.setOnClickListener(view -> dialog.dismiss());
        // A measurement whose file is not on the device gets the download prompt on all three
        // download views; otherwise the download area is swapped for a text line with the weight.
        if (mInfo.needsFileDownload()) {
            binding.downloadLayout.setOnClickListener(view -> onDownloadPressed());
            binding.downloadImg.setOnClickListener(view -> onDownloadPressed());
            binding.downloadBtn.setOnClickListener(view -> onDownloadPressed());
        } else {
            binding.downloadLayout.setVisibility(View.GONE);
            binding.textLayout.setVisibility(View.VISIBLE);
            // Locale.US fixes the separators whatever the device locale is, so 1234.5 kg prints as
            // "Weight: 1,234.50 kg".
            binding.textTv.setText(String.format(Locale.US, "Weight: %,.2f kg", mInfo.getScaleWeightKg()));
        }
        binding.uploadBtn.setOnClickListener(view -> promptToUpload());
        // An already uploaded measurement keeps its upload button disabled, so it cannot be posted
        // again from here.
        if (mInfo.isAvailableOnServer()) {
            binding.uploadBtn.setEnabled(false);
        }
        binding.labelBtn.setOnClickListener(view -> showLabelDialog());
        binding.deleteBtn.setOnClickListener(view -> promptToDelete());

        // The label button is hidden for scale measurements.
        binding.labelBtn.setVisibility(View.GONE);
    }

    private void showLabelDialog() {
    }

    private String getClinicalLabel() {
        return null;
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialogInterface, i) -> doDownload())
                .setNegativeButton("No", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    /**
     * Shows the saved-labels message, then lets the caller refresh if it gave a callback.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    private void doDownload() {
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onDownloadSuccessful, Runnable onError) {
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, i) -> doDelete())
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void doDelete() {
        // The delete runs on AsyncTask's background executor, and the toast, dismiss and callback
        // are sent back to the UI thread, which view work requires.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        });
    }

    private void promptToUpload() {
        // Without cloud credentials the user is only offered the login screen, and nothing is
        // uploaded.
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will " +
                            "need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialogInterface, i) -> {
                        ClinicianLoginActivity.startCloudLoginActivity(activity);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        // The request needs the patient's server id, and a null id means the profile is not in the
        // cloud yet, so the upload stops here.
        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud." +
                            " Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        uploadToCloud();
    }
    
    
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Builds the request from the locally stored scale data, then fills in the patient's
        // server id and the active user group.
        PostRequest apiReq = mInfo.getLocal().getScaleMeasurement();
        apiReq.setPatientId(pInfo.getServerId());
        apiReq.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddScaleMeasurementApi api = new ClinicianAddScaleMeasurementApi(activity);
        api.callApi(apiReq, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement measurement) {
                // Reloads the row by its local id, attaches the measurement the server returned
                // and writes it back before reporting success.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(measurement);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Scale measurements carry no label, so this reports success and then done straight away,
        // both on a background thread.
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onUploadSuccessful.run();
            onUploadDone.run();
        });
    }

    private void uploadToCloud() {
        // The progress dialog stays up until the done callback dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> {
            // The success callback may not run on the UI thread, so the toast, dismiss and refresh
            // are posted to it.
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement successfully uploaded.");
                dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        }, () -> {
            activity.runOnUiThread(() -> progressDialog.dismiss());
        });
    }

}
