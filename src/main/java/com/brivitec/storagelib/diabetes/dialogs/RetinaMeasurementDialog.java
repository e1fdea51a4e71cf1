/*
 * Shows one retina scan measurement in a full-screen dialog. The user can view the image, fetch
 * the image from the server when it is not on the device, set a clinical label, upload the
 * measurement or its label, and delete it. show inflates the layout and configureView wires the
 * buttons. Labels flow from showLabelDialog to setClinicalLabel, sometimes through
 * showDiseaseIndicationsDialog and saveNewClinicalLabels; the row is written on a background
 * thread, then the UI refreshes on the UI thread. mInfo is shared state: its local, server and
 * metadata parts are mutated alongside the database row. The interface methods uploadLabel,
 * uploadMeasurement and downloadMeasurementFile use only constructor fields, so they work without
 * show.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.ClinicianAddRetinaScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RetinaMeasurementDialog implements MeasurementDialog {
    private static final String TAG = "RetinaMeasurementDialog";
    private final DiabetesDb db;
    private final MeasurementDbRowInfo mInfo;
    private final Activity activity;
    private final StorageSettings storageSettings;
    /**
     * Patient of this measurement: its local id names the download folder, and its server id must
     * exist before the measurement can be uploaded.
     */
    private PatientProfileDbRowInfo pInfo;
    private DialogMeasurementType1Binding binding;
    private AlertDialog dialog;
    /**
     * Caller's reload hook, given to show and run after a label save, a delete or an upload; each
     * use checks it for null first.
     */
    private Runnable onDbStateChanged;

    public RetinaMeasurementDialog(Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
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
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        binding = DataBindingUtil.bind(view);
        configureView();
        b.setView(view);
        dialog = b.show();
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    /**
     * Prefers the image path in the local measurement data, falls back to the metadata's path, and
     * returns null when neither has one.
     */
    private String getImgPath() {
        LocalMeasurement localData = mInfo.getRow() != null? mInfo.getRow().getLocalData() : null;
        if ( localData != null
                && localData.getRetinaScanner() != null
                && localData.getRetinaScanner().getMeasurement().getRetinaScanner().getRetinaImg() != null
        ) {
            return localData.getRetinaScanner().getMeasurement().getRetinaScanner().getRetinaImg();
        }

        if (mInfo.getMetadata().getRetinaScannerMeta() != null) {
            return mInfo.getMetadata().getRetinaScannerMeta().getImgPath();
        }

        return null;
    }

    /**
     * Also re-run by doDownload after a finished download, so needsFileDownload is evaluated again
     * and the image replaces the download layout.
     */
    private void configureView() {
        binding.titleTv.setText(mInfo.getDescription());
        binding.closeImgBtn.setOnClickListener(v -> dialog.dismiss());
        if (mInfo.needsFileDownload()) {
            binding.downloadLayout.setOnClickListener(v -> onDownloadPressed());
            binding.downloadImg.setOnClickListener(v -> onDownloadPressed());
            binding.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        } else {
            binding.downloadLayout.setVisibility(View.GONE);
            binding.imgIv.setVisibility(View.VISIBLE);
            // decodeFile yields null for a file it cannot decode, leaving the image view empty
            // instead of failing.
            binding.imgIv.setImageBitmap(BitmapFactory.decodeFile(getImgPath()));
        }
        binding.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement already on the server cannot be uploaded again, so the button is disabled.
        if (mInfo.isAvailableOnServer()) {
            binding.uploadBtn.setEnabled(false);
        }

        binding.labelBtn.setOnClickListener(v -> showLabelDialog());
        binding.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    /**
     * Offers healthy, abnormal and ungradable at indices 0 to 2 and preselects from the stored
     * codes. The healthy code wins over ungradable, any other non-empty label counts as abnormal,
     * and an empty label gives -1 (nothing checked). For example, a label holding only an
     * abnormality code gives 1. Picking 0 or 2 saves at once and keeps the dialog open. Picking 1
     * closes it and opens the abnormality list with current codes kept checked.
     */
    private void showLabelDialog() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        adapter.add(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getText());
        adapter.add(App.String(R.string.clinical_label_abnormal));
        adapter.add(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNGRADABLE.getText());

        List<String> currentClinicalLabel = getClinicalLabel();
        final int currentlySelectedLabel;
        if (currentClinicalLabel.contains(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getCode())) {
            currentlySelectedLabel = 0;
        } else if (currentClinicalLabel.contains(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNGRADABLE.getCode())) {
            currentlySelectedLabel = 2;
        } else if (currentClinicalLabel.size() > 0) {
            currentlySelectedLabel = 1;
        } else {
            currentlySelectedLabel = -1;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.select_label_cateory);
        b.setPositiveButton(R.string.done, null);
        b.setSingleChoiceItems(adapter, currentlySelectedLabel, (dialogInterface, select) -> {
            switch (select) {
                case 0:
                    setClinicalLabel(Collections.singletonList(Choices.RETINA_SCANNER_CLINICAL_LABELS.HEALTHY.getCode()));
                    break;
                case 1:
                    showDiseaseIndicationsDialog(false);
                    dialogInterface.dismiss();
                    break;
                case 2:
                    setClinicalLabel(Collections.singletonList(Choices.RETINA_SCANNER_CLINICAL_LABELS.UNGRADABLE.getCode()));
                    break;
                default:
                    // Unreachable while the adapter holds exactly three entries.
                    throw new RuntimeException("Unhandled label");
            }
        });
        b.show();
    }

    /**
     * When the measurement is on the server its label overrides the local one. A null label
     * becomes an empty list, so callers can use contains and size directly.
     */
    private List<String> getClinicalLabel() {
        List<String> label = new ArrayList<>();
        if (mInfo.getLocal() != null) {
            label = mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().getClinicalLabel();
        }
        if (mInfo.isAvailableOnServer()) {
            label = mInfo.getServer().getRetinaScanner().getClinicalLabel();
        }
        return  label == null ? new ArrayList<>() : label;
    }

    /**
     * Parallel arrays filled by showDiseaseIndicationsDialog and read by saveNewClinicalLabels:
     * lastCheckedDiseased[i] says whether anomalies[i] is checked, so both must come from the same
     * list.
     */
    Choices.RETINA_SCANNER_CLINICAL_LABELS[] anomalies;
    boolean[] lastCheckedDiseased;
    /**
     * With clearSelection true every box stays unchecked, since a new boolean array starts all
     * false; here it is only called with false.
     */
    private void showDiseaseIndicationsDialog(boolean clearSelection) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
            .setTitle(App.String(R.string.retina_disease_select_label))
            .setNegativeButton("Cancel", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            })
            .setPositiveButton("Save", (dialogInterface, i) -> {
                // Only Save turns the checks into a stored label; Cancel leaves the stored label
                // as it was, even after boxes were toggled.
                saveNewClinicalLabels();
            });

        // The label from the server data picks the list. "left-ac" and "right-ac" use the anterior
        // segment abnormalities; any other or missing label uses the general list.
        String label = mInfo.getServer() != null ? mInfo.getServer().getRetinaScanner().getLabel() : null;
        if ("left-ac".equals(label) || "right-ac".equals(label)) {
            this.lastCheckedDiseased = new boolean[Choices.RETINA_SCANNER_CLINICAL_LABELS_ANTERIOR_SEGMENT_ABNORMALITIES.length];
            anomalies = Choices.RETINA_SCANNER_CLINICAL_LABELS_ANTERIOR_SEGMENT_ABNORMALITIES;
        } else {
            this.lastCheckedDiseased = new boolean[Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES.length];
            anomalies = Choices.RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES;
        }
        String[] labels = new String[lastCheckedDiseased.length];
        List<String> currentlySelectedClinicalLabels = getClinicalLabel();
        for (int i=0; i<lastCheckedDiseased.length; i++) {
            Choices.RETINA_SCANNER_CLINICAL_LABELS abnormality = anomalies[i];
            labels[i] = abnormality.getText();
            if (!clearSelection) {
                lastCheckedDiseased[i] = currentlySelectedClinicalLabels.contains(abnormality.getCode());
            }
        }
        // Each toggle is recorded in lastCheckedDiseased so that Save reads the latest state.
        b.setMultiChoiceItems(labels, lastCheckedDiseased, (dialog, which, isChecked) -> {
            lastCheckedDiseased[which] = isChecked;
        });
        b.show();
    }

    /**
     * Collects the codes of checked entries in list order. For example, checks [false, true, true]
     * give the codes of anomalies[1] and anomalies[2]. No checks give an empty list, which
     * showLabelDialog later shows with nothing preselected.
     */
    private void saveNewClinicalLabels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i< anomalies.length; i++) {
            if (lastCheckedDiseased[i]) {
                labels.add(anomalies[i].getCode());
            }
        }
        setClinicalLabel(labels);
    }

    /**
     * A measurement only on the device gets the label in its local data, and the row is written in
     * the background. A measurement on the server gets it in its server data, is marked
     * label-dirty, and is mirrored into the local data when that exists. The row is then written
     * with all three parts, followed by an offer to upload the label.
     */
    private void setClinicalLabel(List<String> label) {
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = row.getLocalData();
            local.getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(label);
            row.setLocalData(local);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(label);
                // Toasts need the UI thread, so the result is posted back from the background
                // task.
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        } else {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement local = mInfo.getLocal();
            LocalMetadata metadata = mInfo.getMetadata();
            ServerDiagnosticMeasurement server = mInfo.getServer();
            server.getRetinaScanner().setClinicalLabel(label);
            mInfo.getServer().getRetinaScanner().setClinicalLabel(label);
            // Marks the server label as changed on the device; uploadLabel clears the flag after a
            // successful upload.
            metadata.getRetinaScannerMeta().setLabelIsDirty(true);
            if (local != null) {
                local.getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(label);
                mInfo.getLocal().getRetinaScanner().getMeasurement().getRetinaScanner().setClinicalLabel(label);
            }

            AsyncTask.execute(() -> {
                row.setLocalData(local);
                row.setServerData(server);
                row.setMetadata(metadata);
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    promptToUploadLabels();
                });
            });
        }
    }

    /**
     * Must run on the UI thread; every caller here posts it there via runOnUiThread.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }

    /**
     * When the server cannot be reached no prompt appears, and the label stays marked dirty in the
     * metadata.
     */
    private void promptToUploadLabels() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
        new AlertDialog.Builder(activity)
            .setTitle(R.string.upload_label_prompt_title)
            .setMessage(R.string.retina_upload_label_message)
            .setNegativeButton("No", null)
            .setPositiveButton("Yes - Upload", (dialog, which) -> {
                doUploadLabels();
                dialog.dismiss();
            })
            .show();
    }

    /**
     * Success refreshes the caller's view; the done callback is a no-op here.
     */
    private void doUploadLabels() {
        uploadLabel(() ->
                activity.runOnUiThread(this::toastAndRefreshDb),
                () -> {}
        );
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        List<String> label = getClinicalLabel();
        new ClinicianEditLabelApi(activity).callApi(
            new PostRequest.Builder().setMeasurementId(mInfo.getRow().serverId).setRetinaScanner(label).createPostRequest(),
            new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                @Override
                public void onDone() {
                    onUploadDone.run();
                }

                @Override
                public void onSuccess(ServerDiagnosticMeasurement response) {
                    MeasurementDbRow row = mInfo.getRow();
                    row.setServerData(response);
                    LocalMetadata metadata = mInfo.getMetadata();
                    metadata.getRetinaScannerMeta().setLabelIsDirty(false);
                    row.setMetadata(metadata);
                    db.measurements().update(row);
                    mInfo.setRow(row);
                    onUploadSuccessful.run();
                }
            }
        );
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone) {
        String downloadPath = mInfo.getMetadata().getRetinaScannerMeta().getImgPath().replace("cloud://", "");
        // Also stops on a path whose text is the word null.
        if ((!downloadPath.startsWith("/") && !downloadPath.startsWith("http")) || downloadPath.equals("null")) {
            onDone.run();
            return;
        }
        if (!downloadPath.startsWith("http")) {
            downloadPath = storageSettings.getApiSettings().getServerUrl() + downloadPath;
        }
        Log.d(TAG, "Will download " + mInfo.DebugString() + " - from " + downloadPath);
        File cloudFileDir = new File(FolderStructure.getDiabetesRetinaScannerMeasurementsDir(), "" + pInfo.getLocalId());
        cloudFileDir.mkdirs();
        // The saved file keeps the last segment of the download path as its name.
        String dest = new File(cloudFileDir, new File(downloadPath).getName()).getAbsolutePath();
        new DownloadFileFromUrl(activity, downloadPath, dest, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                AsyncTask.execute(() -> {
                    // Database writes stay on this background task; onSuccess runs only after the
                    // new path is stored.
                    updateFilePathInDb(dest);
                    mInfo.getMetadata().getRetinaScannerMeta().setImgPath(dest);
                    onSuccess.run(dest);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception error) {
                // A failed download still runs onDone, so callers can finish their waiting state.
                AsyncTask.execute(onDone);
            }
        }).execute();
    }

    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Retina Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialogInterface, i) -> doDownload())
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void doDownload() {
        // The success callback arrives on a background thread, so the toast and view rebuild are
        // posted to the UI thread.
        downloadMeasurementFile(dest -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getRetinaScannerMeta().setImgPath(dest);
            configureView();
        }), () -> {});
    }

    /**
     * Reloads the row by local id so the new path is written onto the latest stored row rather
     * than onto mInfo's copy; called from the download's background task.
     */
    private void updateFilePathInDb(String path) {
        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadata = row.getMetadata();
        metadata.getRetinaScannerMeta().setImgPath(path);
        row.setMetadata(metadata);
        db.measurements().insert(row);
        mInfo.getMetadata().getRetinaScannerMeta().setImgPath(path);
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Scan?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, i) -> doDelete())
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * Deletes on a background thread, then dismisses the dialog and notifies the caller on the UI
     * thread.
     */
    private void doDelete() {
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

    /**
     * Two checks come before uploading: cloud login, then a server id for the patient, which
     * uploadMeasurement sends as the patient id.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                .setTitle("Cloud login required")
                .setMessage("In order to upload this measurement to the cloud, you will need to log in with your cloud credentials.")
                .setPositiveButton("Login", (dialogInterface, i) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                .setNegativeButton("Cancel", null)
                .show();
            return;
        }

        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null).show();
            return;
        }

        uploadToCloud();
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest req = mInfo.getLocal().getRetinaScanner();
        long before = System.currentTimeMillis();
        Log.v(TAG, "Preping for upload: " + req);
        req.getMeasurement().getRetinaScanner().prepareForUpload();
        req.setPatientId(pInfo.getServerId());
        req.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        Log.v(TAG, "Finished encoding files in " + (System.currentTimeMillis() - before) + " ms");
        new ClinicianAddRetinaScannerMeasurementApi(activity).callApi(
                req,
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement response) {
                        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                        row.setServerData(response);
                        db.measurements().update(row);
                        onUploadSuccessful.run();
                    }
                }
        );
    }

    /**
     * The progress dialog is shown before the call and closed from the done callback on the UI
     * thread. Success also closes the measurement dialog and notifies the caller.
     */
    private void uploadToCloud() {
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement successfully uploaded.");
                    dialog.dismiss();
                    if (onDbStateChanged != null) {
                        onDbStateChanged.run();
                    }
                }),
                () -> activity.runOnUiThread(pd::dismiss)
        );
    }
}
