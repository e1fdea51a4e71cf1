/*
 * Shows a full-screen dialog for one stored iris-scan measurement, where the user can view or
 * download the scan image, pick a clinical label, upload the measurement or its label to the
 * cloud, or delete it. show() binds the layout and calls configureView(), which sets up the
 * buttons according to whether the image still has to be downloaded and whether the row already
 * has a server copy. Database writes run on AsyncTask's background executor, and the code moves
 * back to the UI thread with runOnUiThread before it shows toasts or calls onDbStateChanged. A
 * label set on a row that is not on the server is saved locally only. For a row on the server, the
 * label is also marked dirty, saved, and the user is offered an upload through the edit-label API.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.ClinicianAddIrisScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.DialogUtils;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class IrisMeasurementDialog implements MeasurementDialog {
    private static final String TAG = "IrisMeasurementDialog";

    private DiabetesDb db;
    private MeasurementDbRowInfo mInfo;
    private Activity activity;
    private AlertDialog dialog;
    private DialogMeasurementType1Binding B;
    /**
     * Callback passed to show() that tells the caller the stored rows changed. It is null until
     * show() runs, and every call site checks for null first.
     */
    private Runnable onDbStateChanged;
    private PatientProfileDbRowInfo pInfo;
    private StorageSettings storageSettings;

    /**
     * Label options in enum declaration order. Picker row i shows choices[i], and the click
     * handler maps the clicked index back through this same array, so both sides depend on this
     * one ordering.
     */
    private Choices.IRIS_SCANNER_CLINICAL_LABELS[] choices =
            Choices.IRIS_SCANNER_CLINICAL_LABELS.values();


    public IrisMeasurementDialog(Activity activity,
                                 DiabetesDb db,
                                 PatientProfileDbRowInfo pInfo,
                                 MeasurementDbRowInfo mInfo) {

        // StorageSettings is built from the activity and supplies the cloud-login state, the
        // server URL and the active user group used by the upload and download paths.
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        // The callback is saved before any listener can fire, so every later action that refreshes
        // the caller sees it.
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // B must be bound before configureView reads its views. dialog is assigned only after
        // that, which works because the close listener reads it only when clicked.
        B = DataBindingUtil.bind(dialogView);
        configureView();

        builder.setView(dialogView);
        dialog = builder.show();
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        // doDownload calls configureView again after saving the new image path, so this branch is
        // re-evaluated with the updated metadata and can switch from the download views to the
        // decoded image.
        if (mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            B.downloadImg.setOnClickListener(v -> onDownloadPressed());
            B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(mInfo.getMetadata().getIrisScannerMeta().getImgPath()));
        }

        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // The upload button is disabled once a server copy exists, so the full measurement is not
        // offered for upload a second time.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Iris Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you " +
                        "like to download it from the cloud?")
                .setPositiveButton("Yes Download", (d, v) -> doDownload())
                .setNegativeButton("No", (d, v) -> d.dismiss())
                .show();
    }

    /**
     * The server label is assigned after the local one, so it wins whenever the row is on the
     * server. Example: local label "A" and a server label of null gives null, which is returned as
     * "". The result is never null, so the equals check in showLabelDialog is always safe to call.
     */
    private String getClinicalLabel() {
        String cl = "";
        if (mInfo.getLocal() != null) {
            cl = mInfo.getLocal().getIrisScanner().getMeasurement()
                    .getIrisScanner().getClinicalLabel();
        }

        if (mInfo.isAvailableOnServer()) {
            cl = mInfo.getServer().getIrisScanner().getClinicalLabel();
        }

        return cl != null ? cl : "";
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    private void showLabelDialog() {
        // -1 means no item is preselected. If several codes matched, the last matching index would
        // be kept.
        int selected = -1;
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < choices.length; ++i) {
            if (choices[i].getCode().equals(getClinicalLabel())) {
                selected = i;
            }
            adapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        // A null listener just closes the picker. Choosing an item saves the label at once through
        // the single-choice listener.
        builder.setPositiveButton(R.string.done, null);
        builder.setSingleChoiceItems(adapter, selected, (d, idx) -> setClinicalLabel(choices[idx].getCode()));
        builder.show();
    }

    private void setClinicalLabel(String label) {
        // Rows with no server copy only need their local measurement changed. The row's local data
        // is edited and written in the background, and mInfo's local copy is updated only after
        // that write.
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement localMeasurement = row.getLocalData();
            localMeasurement.getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);
            row.setLocalData(localMeasurement);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                mInfo.getLocal().getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        } else {
            // For server rows, mInfo is changed first: the server label, the dirty flag, and the
            // local label if a local copy exists. The background task then copies all three parts
            // into the row, so a single update stores them together.
            MeasurementDbRow row = mInfo.getRow();
            mInfo.getServer().getIrisScanner().setClinicalLabel(label);
            mInfo.getMetadata().getIrisScannerMeta().setLabelIsDirty(true);
            if (mInfo.getLocal() != null) {
                mInfo.getLocal().getIrisScanner().getMeasurement().getIrisScanner().setClinicalLabel(label);
            }

            AsyncTask.execute(() -> {
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // The upload prompt comes after the save, so the dirty label is already stored
                    // even if the user declines or the upload fails.
                    promptToUploadLabels();
                });
            });
        }
    }

    private void promptToUploadLabels() {
        // Without cloud credentials, the only path offered is the login screen. With credentials,
        // a confirmation leads to doUploadLabels.
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log " +
                            "in with your cloud credentials.")
                    .setPositiveButton("Login", (a, c) ->
                            ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.upload_label_prompt_title)
                    .setMessage(R.string.measurement_upload_label_message)
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes - Upload", (d, x) -> {
                        doUploadLabels();
                        d.dismiss();
                    })
                    .show();
        }
    }

    private void doUploadLabels() {
        // The success toast and refresh are posted with runOnUiThread. The done callback is empty,
        // so a failed upload shows nothing here and the label stays marked dirty.
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null) {
                onDbStateChanged.run();
            }
        }), () -> {
        });
    }

    private void doDownload() {
        // On success, the returned local path is stored in mInfo's metadata on the UI thread, and
        // the view is rebuilt so the image replaces the download controls.
        downloadMeasurementFile((path) -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getIrisScannerMeta().setImgPath(path);
            configureView();

        }), () -> {
        });
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone) {
        // Resolve the cloud path to a full server URL
        String imgPathOnServer = mInfo.getMetadata().getIrisScannerMeta().getImgPath();
        imgPathOnServer = imgPathOnServer.replace("cloud://", "");
        if (!imgPathOnServer.startsWith("http")) {
            imgPathOnServer = storageSettings.getApiSettings().getServerUrl() + imgPathOnServer;
        }

        // Files are grouped in one folder per patient local id under the iris-scan directory.
        // mkdirs does nothing when the folder already exists.
        File patientDir = new File(FolderStructure.getDiabetesIrisScannerMeasurementsDir(),
                "" + pInfo.getLocalId());
        patientDir.mkdirs();

        // The local file keeps the last path segment of the URL, so "media/scan1.png" is saved as
        // scan1.png in the patient folder.
        final File localDestination = new File(patientDir, new File(imgPathOnServer).getName());
        final String dest = localDestination.getAbsolutePath();

        new DownloadFileFromUrl(activity, imgPathOnServer, dest,
                new DownloadFileFromUrl.DownloadListener() {
                    @Override
                    public void onComplete() {
                        // The database read and write in updateImgPathInMetadata run on the
                        // background executor. onSuccess receives the same absolute path that was
                        // stored, and onDone runs after it.
                        AsyncTask.execute(() -> {
                            // Update the metadata for this row
                            updateImgPathInMetadata(dest);

                            // Run "on download successful"
                            onSuccess.run(dest);
                            onDone.run();
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error only onDone runs, so the stored path and the view stay
                        // unchanged.
                        onDone.run();
                    }
                }).execute();
    }


    private void updateImgPathInMetadata(String path) {
        // The row is read again by local id, so only the image path changes on the stored copy.
        // mInfo's metadata is updated after the write. Must run off the UI thread; it is called
        // from the download task.
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getIrisScannerMeta().setImgPath(path);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getIrisScannerMeta().setImgPath(path);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (d, v) -> doDelete())
                .setNegativeButton("Cancel", (d, v) -> d.dismiss())
                .show();
    }

    private void doDelete() {
        // The delete runs in the background. The main dialog is dismissed and the caller refreshed
        // on the UI thread only after the row is gone.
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
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you will need to log " +
                            "in with your cloud credentials.")
                    .setPositiveButton("Login", (a, c) ->
                            ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            // uploadMeasurement sends pInfo's server id as the patient id, so a patient profile
            // that has no server id is stopped here with a message instead.
            if (pInfo.getServerId() == null) {
                new AlertDialog.Builder(activity)
                        .setTitle("Upload Patient Profile First")
                        .setMessage("Patient profile for " + pInfo.getName() + " has not yet been " +
                                "uploaded to cloud. Upload the patient profile from the patient " +
                                "selection page.")
                        .setPositiveButton("Ok", null)
                        .show();
            } else {
                uploadToCloud();
            }
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest iris = mInfo.getLocal().getIrisScanner();
        // The nested iris data is prepared before the patient and user-group ids are set and the
        // request is sent.
        iris.getMeasurement().getIrisScanner().prepareForUpload();
        iris.setPatientId(pInfo.getServerId());
        iris.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddIrisScannerMeasurementApi api =
                new ClinicianAddIrisScannerMeasurementApi(activity);

        api.callApi(iris, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement server) {
                // The row is read again by local id before the server data is attached, so other
                // stored fields keep their current values.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(server);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);
        // The label request names the measurement by the row's server id and sends the label as
        // getClinicalLabel resolves it, with the server label taking precedence.
        com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest req =
                new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setIrisScanner(getClinicalLabel())
                        .createPostRequest();
        api.callApi(req, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement server) {
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(server);

                LocalMetadata meta = mInfo.getMetadata();
                // Clearing the dirty flag only after a successful response keeps failed label
                // uploads marked as pending.
                meta.getIrisScannerMeta().setLabelIsDirty(false);
                row.setMetadata(meta);

                db.measurements().update(row);
                // mInfo gets the updated row, so later reads through mInfo see the new server
                // data.
                mInfo.setRow(row);
                onUploadSuccessful.run();
            }
        });
    }

    private void uploadToCloud() {
        // This local progress dialog hides the field of the same name. this.dialog below means the
        // measurement dialog itself.
        ProgressDialog dialog = ProgressDialog.show(activity, "Uploading", "Please wait...");

        uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement successfully uploaded.");
                // On success the measurement dialog is closed and the caller refreshed. The
                // progress dialog is closed separately, in the done callback.
                this.dialog.dismiss();
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        }, () -> {
            activity.runOnUiThread(() -> {
                dialog.dismiss();
            });
        });
    }


}
