/*
 * Shows one wound thermal-image measurement in a full-screen dialog. There the user can view and
 * share the image when its file is on the device, fetch it from the server when it is not, upload
 * the measurement, or delete its local row. show() stores the refresh callback and binds the
 * layout, and configureView wires each control from the state in mInfo; it can run again after a
 * download. A download builds the URL and target file, and once the file arrives a background task
 * saves the new path into the stored row before the dialog redraws. Uploads must pass a login
 * check and a patient server-id check, then post the request and save the server reply on the row;
 * a delete or a successful upload closes the dialog and runs the refresh callback.
 */
package com.brivitec.storagelib.wound.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_thermal_image.ClinicianAddWoundThermalImageApi;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_thermal_image.PostRequest;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DialogUtils;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.ShareUtils;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.wound.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.wound.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

import java.io.File;

public class WoundThermalImageMeasurementDialog implements MeasurementDialog {
    private static final String TAG = WoundThermalImageMeasurementDialog.class.getSimpleName();
    private Activity activity;
    private AlertDialog dialog;
    private DialogMeasurementType1Binding binding;
    private WoundDb db;
    /**
     * Measurement being shown; its metadata image path is rewritten after a download so later
     * lookups find the local file.
     */
    private MeasurementDbRowInfo mInfo;
    /**
     * Set by show() and may be null; run after a delete or a successful upload so the caller can
     * reload.
     */
    private Runnable onDbStateChanged;
    private StorageSettings storageSettings;
    /**
     * Patient owning the measurement; its username names the download folder and its server id
     * must exist before an upload.
     */
    private PatientProfileDbRowInfo pInfo;

    /**
     * Only stores its inputs; nothing is drawn until show() is called.
     */
    public WoundThermalImageMeasurementDialog(Activity activity, WoundDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        binding = DataBindingUtil.bind(v);

        configureView();
        b.setView(v);
        dialog = b.show();
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    /**
     * Prefers the image path in the row's local data and falls back to the metadata path, so a
     * measurement taken on this device shows its own file; returns null when neither is present or
     * the row has no local data and no metadata entry.
     */
    private String getImgPath() {
        LocalMeasurement local = mInfo.getRow() != null ? mInfo.getRow().getLocalData() : null;
        if (local != null && local.getWoundThermalImage() != null &&
                local.getWoundThermalImage().getMeasurement().getWoundThermalImage().getImage() != null) {
            return local.getWoundThermalImage().getMeasurement().getWoundThermalImage().getImage();
        } else if (mInfo.getMetadata().getWoundThermalImageMeasurementMeta() != null) {
            return mInfo.getMetadata().getWoundThermalImageMeasurementMeta().getImagePath();
        }
        return null;
    }

    /**
     * Also runs again after a download finishes, so the image path is re-read each time rather
     * than cached.
     */
    private void configureView() {
        binding.titleTv.setText(mInfo.getDescription());
        binding.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        String imgPath = getImgPath();
        // When the file must be fetched, all three download views lead to the same confirmation,
        // and sharing is hidden because there is no local file yet.
        if (mInfo.needsFileDownload()) {
            binding.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            binding.downloadImg.setOnClickListener(v -> onDownloadPressed());
            binding.downloadBtn.setOnClickListener(v -> onDownloadPressed());
            binding.shareImgBtn.setVisibility(View.GONE);
        } else {
            binding.downloadLayout.setVisibility(View.GONE);
            binding.imgIv.setVisibility(View.VISIBLE);
            binding.imgIv.setImageBitmap(BitmapFactory.decodeFile(imgPath));
            binding.shareImgBtn.setVisibility(View.VISIBLE);
            // The lambda keeps the path read at configure time; a later download rebuilds the
            // listeners with the new one.
            binding.shareImgBtn.setOnClickListener(v -> ShareUtils.ShareImage(activity, imgPath));
        }
        binding.uploadBtn.setOnClickListener(v -> promptToUpload());
        if (mInfo.isAvailableOnServer()) binding.uploadBtn.setEnabled(false);
        binding.labelBtn.setVisibility(View.GONE);
        binding.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Thermal Image From Cloud?")
                .setMessage("This thermal image was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (di, i) -> doDownload())
                .setNegativeButton("No", (di, i) -> di.dismiss())
                .show();
    }

    /**
     * The success callback arrives on a background thread, so it switches to the UI thread before
     * the toast, the in-memory path update and the redraw; the done callback has nothing to do
     * here.
     */
    private void doDownload() {
        downloadMeasurementFile(new OnDownloadSuccessful() {
            @Override
            public void run(String imagePath) {
                activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Download complete");
                    mInfo.getMetadata().getWoundThermalImageMeasurementMeta().setImagePath(imagePath);
                    configureView();
                });
            }
        }, () -> {
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        String url = mInfo.getMetadata().getWoundThermalImageMeasurementMeta().getImagePath().replace("cloud://", "");
        if (!url.startsWith("http")) {
            url = storageSettings.getApiSettings().getServerUrl() + url;
        }
        // Files go in a per-patient folder under the thermal-measurements directory; appending ""
        // turns a null username into the folder name "null".
        File dir = new File(FolderStructure.getWoundThermalMeasurementsDir(), pInfo.getUsername() + "");
        dir.mkdirs();
        // The target keeps the URL's last path segment, so ".../files/img.png" is saved as img.png
        // in that folder.
        File outFile = new File(dir, new File(url).getName());
        String dest = outFile.getAbsolutePath();
        new DownloadFileFromUrl(activity, url, dest, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The database write runs off the UI thread and before the callbacks, so whatever
                // they trigger already sees the saved path.
                AsyncTask.execute(() -> {
                    updateThermalImagePathInMetadata(dest);
                    onSuccess.run(dest);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                onDone.run();
            }
        }).execute();
    }

    /**
     * Reloads the stored row by local id, replaces the image path in its metadata, writes the row
     * back, and mirrors the path onto mInfo so getImgPath() returns it; mInfo must carry a row.
     */
    private void updateThermalImagePathInMetadata(String imagePath) {
        MeasurementDbRow dbRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = dbRow.getMetadata();
        metadata.getWoundThermalImageMeasurementMeta().setImagePath(imagePath);
        dbRow.setMetadata(metadata);
        db.measurements().insert(dbRow);
        mInfo.getMetadata().getWoundThermalImageMeasurementMeta().setImagePath(imagePath);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Thermal Image?")
                .setMessage("Are you sure you want to delete this image from your device?")
                .setPositiveButton("Delete", (di, i) -> doDelete())
                .setNegativeButton("Cancel", (di, i) -> di.dismiss())
                .show();
    }

    /**
     * The delete runs on a background thread; the toast, the dismissal and the refresh callback go
     * back to the UI thread.
     */
    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Image deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });
    }

    /**
     * Checks cloud login first, then the patient's server id, and uploads only when both pass;
     * either failure shows an explanation and returns, so after logging in the user has to press
     * upload again.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this image to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (di, i) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        uploadToCloud();
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {

    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Takes the local request, prepares its image, stamps the patient server id and the active
        // user group, and posts it; on success the server reply is saved on the stored row before
        // onUploadSuccessful runs, and onUploadDone runs from the callback's done hook.
        PostRequest thermalImg = mInfo.getLocal().getWoundThermalImage();
        Log.v(TAG, "Prepping for upload: " + thermalImg);
        thermalImg.getMeasurement().getWoundThermalImage().prepareForUpload();
        thermalImg.setPatientId(pInfo.getServerId());
        thermalImg.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddWoundThermalImageApi(activity).callApi(thermalImg, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverData) {
                // Reloading by local id writes the server data onto the latest stored copy rather
                // than the row the dialog opened with.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverData);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    private void uploadToCloud() {
        // The progress dialog is closed from the done callback, while the success callback shows
        // the toast, closes this dialog and triggers the refresh, each on the UI thread.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() ->
                activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Image successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null) onDbStateChanged.run();
                }), () -> {
            activity.runOnUiThread(progressDialog::dismiss);
        });
    }
}
