/*
 * Shows one thermal-scanner measurement of a patient in a full-screen dialog, where a clinician
 * can view the scan image, download it from the cloud, upload the scan, pick a clinical label and
 * delete the row. show() inflates and binds the layout, and configureView wires each button to a
 * prompt method; the prompts lead to the MeasurementDialog methods uploadMeasurement, uploadLabel
 * and downloadMeasurementFile, which call server APIs and then write the row through
 * db.measurements(). mInfo holds the local, server and metadata copies of the measurement, which
 * are changed in memory and then persisted. show() must run before any button handler, because it
 * sets B, dialog and onDbStateChanged; onDbStateChanged is run after each database change so the
 * caller can reload.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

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
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.ClinicianAddThermalScannerMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.DialogUtils;
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class ThermalMeasurementDialog implements MeasurementDialog {
    private static final String TAG = ThermalMeasurementDialog.class.getSimpleName();
    private Runnable onDbStateChanged;
    private DialogMeasurementType1Binding B;
    private PatientProfileDbRowInfo pInfo;
    private PulmonaryDb db;
    private Activity activity;
    private AlertDialog dialog;
    private MeasurementDbRowInfo mInfo;
    private StorageSettings storageSettings;
    /**
     * The order of these enum values fixes the positions in the label list, so the index a tap
     * returns maps straight back to a code.
     */
    Choices.THERMAL_CLINICAL_LABELS[] choices = Choices.THERMAL_CLINICAL_LABELS.values();


    /**
     * Only stores references and creates the settings reader; no view or database work happens
     * until show().
     */
    public ThermalMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(contentView);
        configureView();
        ad.setView(contentView);
        // The shown dialog is kept so the close, delete and upload-success handlers can dismiss it
        // later.
        dialog = ad.show();
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    private void configureView() {
        //set name and on click listener for the X
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        if (mInfo.getMetadata().getThermalMeta() != null && !mInfo.getMetadata().getThermalMeta().getThermalImg().startsWith("cloud://")) {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(mInfo.getMetadata().getThermalMeta().getThermalImg()));
        }
        B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
        B.downloadImg.setOnClickListener(v -> onDownloadPressed());
        B.downloadBtn.setOnClickListener(v -> onDownloadPressed());
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement that already has a server copy cannot be uploaded again from here.
        if (mInfo.isAvailableOnServer()) B.uploadBtn.setEnabled(false);
        B.labelBtn.setOnClickListener((v) -> showLabelDialog());
        B.deleteBtn.setOnClickListener((v) -> promptToDelete());
    }

    private void showLabelDialog() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity,
                android.R.layout.select_dialog_singlechoice);
        // Stays -1, so no item is preselected, when the current label matches none of the codes.
        int indexToCheck = -1;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel()))
                indexToCheck = i;
            arrayAdapter.add(choices[i].getText());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        // Each tap saves the label right away; the Done button has no listener of its own and only
        // closes the list.
        builder.setSingleChoiceItems(arrayAdapter, indexToCheck, (dialog, which) -> {
            String code = choices[which].getCode();
            setClinicalLabel(code);
        });
        builder.show();
    }

    /**
     * Takes one of two paths. If the measurement exists only locally, the label is written into
     * the row's local data and persisted. Otherwise the server copy and the local copy (when
     * present) are changed, the label is marked dirty, all three copies are written to the row,
     * and the user is offered an upload.
     */
    private void setClinicalLabel(final String clinicalLabel) {
        if (!mInfo.isAvailableOnServer()) {
            final MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement measure = row.getLocalData();
            measure.getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);
            row.setLocalData(measure);
            // The database write runs off the UI thread, and the toast and refresh are posted back
            // with runOnUiThread.
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                // Mirrors the change into mInfo's local copy so a later getClinicalLabel call
                // returns the new code.
                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                });
            });
            return;
        }
        // On the server path the row receives the in-memory copies inside the background task, so
        // the database stays in step with mInfo.
        final MeasurementDbRow row = mInfo.getRow();
        //update clinical label in the server object
        mInfo.getServer().getThermalScanner().setClinicalLabel(clinicalLabel);
        //mark the label as changed so it still needs to be uploaded
        mInfo.getMetadata().getThermalMeta().setLabelDirty(true);

        //only if local data is available update the local measurement object
        if (mInfo.getLocal() != null)
            mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(clinicalLabel);
        // All three copies are set on the row before the update so the dirty flag is persisted
        // together with the new label.
        AsyncTask.execute(() -> {
            row.setLocalData(mInfo.getLocal());
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                toastAndRefreshDb();
                promptToUploadLabels();
            });
        });
    }

    /**
     * Without cloud credentials this only offers the login screen and returns; the label stays
     * saved locally with its dirty flag set.
     */
    private void promptToUploadLabels() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log in with your cloud " +
                            "credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upload_label_prompt_title)
                .setMessage(R.string.measurement_upload_label_message)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes - Upload", (dialog, which) -> {
                    doUploadLabels();
                    dialog.dismiss();
                })
                .show();
    }


    /**
     * Failure passes DO_NOTHING, so on error no message is shown and the dirty flag stays set.
     */
    private void doUploadLabels() {
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), RunnableUtils.DO_NOTHING);
    }

    /**
     * The server label overrides the local one whenever the measurement is on the server; a null
     * label is returned as an empty string, never as null.
     */
    private String getClinicalLabel() {
        String label = "";
        if (mInfo.getLocal() != null) label = mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().getClinicalLabel();
        if (mInfo.isAvailableOnServer())
            label = mInfo.getServer().getThermalScanner().getClinicalLabel();
        return label != null ? label : "";
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    /**
     * Only confirms; the download starts in doDownload once the user accepts.
     */
    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Thermal Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton("Yes Download", (dialog, which) -> {
                    doDownload();
                }).setNegativeButton("No", ((dialog, which) -> dialog.dismiss())).show();
    }

    /**
     * The success callback arrives on a background thread, so the toast and view rebuild are
     * posted to the UI thread; configureView then sees a local path and shows the image.
     */
    private void doDownload() {
        downloadMeasurementFile(thermalImgLocation -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Download complete");
            mInfo.getMetadata().getThermalMeta().setThermalImg(thermalImgLocation);
            configureView();
        }), RunnableUtils.DO_NOTHING);
    }

    /**
     * Reloads the row by local id and changes only the image path in its metadata before writing
     * it back, then keeps mInfo in step. It runs on the download's background thread because it
     * touches the database.
     */
    private void updateThermalImagePathInMetadata(String thermalImgLocation) {
        MeasurementDbRow rowToUpdate = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata metadataToUpdate = rowToUpdate.getMetadata();
        metadataToUpdate.getThermalMeta().setThermalImg(thermalImgLocation);
        rowToUpdate.setMetadata(metadataToUpdate);
        db.measurements().insert(rowToUpdate);
        mInfo.getMetadata().getThermalMeta().setThermalImg(thermalImgLocation);
    }

    /**
     * Deletion needs this confirmation; only the Delete button reaches doDelete.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Thermal Scan?")
                .setMessage("Are you sure you want to delete this scan from your device?")
                .setPositiveButton("Delete", (d, w) -> {
                    doDelete();
                })
                .setNegativeButton("Cancel", ((dialog, which) -> dialog.dismiss()))
                .show();
    }

    /**
     * Removes the row held by mInfo, then on the UI thread closes the dialog and asks the caller
     * to refresh.
     */
    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                //update the view and the db
                ToastUtils.toast(activity, "Scan deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    /**
     * Checks two preconditions in order: a cloud login, then a server id for the patient, which
     * uploadMeasurement sends as the patient id.
     */
    private void promptToUpload() {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this scan to the cloud, you will need to log in with your cloud " +
                            "credentials.")
                    .setPositiveButton("Login", (dialog, which) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
        }
        if (pInfo.getServerId() == null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Upload Patient Profile First")
                    .setMessage("Patient profile for " + pInfo.getName() + " has not yet been uploaded to cloud. " +
                            "Upload the patient profile from the patient selection page.")
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        uploadToCloud();
    }


    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The upload body is the local copy's request object; when it has no thermal-scanner
        // section, one is built from the filter number, image, CSV and settings in the metadata.
        PostRequest dataToUpload = mInfo.getLocal().getThermalScanner();
        Log.v(TAG,"Preping for upload: " + dataToUpload);
        //If no upload data exists pull from metadata
        if (dataToUpload.getMeasurement().getThermalScanner() == null){
            LocalMetadata.ThermalMeta metadata = mInfo.getMetadata().getThermalMeta();
            dataToUpload.getMeasurement().setThermalScanner(new PostRequest.DiagnosticMeasurement.ThermalScanner(metadata.getFilterNumber(), metadata.getThermalImg(), metadata.getThermalCsv(), metadata.getThermalSettings()));
        }

        // prepareForUpload runs on the thermal-scanner section before the patient and user-group
        // ids are filled in.
        dataToUpload.getMeasurement().getThermalScanner().prepareForUpload();
        dataToUpload.setPatientId(pInfo.getServerId());
        dataToUpload.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddThermalScannerMeasurementApi(activity).callApi(dataToUpload, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement obj) {
                //fill in the server id
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(obj);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        // Sends the row's server id as the measurement id together with the label from
        // getClinicalLabel, which prefers the server copy.
        new ClinicianEditLabelApi(activity).callApi(new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder().setMeasurementId(mInfo.getRow().serverId).setThermalScanner(getClinicalLabel()).createPostRequest(), new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement obj) {
                // Unlike uploadMeasurement, this uses mInfo's row directly, stores the response
                // and the cleared dirty flag, then puts the row back into mInfo so both agree.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(obj);

                LocalMetadata metadata = mInfo.getMetadata();
                metadata.getThermalMeta().setLabelDirty(false);
                row.setMetadata(metadata);

                db.measurements().update(row);
                mInfo.setRow(row);
                onSuccess.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(MeasurementDialog.OnDownloadSuccessful onSuccess, Runnable onDone) {
        String thermalImgLocation = mInfo.getMetadata().getThermalMeta().getThermalImg().replace("cloud://", "");
        if (!thermalImgLocation.startsWith("http")) {
            thermalImgLocation = storageSettings.getApiSettings().getServerUrl() + thermalImgLocation;
        }
        // Files are saved in a folder named after the patient's local id under the pulmonary
        // directory; mkdirs does nothing if the folder already exists.
        File saveDir = new File(FolderStructure.getPulmonaryDir(), pInfo.getLocalId() + "");
        saveDir.mkdirs();
        String saveName = thermalImgLocation;
        // The saved file keeps the last path segment of the URL, so "scans/a.png" lands at
        // <patient folder>/a.png.
        String save = new File(saveDir, new File(saveName).getName()).getAbsolutePath();
        final String dest = save;
        String finalThermalImgLocation = thermalImgLocation;
        DownloadFileFromUrl down = new DownloadFileFromUrl(activity, finalThermalImgLocation, dest, new DownloadFileFromUrl.DownloadListener() {
            @Override
            public void onComplete() {
                // On completion the metadata update, onSuccess and onDone all run on one
                // background thread, so callers must post any UI work themselves.
                AsyncTask.execute(() -> {
                    updateThermalImagePathInMetadata(dest);
                    mInfo.getMetadata().getThermalMeta().setThermalImg(dest);
                    onSuccess.run(dest);
                    onDone.run();
                });
            }

            @Override
            public void onError(Exception e) {
                // An error only runs onDone; with doDownload's DO_NOTHING, a failed download shows
                // no message.
                AsyncTask.execute(onDone);
            }
        });
        down.execute();
    }

    private void uploadToCloud() {
        // The progress dialog is dismissed through the onUploadDone callback; a successful upload
        // also closes the measurement dialog and refreshes the caller.
        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Scan successfully uploaded.");
            dialog.dismiss();
            //make sure to refresh db browser in case info about which measurements were uploaded has changed
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> activity.runOnUiThread(pd::dismiss));
    }
}
