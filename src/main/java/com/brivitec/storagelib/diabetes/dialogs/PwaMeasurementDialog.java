/*
 * Shows a dialog for one stored PWA measurement of a patient, where the user can download its CSV
 * file from the server, upload the measurement to the cloud, or delete it from the device. show
 * saves the refresh callback, inflates and binds the layout, wires the buttons in configureView
 * and then displays the dialog. The click handlers use the dialog and binding fields that show
 * sets, so show must run first. A finished download writes the new local path into both the
 * database row and the in-memory measurement info. Deletion does its database work through
 * AsyncTask.execute and posts the feedback back with runOnUiThread.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class PwaMeasurementDialog implements MeasurementDialog {

    private static final String TAG = PwaMeasurementDialog.class.getSimpleName();


    private StorageSettings storageSettings;


    private DiabetesDb db;
    private MeasurementDbRowInfo mInfo;
    private Activity activity;
    private AlertDialog dialog;
    /**
     * Binding for the inflated layout. It stays null until show runs, so configureView and every
     * click handler depend on show being called first.
     */
    private DialogMeasurementType1Binding B;
    /**
     * Refresh callback passed to show. It may be null, so each use checks it before running it
     * after a delete or an upload.
     */
    private Runnable onDbStateChanged;
    private PatientProfileDbRowInfo pInfo;




    /**
     * Only stores the arguments and builds the settings helper. No view is created until show is
     * called.
     */
    public PwaMeasurementDialog(Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }


    @Override
    public void show(Runnable onDbStateChanged){
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(v);
        configureView();
        builder.setView(v);
        // builder.show both creates and displays the dialog. Keeping the result lets the close,
        // delete and upload paths dismiss it later.
        dialog = builder.show();
    }

    private void configureView(){
        B.titleTv.setText(mInfo.getDescription());

        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        // When the measurement still needs its file, all three download views open the same
        // confirmation. Otherwise the download area is hidden and a static image is shown in its
        // place.
        if(mInfo.needsFileDownload()){
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        }else{
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            Drawable img = activity.getResources().getDrawable(R.drawable.img_static_ppg);
            B.imgIv.setImageDrawable(img);
        }

        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // Upload stays clickable only for measurements that are not yet available on the server.
        if(mInfo.isAvailableOnServer()){
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());

        // The label button gets a listener above but is hidden here in every case, so it cannot be
        // used from this dialog.
        B.labelBtn.setVisibility(View.GONE);
    }


    private void onDownloadPressed(){
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (d,w) -> doDownload())
                .setNegativeButton("No", (d,w) -> d.dismiss())
                .show();
    }

    private void toastAndRefreshDb(){
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged!=null){
            onDbStateChanged.run();
        }
    }

    private void doDownload(){
        // downloadMeasurementFile calls the success callback from an AsyncTask worker, so the
        // toast and view update are posted to the UI thread. configureView then rewires the views
        // from the updated info, and the done callback does nothing here.
        downloadMeasurementFile(csvPath -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Download complete");
                    mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(csvPath);
                    configureView();
                }), () -> {
            });

    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone){
        String csvPath = mInfo.getMetadata().getPwaMeasurementMeta().getCsvPath().replace("cloud://", "");

        if(!csvPath.startsWith("http"))
            csvPath = storageSettings.getApiSettings().getServerUrl()+csvPath;

        // Files are saved in one folder per patient local id under the PPG directory, named after
        // the last path segment of the URL, so files/a.csv for patient 42 ends up as 42/a.csv
        // there. mkdirs does nothing if the folder already exists.
        File dir = new File(FolderStructure.getDiabetesPPGDir(), ""+pInfo.getLocalId());
        dir.mkdirs();
        String path = new File(dir, new File(csvPath).getName()).getAbsolutePath();

        final String finalPath = path;
        new DownloadFileFromUrl(activity, csvPath, path, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // Completion work runs on a background thread because updateCsvPathInMetadata
                // writes to the database. The path is stored before onSuccess runs and onDone runs
                // last. On an error only onDone runs.
                AsyncTask.execute(() -> {
                    updateCsvPathInMetadata(finalPath);
                    onSuccess.run(finalPath);
                    onDone.run();
                });
            }
            @Override
            public void onError(Exception ex) {
                onDone.run();
            }
        }).execute();
    }

    /**
     * Reloads the row by local id, sets the new CSV path in its metadata and writes the row back
     * with insert. It then copies the path into mInfo so the open dialog sees it without another
     * query.
     */
    private void updateCsvPathInMetadata(String path){
        MeasurementDbRow m = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata md = m.getMetadata();
        md.getPwaMeasurementMeta().setCsvPath(path);
        m.setMetadata(md);
        db.measurements().insert(m);
        mInfo.getMetadata().getPwaMeasurementMeta().setCsvPath(path);
    }

    private void promptToDelete(){
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (d, w) -> doDelete())
                .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                .show();
    }

    private void doDelete(){
        // The delete runs on a background thread. The toast, the dismissal and the refresh are
        // posted back to the UI thread because they touch views.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if(onDbStateChanged!=null){
                    onDbStateChanged.run();
                }
            });
        });
    }

    private void promptToUpload(){
        // Two checks run in order: first cloud login, then a server id on the patient profile. If
        // either fails, an explanation is shown and the method returns without uploading.
        if(!storageSettings.isLoggedInWithCloudCredentials()){
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (d, w) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        if(pInfo.getServerId()==null){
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
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone){
        // Builds the request from the locally stored measurement, prepares its PWA data, and sets
        // the patient's server id and the active user group. From this dialog, promptToUpload has
        // already checked that the server id is not null.
        PostRequest post = mInfo.getLocal().getPwaMeasurement();
        post.getMeasurement().getPwaMeasurement().prepareForUpload();
        post.setPatientId(pInfo.getServerId());
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPwaMeasurementApi(activity)
                .callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }
                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement s) {

                        // Reloads the row by local id and saves the server response on it before
                        // onUploadSuccessful runs.
                        MeasurementDbRow m = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        m.setServerData(s);
                        db.measurements().update(m);

                        onUploadSuccessful.run();
                    }
                });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone){
        // Makes no network call. It runs both callbacks on a background thread and reports
        // success.
        AsyncTask.execute(() -> {
            Log.w(TAG, "unexpected all to upload Label.");
            onUploadSuccessful.run();
            onUploadDone.run();
        });
    }

    private void uploadToCloud(){
        // The progress dialog is shown before the call and closed on the UI thread from the done
        // callback. A successful upload also shows a toast, closes this dialog and runs the
        // refresh callback.
        ProgressDialog progress = ProgressDialog.show(activity, "Uploading", "Please wait...");

        uploadMeasurement(()-> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null) {
                        onDbStateChanged.run();
                    }
                }), () -> activity.runOnUiThread(() -> progress.dismiss()));
    }

    private String getClinicalLabel() {
        return null;
    }


    private void showLabelDialog(){
    }


}
