/*
 * Shows a modal dialog for one PWV measurement and runs its download, upload and delete actions
 * against the local CardioDb and the cloud API. show inflates and binds the layout, then
 * configureView wires the buttons according to whether the measurement needs a file download and
 * whether it is already on the server. Download and delete ask for confirmation first; upload
 * first requires cloud login and a patient server id. The database or network work runs off the UI
 * thread, and results come back to the UI thread to toast, dismiss or rebuild the view. After a
 * delete or a successful upload, the onDbStateChanged callback given to show is run so the caller
 * can refresh.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.ClinicianAddPwvMeasurementApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.cardio.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class PwvMeasurementDialog implements MeasurementDialog{
    private static final String TAG = PwvMeasurementDialog.class.getSimpleName();
    private StorageSettings storageSettings;
    /**
     * Measurement being shown; after a download its CSV path is updated in place, so later
     * downloads and configureView see the local file.
     */
    private MeasurementDbRowInfo mInfo;
    private CardioDb db;
    /**
     * Assigned only when show runs; the close, delete and upload paths all dismiss it, so they
     * rely on show having been called first.
     */
    private AlertDialog dialog;
    /**
     * May be null, and every use checks for that; it is set by show.
     */
    private Runnable onDbStateChanged;
    /**
     * Set in show before configureView runs, which reads every view through it.
     */
    private DialogMeasurementType1Binding binding;
    private Activity activity;
    private PatientProfileDbRowInfo pInfo;


    /**
     * Builds its own StorageSettings from the activity; it supplies the server URL, the cloud
     * login state and the active user group.
     */
    public PwvMeasurementDialog(Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    /**
     * The refresh callback is stored before anything can trigger it. configureView runs before
     * dialogBuilder.show(), but the close listener reads the dialog field only when clicked, and
     * by then the field is set.
     */
    @Override
    public void show(Runnable onDbStateChanged){
        this.onDbStateChanged  = onDbStateChanged;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        binding = DataBindingUtil.bind(dialogView);

        configureView();

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.show();
    }

    /**
     * Also called again after a download completes, so it re-reads mInfo and re-applies the title,
     * listeners and visibility for the new metadata.
     */
    private void configureView() {
        binding.titleTv.setText(mInfo.getDescription());
        binding.closeImgBtn.setOnClickListener((view)->{
            dialog.dismiss();
        });
        // When a download is needed, all three download views open the same confirmation.
        // Otherwise the download area is hidden and a static image is shown in its place.
        if(mInfo.needsFileDownload()){
            binding.downloadLayout.setOnClickListener((view)->onDownloadPressed());
            binding.downloadImg.setOnClickListener((view)->onDownloadPressed());
            binding.downloadBtn.setOnClickListener((view)->onDownloadPressed());
        }else{
            binding.downloadLayout.setVisibility(View.GONE);
            binding.imgIv.setVisibility(View.VISIBLE);
            binding.imgIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_static_ppg));
        }
        binding.uploadBtn.setOnClickListener((view)->promptToUpload());
        // An already uploaded measurement keeps the upload button visible but disabled, so it
        // cannot be posted again from here.
        if(mInfo.isAvailableOnServer()){
            binding.uploadBtn.setEnabled(false);
        }
        binding.labelBtn.setOnClickListener((view)->this.showLabelDialog());
        binding.deleteBtn.setOnClickListener((view)->promptToDelete());
        // Listeners are wired on the label button, but it is always hidden for this measurement
        // type.
        binding.labelBtn.setVisibility(View.GONE);
    }

    private void onDownloadPressed(){
        new AlertDialog.Builder(activity)
                .setTitle("Download Measurement From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (di,i)-> doDownload())
                .setNegativeButton("No", (di,i)-> di.dismiss())
                .show();
    }

    private void toastAndRefreshDb(){
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null){
            onDbStateChanged.run();
        }
    }

    /**
     * The success callback arrives on a background thread (see the AsyncTask in onComplete), so
     * the toast, metadata update and view rebuild are posted to the UI thread. The done callback
     * is a no-op here.
     */
    private void doDownload(){
        downloadMeasurementFile(
                (newPath)-> activity.runOnUiThread(()->{
                    ToastUtils.toast(activity, "Download complete");
                    mInfo.getMetadata().getPwvMeasurementMeta().setCsvPath(newPath);
                    configureView();
                })
                ,
                ()->{}
        );
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone) {
        String serverUrl;

        String path = mInfo.getMetadata().getPwvMeasurementMeta().getCsvPath();
        path = path.replace("cloud://", "");

        if(path.startsWith("http")){
            serverUrl = path;
        }else{
            serverUrl = storageSettings.getApiSettings().getServerUrl() + path;
        }

        File downloadFolder = new File(FolderStructure.getCardioPpgMeasurementsDir(), pInfo.getLocalId()+"");
        // Creates the per-patient folder if needed; an existing folder is fine and the result is
        // not checked.
        downloadFolder.mkdirs();
        String fileName = new File(serverUrl).getName();
        String downloadLocation = new File(downloadFolder, fileName).getAbsolutePath();

        DownloadFileFromUrl mDownloader = new DownloadFileFromUrl(activity, serverUrl, downloadLocation, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // The metadata write and both callbacks run on a background thread, so onSuccess
                // and onDone must post any UI work themselves. On a failed download only onDone
                // runs, and onSuccess never does.
                AsyncTask.execute(()->{
                    updateCsvPathInMetadata(downloadLocation);

                    onSuccess.run(downloadLocation);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception ex) {
                onDone.run();
            }
        });
        mDownloader.execute();
    }

    /**
     * Reloads the stored row by local id, puts the new path into its metadata, and writes it back
     * with insert. It then mirrors the path into mInfo so the in-memory copy matches the database.
     */
    private void updateCsvPathInMetadata(String newPath){
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getPwvMeasurementMeta().setCsvPath(newPath);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getPwvMeasurementMeta().setCsvPath(newPath);
    }



    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (di,i)-> doDelete())
                .setNegativeButton("Cancel", (di,i)-> di.dismiss())
                .show();
    }

    /**
     * The delete runs on a background thread, then the toast, dismissal and refresh are posted to
     * the UI thread.
     */
    private void doDelete() {
        AsyncTask.execute(()-> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(()->{
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if(onDbStateChanged != null){
                    onDbStateChanged.run();
                }
            });
        });
    }

    /**
     * Checks two preconditions in order: cloud login, then a server id for the patient. Each
     * failure shows an explanatory dialog and returns without uploading. Choosing Login only opens
     * the login screen, so the user must press upload again afterwards.
     */
    private void promptToUpload() {
        if(!storageSettings.isLoggedInWithCloudCredentials()){
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }

        if(pInfo.getServerId() == null){
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for "+pInfo.getName()+" has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }

        uploadToCloud();
    }

    private void showLabelDialog(){
    }

    /**
     * Takes the measurement's local PostRequest, prepares it, stamps the patient's server id and
     * the active user group, and posts it. On success it reloads the row, attaches the server
     * response and updates the row, which is what later makes isAvailableOnServer true.
     * onUploadDone is invoked from the callback's onDone.
     */
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest postData = mInfo.getLocal().getPwvMeasurement();
        postData.getMeasurement().getPwvMeasurement().prepareForUpload();
        postData.setPatientId(pInfo.getServerId());
        postData.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddPwvMeasurementApi api = new ClinicianAddPwvMeasurementApi(activity);
        api.callApi(postData, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(serverDiagnosticMeasurement);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    /**
     * PWV measurements have no label to upload, so this makes no network call and just reports
     * success and done on a background thread.
     */
    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        AsyncTask.execute(()->{
            Log.w(TAG, "unexpected all to upload Label.");
            onSuccess.run();
            onDone.run();
        });
    }

    /**
     * The progress dialog stays up until the done callback fires. Both callbacks post to the UI
     * thread because uploadMeasurement does not guarantee the thread they run on.
     */
    private void uploadToCloud() {
        ProgressDialog progressDlg = ProgressDialog.show(activity,
                "Uploading",
                "Please wait...");

        uploadMeasurement(
                ()->{
                    activity.runOnUiThread(()->{
                        ToastUtils.toast(activity, "Measurement successfully uploaded.");
                        this.dialog.dismiss();
                        if(onDbStateChanged != null){
                            onDbStateChanged.run();
                        }
                    });
                }
                ,
                ()->{
                    activity.runOnUiThread(()->{
                        progressDlg.dismiss();
                    });
                }
        );
    }

    private String getClinicalLabel(){
        return null;
    }
}
