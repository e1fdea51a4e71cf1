/*
 * Shows one wound image measurement full screen, with share, download, upload and delete actions.
 * The image comes from the row's local data if it is there, and otherwise from the path in the
 * row's metadata. When the file must be downloaded, the download is saved under a folder for the
 * patient's username. The new path is then written to the stored row and to the in-memory
 * metadata, and configureView runs again. Upload requires cloud login and a patient server id. It
 * then posts the stored request and stores the server's response on the row. Delete removes the
 * row on a background thread.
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
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_image.ClinicianAddWoundImageApi;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_image.PostRequest;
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

public class WoundImageMeasurementDialog implements MeasurementDialog {
    private static final String TAG = "WoundImageMeasurementDialog";

    private MeasurementDbRowInfo mInfo;
    private WoundDb db;
    private Activity activity;

    private DialogMeasurementType1Binding B;

    private Runnable onDbStateChanged;
    private PatientProfileDbRowInfo pInfo;

    private AlertDialog dialog;
    private StorageSettings storageSettings;

    public WoundImageMeasurementDialog(Activity activity, WoundDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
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
        B = DataBindingUtil.bind(view);
        configureView();
        builder.setView(view);
        dialog = builder.show();
        // Applied after builder.show() returns, once the dialog instance exists.
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    /**
     * Returns local path (if available) or cloud path (if otherwise)
     */
    private String getImgPath() {
        // The image path in the local measurement wins. The metadata path is the fallback, and
        // null means neither has one.
        LocalMeasurement local = null;

        if (mInfo.getRow() != null)
            local = mInfo.getRow().getLocalData();

        if (local != null && local.getWoundImage() != null
                && local.getWoundImage().getMeasurement().getWoundImage().getImage() != null)
            return local.getWoundImage().getMeasurement().getWoundImage().getImage();

        if (mInfo.getMetadata().getWoundImageMeasurementMeta() != null)
            return mInfo.getMetadata().getWoundImageMeasurementMeta().getImagePath();
        return null;
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener(view -> dialog.dismiss());

        String imgPath = getImgPath();

        // While a download is needed, the whole download area, its image and its button all open
        // the same prompt. Sharing is hidden because there is no local file to share.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(view -> onDownloadPressed());
            B.downloadImg.setOnClickListener(view -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(view -> onDownloadPressed());
            B.shareImgBtn.setVisibility(View.GONE);
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, which
            // leaves the image view empty.
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(imgPath));

            B.shareImgBtn.setVisibility(View.VISIBLE);
            // The lambda captures imgPath as it was when the view was configured. A later
            // configureView call installs a new listener with the updated path.
            B.shareImgBtn.setOnClickListener(view -> ShareUtils.ShareImage(activity, imgPath));
        }

        B.uploadBtn.setOnClickListener(view -> promptToUpload());

        if (mInfo.isAvailableOnServer())
            B.uploadBtn.setEnabled(false);

        B.labelBtn.setVisibility(View.GONE); // Images are not currently labeled.

        B.deleteBtn.setOnClickListener(view -> promptToDelete());
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Image From Cloud?")
                .setMessage("This image was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (di, i) -> doDownload())
                .setNegativeButton("No", (di, i) -> di.dismiss())
                .show();
    }

    private void doDownload() {
        // The success callback runs on a background thread, so the UI update is posted. It also
        // sets the metadata path again, then re-runs configureView so the view reflects the
        // downloaded file. Nothing happens on done or error.
        downloadMeasurementFile((String filepath) -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getWoundImageMeasurementMeta().setImagePath(filepath);
            configureView();
        }), () -> {
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        String url = mInfo.getMetadata().getWoundImageMeasurementMeta().getImagePath().replace("cloud://", "");
        if (!url.startsWith("http"))
            url = storageSettings.getApiSettings().getServerUrl() + url;

        // The folder is named after the patient's username. String concatenation turns a null
        // username into the name "null".
        File dir = new File(FolderStructure.getWoundVisibleMeasurementsDir(), "" + pInfo.getUsername());
        dir.mkdirs();

        // The local file keeps the last segment of the URL, e.g. "a.jpg".
        String dest = new File(dir, new File(url).getName()).getAbsolutePath();

        DownloadFileFromUrl dl = new DownloadFileFromUrl(activity, url, dest, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // Runs on a background thread because it writes to the database. The order is:
                // save the path, then call onSuccess with the path, then onDone.
                AsyncTask.execute(() -> {
                    updateImagePathInMetadata(dest);
                    onSuccess.run(dest);
                    onDone.run();
                });

            }

            @Override
            public void onError(Exception e) {
                // A failed download reports only onDone. onSuccess is never called, and the stored
                // path is left as it was.
                onDone.run();
            }
        });
        dl.execute();
    }

    private void updateImagePathInMetadata(String dest) {
        // The row is reloaded by its local id so the write starts from the stored row. It is then
        // saved back through insert.
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata meta = row.getMetadata();
        meta.getWoundImageMeasurementMeta().setImagePath(dest);
        row.setMetadata(meta);

        db.measurements().insert(row);

        // The in-memory metadata is updated too, so getImgPath and needsFileDownload on this
        // instance see the new path without a reload.
        mInfo.getMetadata().getWoundImageMeasurementMeta().setImagePath(dest);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Image?")
                .setMessage("Are you sure you want to delete this image from your device?")
                .setPositiveButton("Delete", (di, i) -> doDelete())
                .setNegativeButton("Cancel", (di, i) -> di.dismiss())
                .show();
    }

    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Image deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    private void promptToUpload() {
        // Uploading has two checks: cloud login, then a patient server id. Each failure shows an
        // explanation and stops. Choosing "Login" only opens the login screen, so the user must
        // press upload again afterward.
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
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The stored request is prepared for upload, then tagged with the patient's server id and
        // the active user group before it is posted.
        PostRequest pr = mInfo.getLocal().getWoundImage();
        Log.v(TAG, "Prepping for upload: " + pr);
        pr.getMeasurement().getWoundImage().prepareForUpload();
        pr.setPatientId(pInfo.getServerId());
        pr.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddWoundImageApi api = new ClinicianAddWoundImageApi(activity);
        api.callApi(pr, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement r) {
                // On success, the row is reloaded by local id and the server's response is
                // attached before the update. That response is what later reports the record as
                // available on the server.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(r);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone){

    }

    private void uploadToCloud() {
        // The progress dialog is cleared in the done callback. Only success also dismisses the
        // image dialog and triggers the caller's refresh.
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Image successfully uploaded.");
            dialog.dismiss();
            if(onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> activity.runOnUiThread(pd::dismiss));
    }
}
