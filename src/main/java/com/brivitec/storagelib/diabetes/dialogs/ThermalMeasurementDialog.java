/*
 * Shows one thermal scan measurement in a full-screen dialog. From it the user can view or
 * download the scan image, pick a clinical label, upload the scan or its label to the cloud, or
 * delete the scan from the device. The shared MeasurementDbRowInfo holds the local data, server
 * data and metadata. Label edits and deletes change it, save the row through the DiabetesDb
 * measurements table off the UI thread, then return to the UI thread to toast and run the
 * onDbStateChanged callback. show must run first, because it sets the binding, the callback and
 * the dialog that the other methods use.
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
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.ClinicianAddThermalScannerMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest;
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

public class ThermalMeasurementDialog implements MeasurementDialog {
    private static final String TAG = ThermalMeasurementDialog.class.getSimpleName();
    /**
     * View binding set in show and null until then, so configureView and every click handler rely
     * on show having run first.
     */
    private DialogMeasurementType1Binding B;
    private Activity activity;
    private PatientProfileDbRowInfo pInfo;
    private MeasurementDbRowInfo    mInfo;
    private DiabetesDb              db;
    /**
     * Run after any change other screens must reload, such as a label save, upload or delete; it
     * may be null, so each call site checks it.
     */
    private Runnable                onDbStateChanged;
    private StorageSettings         storageSettings;

    /**
     * The measurement dialog itself, assigned once b.show returns; the click handlers read this
     * field at click time, so they see the built dialog.
     */
    private AlertDialog                     dialog;
    /**
     * Label choices in enum order; the adapter positions in showLabelDialog map one to one onto
     * these indices, so a tapped position picks its code directly.
     */
    Choices.THERMAL_CLINICAL_LABELS[]       choices = Choices.THERMAL_CLINICAL_LABELS.values();

    public ThermalMeasurementDialog(Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View    v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);

        // The binding must exist before configureView wires its views, and the view is set on the
        // builder before show builds the dialog.
        B = DataBindingUtil.bind(v);
        configureView();
        b.setView(v);
        dialog = b.show();

        // Resizing comes after show because the dialog's window exists only from then on.
        DialogUtils.MakeDialogFullScreen(dialog);
    }

    /**
     * Prefers the image path in the local measurement's scanner data when every link in that chain
     * is present, then falls back to the path in the thermal metadata, else null; a row with no
     * local data goes straight to the metadata.
     */
    private String getImgPath() {
        LocalMeasurement measurement = (mInfo.getRow() != null) ? mInfo.getRow().getLocalData() : null;

        if(measurement != null && measurement.getThermalScanner() != null
                && measurement.getThermalScanner().getMeasurement().getThermalScanner() != null
                && measurement.getThermalScanner().getMeasurement().getThermalScanner().getThermalImg() != null) {
            return measurement.getThermalScanner().getMeasurement().getThermalScanner().getThermalImg();
        } else {
            if(mInfo.getMetadata().getThermalMeta() != null) {
                return mInfo.getMetadata().getThermalMeta().getThermalImg();
            }
            return null;
        }
    }

    private void configureView() {
        B.titleTv.setText(mInfo.getDescription());
        B.closeImgBtn.setOnClickListener((v) -> dialog.dismiss());

        final String thermalImg = getImgPath();
        // When the file must be fetched first, the download area stays visible and all three of
        // its views open the same download prompt; otherwise the image is decoded from the path
        // and shown. doDownload calls this method again after a download, so listeners may be set
        // more than once.
        if(mInfo.needsFileDownload()) {
            B.downloadLayout.setOnClickListener((v) -> this.onDownloadPressed());
            B.downloadImg.setOnClickListener((v) -> this.onDownloadPressed());
            B.downloadBtn.setOnClickListener((v) -> this.onDownloadPressed());
        }
        else {
            B.downloadLayout.setVisibility(View.GONE);
            B.imgIv.setVisibility(View.VISIBLE);
            B.imgIv.setImageBitmap(BitmapFactory.decodeFile(thermalImg));
        }

        B.uploadBtn.setOnClickListener((v) -> this.promptToUpload());
        // A measurement already on the server gets its upload button disabled; the listener above
        // is still attached.
        if(mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener((v) -> showLabelDialog());
        B.deleteBtn.setOnClickListener((v) -> promptToDelete());
    }

    /**
     * Builds a single-choice list of label texts and pre-selects the entry whose code equals the
     * current label; with no match selIdx stays -1 and nothing is checked, and if two codes
     * matched the later index would win. Each tap saves at once through setClinicalLabel, so Done
     * only closes the list.
     */
    private void showLabelDialog() {
        final ArrayAdapter      adapter     = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        int                     selIdx      = -1;
        String                  currLabel = getClinicalLabel();

        for(int i = 0; i < choices.length; i++) {
            if(choices[i].getCode().equals(currLabel)) {
                selIdx = i;
            }
            adapter.add(choices[i].getText());
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.select_label);
        b.setPositiveButton(R.string.done, null);
        b.setSingleChoiceItems(
                adapter,
                selIdx,
                (dialog, which) -> setClinicalLabel(choices[which].getCode())
        );
        b.show();
    }

    /**
     * Saving follows two paths. A measurement only on the device gets the label in its local
     * scanner data. One on the server gets it in its server data, with the thermal metadata
     * flagged dirty so the label is known to still need uploading, and the local copy updated too
     * when present; the user is then asked to upload.
     */
    private void setClinicalLabel(String label) {
        if(!mInfo.isAvailableOnServer()) {
            final MeasurementDbRow ROW = mInfo.getRow();

            LocalMeasurement data = ROW.getLocalData();
            // The local data read from the row is edited and set back, so the row passed to update
            // carries the new label.
            data.getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
            ROW.setLocalData(data);

            AsyncTask.execute(() -> {
                db.measurements().update(ROW);
                // Keeps the in-memory local object in step with the stored row.
                mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
                // The toast and callback touch views, so they go back to the UI thread.
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
        }
        else {
            final MeasurementDbRow ROW = mInfo.getRow();

            mInfo.getServer().getThermalScanner().setClinicalLabel(label);
            mInfo.getMetadata().getThermalMeta().setLabelIsDirty(true);

            if(mInfo.getLocal() != null) {
                //Also do in local object if available
                LocalMeasurement data = mInfo.getLocal();
                data.getThermalScanner().getMeasurement().getThermalScanner().setClinicalLabel(label);
            }

            AsyncTask.execute(() -> {
                // All three parts are copied into the row before update, so the saved row matches
                // mInfo, dirty flag included.
                ROW.setLocalData(mInfo.getLocal());
                ROW.setServerData(mInfo.getServer());
                ROW.setMetadata(mInfo.getMetadata());
                db.measurements().update(ROW);

                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // The prompt follows the save, so any upload it starts reads the label just
                    // stored.
                    promptToUploadLabels();
                });
            });
        }
    }

    /**
     * Label upload needs cloud credentials; without them the user is offered the cloud login
     * screen instead and nothing is sent.
     */
    private void promptToUploadLabels() {
        if(storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.upload_label_prompt_title)
                    .setMessage(R.string.measurement_upload_label_message)
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes - Upload", (d, w) -> {
                        doUploadLabels();
                        d.dismiss();
                    })
                    .show();
        }
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login",
                            (d,w) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * On success the toast and refresh run on the UI thread; nothing extra happens when the call
     * ends either way.
     */
    private void doUploadLabels() {
        uploadLabel(
                () -> {
                    activity.runOnUiThread(() -> {
                        ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                        if(onDbStateChanged != null) {
                            onDbStateChanged.run();
                        }
                    });
                },
                () -> {}
        );
    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Sends the label from getClinicalLabel for this row's server id; the server's reply then
        // replaces the row's server data.
        new ClinicianEditLabelApi(activity).callApi(
                new PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setThermalScanner(getClinicalLabel())
                        .createPostRequest(),
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement result) {
                        // Stores the returned server measurement, clears the dirty flag set in
                        // setClinicalLabel, saves the row and puts it back into mInfo before
                        // telling the caller.
                        MeasurementDbRow ROW = mInfo.getRow();
                        ROW.setServerData(result);

                        LocalMetadata   metadata = mInfo.getMetadata();
                        metadata.getThermalMeta().setLabelIsDirty(false);
                        ROW.setMetadata(metadata);

                        db.measurements().update(ROW);
                        mInfo.setRow(ROW);

                        onUploadSuccessful.run();
                    }
                }
        );
    }

    /**
     * The server label outranks the local one whenever the measurement is on the server, and null
     * becomes an empty string. E.g. an uploaded scan with a local label but a null server label:
     * the local value is replaced by null, then by an empty string, so no choice is pre-selected.
     */
    private String getClinicalLabel() {
        String currLabel = "";

        if(mInfo.getLocal() != null) {
            currLabel = mInfo.getLocal().getThermalScanner().getMeasurement().getThermalScanner().getClinicalLabel();
        }
        if(mInfo.isAvailableOnServer()) {
            currLabel = mInfo.getServer().getThermalScanner().getClinicalLabel();
        }

        if(currLabel == null) {
            currLabel = "";
        }

        return currLabel;
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if(onDbStateChanged != null) { onDbStateChanged.run(); }
    }


    private void onDownloadPressed() {
        new AlertDialog.Builder(activity)
                .setTitle("Download Thermal Scan From Cloud?")
                .setMessage("This scan was not found on your device. Would you like to download it from the cloud?")
                .setPositiveButton(
                        "Yes Download",
                        (d,w) -> doDownload()
                )
                .setNegativeButton(
                        "No",
                        (d,w) -> d.dismiss()
                )
                .show();
    }

    /**
     * The success callback arrives on a background thread, so the toast, metadata change and view
     * rebuild go through runOnUiThread; configureView then reads the new image path.
     */
    private void doDownload() {
        downloadMeasurementFile(
                (localFileName) -> {
                    activity.runOnUiThread(() -> {
                        ToastUtils.toast(activity, "Download complete");
                        mInfo.getMetadata().getThermalMeta().setThermalImg(localFileName);
                        configureView();
                    });
                },
                () -> {
                    //Do nothing
                }
        );
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        String      url         = mInfo.getMetadata().getThermalMeta().getThermalImg().replace("cloud://", "");
        if(!url.startsWith("http")) { url = storageSettings.getApiSettings().getServerUrl() + url; }
        // Files go into one folder per patient local id under the thermal measurements directory
        // and keep the URL's last path part as their name; mkdirs leaves an existing folder as it
        // is.
        File        destFolder  = new File(FolderStructure.getDiabetesThermalMeasurementsDir(), "" + pInfo.getLocalId());
        destFolder.mkdirs();
        String      destination = (new File(destFolder, new File(url).getName())).getAbsolutePath();

        new DownloadFileFromUrl(
                activity,
                url,
                destination,
                new DownloadFileFromUrl.DownloadListener() {
                    @Override
                    public void onComplete() {
                        // The database write stays off the UI thread, so the path update and both
                        // callbacks run in one background task in that order; callers must switch
                        // threads themselves for UI work.
                        AsyncTask.execute(() -> {
                            updateThermalImagePathInMetadata(destination);
                            onSuccess.run(destination);
                            onDone.run();
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failure only ends the operation: onSuccess is not called and the
                        // metadata keeps its old path.
                        onDone.run();
                    }
                }
        ).execute();
    }

    /**
     * Reloads the stored row by local id so the write starts from the database copy, changes only
     * its thermal image path, writes it back with insert, and mirrors the path into mInfo.
     */
    private void updateThermalImagePathInMetadata(String destination) {
        MeasurementDbRow originalRow = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
        LocalMetadata    newMetadata = originalRow.getMetadata();
        newMetadata.getThermalMeta().setThermalImg(destination);
        originalRow.setMetadata(newMetadata);
        db.measurements().insert(originalRow);
        mInfo.getMetadata().getThermalMeta().setThermalImg(destination);
    }


    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Thermal Scan?")
                .setMessage("Are you sure you want to delete this scan from your device?")
                .setPositiveButton("Delete", (d, w) -> { doDelete(); })
                .setNegativeButton("Cancel", (d,w) -> { d.dismiss(); })
                .show();
    }

    /**
     * The delete runs off the UI thread; the dialog closes and other screens refresh only once it
     * has finished.
     */
    private void doDelete() {
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Scan deleted");
                dialog.dismiss();
                if(onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        });
    }

    /**
     * Upload needs cloud credentials and a patient already on the server, since uploadMeasurement
     * sends the patient's server id; each missing condition gets its own explanatory dialog
     * instead.
     */
    private void promptToUpload() {
        if(storageSettings.isLoggedInWithCloudCredentials()) {
            if(pInfo.getServerId() != null) {
                uploadToCloud();
            }
            else {
                new AlertDialog.Builder(activity)
                        .setTitle("Upload Patient Profile First")
                        .setMessage("Patient profile for "
                                + pInfo.getName()
                                + " has not yet been uploaded to cloud."
                                + " Upload the patient profile from the patient selection page.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        }
        else {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this scan to the cloud, you will need to log in with your cloud credentials.")
                    .setPositiveButton("Login",
                            (d,w) -> ClinicianLoginActivity.startCloudLoginActivity(activity))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request object comes from the local data and is changed in place before sending.
        final com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest post = mInfo.getLocal().getThermalScanner();

        Log.v(TAG, "Preping for upload: " + post);
        if(post.getMeasurement().getThermalScanner() == null) {
            //No scanner data in the request, so rebuild it from the stored metadata.
            LocalMetadata.ThermalMeta meta = mInfo.getMetadata().getThermalMeta();
            post.getMeasurement().setThermalScanner(new com.brivitec.apilib.apis.diabetes
                    .diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.DiagnosticMeasurement.ThermalScanner(
                            meta.getFilterNumber(),
                            meta.getThermalImg(),
                            meta.getThermalCsv(),
                            meta.getThermalSettings()
            ));
        }

        post.getMeasurement().getThermalScanner().prepareForUpload();
        // The patient's server id and the active user group are set right before sending.
        post.setPatientId(pInfo.getServerId());
        post.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddThermalScannerMeasurementApi(activity)
                .callApi(post,
                        new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                            @Override
                            public void onDone() {
                                onUploadDone.run();
                            }

                            @Override
                            public void onSuccess(ServerDiagnosticMeasurement result) {
                                // The row is re-read by local id so the write builds on the stored
                                // copy; only its server data changes.
                                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                                row.setServerData(result);
                                db.measurements().update(row);
                                onUploadSuccessful.run();
                            }
                        });
    }

    private void    uploadToCloud() {
        // This local progress dialog shadows the field: this.dialog below is the measurement
        // dialog, closed with the refresh on success, while the progress dialog closes when the
        // call ends either way.
        final ProgressDialog dialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                () -> {
                    activity.runOnUiThread(() -> {
                        ToastUtils.toast(activity, "Scan successfully uploaded.");
                        this.dialog.dismiss();
                        if(onDbStateChanged != null) {
                            onDbStateChanged.run();
                        }
                    });
                },
                () -> {
                    activity.runOnUiThread(() -> dialog.dismiss());
                }
        );
    }
}
