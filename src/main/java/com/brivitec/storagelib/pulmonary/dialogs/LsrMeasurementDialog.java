/*
 * Shows an Android dialog for one lung sound recorder measurement, where the user can play a local
 * recording or download a cloud one, upload it, pick a clinical label and delete it. show inflates
 * and binds the layout, and configureView wires each button to a prompt that leads to database or
 * API work. That work often runs on a background thread through AsyncTask.execute and comes back
 * to the UI thread to toast and run the onDbStateChanged callback given to show. The mInfo object
 * is shared state: label edits, downloads and uploads write to both it and the stored row, so
 * later reads in this dialog see the new values. uploadMeasurement, uploadLabel and
 * downloadMeasurementFile touch no view, so they work without show having been called.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.ClinicianAddLsrMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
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
import com.brivitec.storagelib.utils.DownloadFileFromUrl;
import com.brivitec.storagelib.utils.FileViewer;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;

public class LsrMeasurementDialog implements MeasurementDialog {

    private final static String TAG = "LsrMeasurementDialog";

    /**
     * Measurement table access used for every read, update, insert and delete of this
     * measurement's row.
     */
    private PulmonaryDb db;
    /**
     * Assigned only in show, so it stays null if the dialog was never shown; every use checks for
     * null first.
     */
    private Runnable onDbStateChanged;
    private Activity activity;
    private PatientProfileDbRowInfo pInfo;
    private MeasurementDbRowInfo mInfo;
    /**
     * View binding created in show; configureView and every other method that reads it need show
     * to have run first.
     */
    private DialogMeasurementType1Binding B;
    /**
     * The dialog returned by show; the close button, a successful delete and a successful upload
     * dismiss it. The button lambdas read this field only when clicked, after show has assigned
     * it.
     */
    private AlertDialog dialog;

    private StorageSettings storageSettings;

    /**
     * The label picked for each category in showLabelDialog, or null if nothing was picked in this
     * dialog; uploadLabel falls back to the server's stored label for any that are null.
     */
    Choices.LSR_VOICED_CLINICAL_LABELS voicedClinicalLabel;
    Choices.LSR_COUGH_CLINICAL_LABELS coughLabel;
    Choices.LSR_BREATHING_CLINICAL_LABELS breathingClinicalLabel;

    /**
     * Only stores its arguments; StorageSettings built from the activity supplies the API settings
     * and cloud login state used later.
     */
    public LsrMeasurementDialog(Activity activity,
                                PulmonaryDb db,
                                PatientProfileDbRowInfo pInfo,
                                MeasurementDbRowInfo mInfo) {

        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;

    }

    /**
     * Keeps the callback for later refreshes, then inflates, binds and configures the view before
     * the AlertDialog is built and shown.
     */
    @Override
    public void show(Runnable onDbStateChanged) {

        this.onDbStateChanged = onDbStateChanged;
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater()
                .inflate(R.layout.dialog_measurement_type1, null);
        // Binding the view inflated without a parent gives B its child views; configureView below
        // depends on B being set here.
        B = DataBindingUtil.bind(view);

        configureView();


        b.setView(view);
        dialog = b.show();
    }


    /**
     * Sets the title and every button listener. onDownloadClicked calls it again after a download,
     * so that the recording's new local path swaps the download layout for the player.
     */
    private void configureView() {

        B.titleTv.setText(mInfo.getDescription());

        // Setup the close button.
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        // If this is not a cloud recording, then go to the normal "play" screen...
        if (mInfo.getMetadata().getLsrMeta() != null) {
            if (!mInfo.getMetadata().getLsrMeta().getWavPath().startsWith("cloud://")) {
                B.downloadLayout.setVisibility(View.GONE);
                B.playerLayout.setVisibility(View.VISIBLE);
                B.playBtn.setOnClickListener(v -> playSound());
            }
        }

        // --------------------
        // Download
        // --------------------
        // The download stuff.
        B.downloadLayout.setOnClickListener(v -> onDownloadPressed());
        // Three separate views lead to the same confirmation, so a tap anywhere on the download
        // area behaves the same.
        B.downloadImg.setOnClickListener(v -> onDownloadPressed());
        B.downloadBtn.setOnClickListener(v -> onDownloadPressed());

        // Upload stuff...
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // A measurement already on the server cannot be uploaded again from this dialog.
        if (mInfo.isAvailableOnServer()) {
            // Then this file has already been uploaded. Disable the button.
            B.uploadBtn.setEnabled(false);
        }


        // For when you press the labels button
        B.labelBtn.setOnClickListener(v -> showLabelDialog());


        // --------------------
        // Delete
        // --------------------
        B.deleteBtn.setOnClickListener(v -> promptToDelete());

    }

    /**
     * Repeats the cloud check because a cloud path names no local file. Local files are handed to
     * FileViewer to open.
     */
    private void playSound() {
        String wavPath = mInfo.getMetadata().getLsrMeta().getWavPath();
        if (wavPath.startsWith("cloud://")) {
            return;
        }
        FileViewer.viewFile(activity, new File(wavPath));
    }


    /**
     * Downloading needs the user's confirmation first; "No" only closes this prompt and keeps the
     * measurement dialog open.
     */
    private void onDownloadPressed() {

        new AlertDialog.Builder(activity)
                .setTitle("Download Recording From Cloud?")
                .setMessage("This recording was not found on your device. " +
                        "Would you like to download it from the cloud?")
                .setPositiveButton("Download",
                        (dialog, which) -> onDownloadClicked())
                .setNegativeButton("No",
                        (dialog, which) -> dialog.dismiss())
                .show();


    }

    /**
     * Needs local LSR data and a patient server id. prepareForUpload runs on the request before
     * the patient and user group ids are set. onUploadDone runs from the callback's onDone, and
     * onUploadSuccessful runs only after the server result has been saved to the row.
     */
    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {

        // The upload request is the local measurement object itself, so the changes below also
        // land on mInfo's local data.
        PostRequest postRequest = mInfo.getLocal().getLsr();
        postRequest.getMeasurement().getLungSoundRecorder().prepareForUpload();

        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(
                storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddLsrMeasurementApi(activity).callApi(postRequest,
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onUploadDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

                        // The row is read again from the database by local id, so the server data
                        // is added to the stored copy rather than to mInfo's row.
                        MeasurementDbRow row = db
                                .measurements()
                                .getRowWithLocalId(mInfo.getRow().localId);

                        // Update the row with the new server info.
                        row.setServerData(serverDiagnosticMeasurement);
                        db.measurements().update(row);

                        onUploadSuccessful.run();
                    }
                });
    }

    /**
     * Sends all three category labels together, keyed by the measurement's server id. When a
     * category has no pick in this dialog, the server object must exist to supply its stored
     * label. On success the dirty flag set by setClinicalLabel is cleared.
     */
    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {

        ClinicianEditLabelApi api = new ClinicianEditLabelApi(activity);

        // Each category sends the code picked in this dialog, or else the label stored on the
        // server copy (a bulk sync builds a fresh dialog). The server id identifies the record.
        com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest post =
                new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setLungSoundRecorder(
                        new com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest.LungSoundRecorderLabels(
                                coughLabel != null ? coughLabel.getCode() : mInfo.getServer().getLungSoundRecorder().getCoughClinicalLabel(),
                                voicedClinicalLabel != null ? voicedClinicalLabel.getCode() : mInfo.getServer().getLungSoundRecorder().getVoiceClinicalLabel(),
                                breathingClinicalLabel != null ? breathingClinicalLabel.getCode() : mInfo.getServer().getLungSoundRecorder().getBreathingClinicalLabel())
                )
                .createPostRequest();

        api.callApi(post, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

                // Here mInfo's own row is updated rather than a fresh read, so its metadata is
                // already in memory to change.
                MeasurementDbRow row = mInfo.getRow();
                row.setServerData(serverDiagnosticMeasurement);
                LocalMetadata lm = mInfo.getMetadata();
                // Clearing the flag marks the label as in sync with the server; setClinicalLabel
                // sets it again on the next edit.
                lm.getLsrMeta().setLabelDirty(false);
                row.setMetadata(lm);

                db.measurements().update(row);

                // Update the metadata -- this will likely be queried again by the receiving activity.
                mInfo.setRow(row);

                onSuccess.run();
            }
        });

    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        // The path would be the cloud location.
        String path = mInfo.getMetadata().getLsrMeta().getWavPath();

        // Removing the marker leaves either a full http URL or a path relative to the server.
        path = path.replace("cloud://", "");

        String url;

        // Paths that are not full URLs are relative to the server URL.
        if (!path.startsWith("http")) {
            // url is based on the serverUrl.
            String baseUrl = storageSettings.getApiSettings().getServerUrl();
            // The two parts are joined with no separator added, so the server URL and the path
            // must carry the slash between them.
            url = baseUrl + path;
        } else {
            url = path;
        }


        // Each patient has a folder named by the patient's local id; mkdirs creates it, with any
        // missing parents, when it does not exist yet.
        File patientDir = new File(FolderStructure.getLsrMeasurementsDir(),
                pInfo.getLocalId() + "");

        patientDir.mkdirs();

        // Now download the file in a new asynctask.
        File fName = new File(url);

        // The file name is taken from the URL's last segment, for example ".../rec/a.wav" gives
        // a.wav.
        File destFile = new File(patientDir, fName.getName());
        String destPath = destFile.getAbsolutePath();

        DownloadFileFromUrl dwn =
                new DownloadFileFromUrl(activity,
                        url,
                        destPath, new DownloadFileFromUrl.DownloadListener() {
                    @Override
                    public void onComplete() {

                        // The database write runs off the UI thread, and onSuccess and onDone are
                        // called on that same background thread. Callers must post any UI work
                        // themselves, as onDownloadClicked does.
                        AsyncTask.execute(() -> {
                            updateWavPathInMetadata(destPath);
                            mInfo.getMetadata().getLsrMeta().setWavPath(destPath);
                            onSuccess.run(destPath);
                            onDone.run();
                        });

                    }

                    // On failure only onDone runs; the metadata keeps its cloud path, so the
                    // download can be tried again.
                    @Override
                    public void onError(Exception e) {
                        // Could not do download... of course the requestor should handle this...
                        onDone.run();
                    }
                });

        dwn.execute();


    }

    /**
     * Reads the voiced flag from local data first, then from the server copy, and treats a
     * measurement with neither as not voiced.
     */
    private boolean isVoiced() {

        if (mInfo.getLocal() != null) {
            return mInfo.getLocal().getLsr()
                    .getMeasurement()
                    .getLungSoundRecorder()
                    .getVoiced();
        }

        if (mInfo.getServer() != null) {
            return mInfo.getServer()
                    .getLungSoundRecorder()
                    .getVoiced();
        }

        return false;
    }

    /**
     * Cough is chosen by an exact, case-sensitive match on the area name. Putting the literal
     * first keeps a null area name from throwing.
     */
    private boolean isCough() {
        String areaName = mInfo.getMetadata().getLsrMeta().getAreaName();
        return "Cough".equals(areaName);
    }

    /**
     * Takes the label for the category that applies, checking cough, then voiced, then breathing.
     * When the measurement is on the server, the server label replaces the local one. A null label
     * becomes "", so the comparisons in showLabelDialog then select no item.
     */
    private String getClinicalLabel() {
        String clinicalLabel = "";

        LocalMeasurement localData = mInfo.getLocal();
        if (localData != null) {
            if (isCough()) {
                clinicalLabel = mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .getCoughClinicalLabel();
            } else if (isVoiced()) {
                clinicalLabel = mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .getVoiceClinicalLabel();
            } else {
                clinicalLabel = mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .getBreathingClinicalLabel();
            }
        }

        if (mInfo.isAvailableOnServer()) {
            // Get the label from the server object.
            if (isCough()) {
                clinicalLabel = mInfo.getServer()
                        .getLungSoundRecorder()
                        .getCoughClinicalLabel();
            } else if (isVoiced()) {
                clinicalLabel = mInfo.getServer()
                        .getLungSoundRecorder()
                        .getVoiceClinicalLabel();
            } else {
                clinicalLabel = mInfo.getServer()
                        .getLungSoundRecorder()
                        .getBreathingClinicalLabel();
            }
        }

        return clinicalLabel != null ? clinicalLabel : "";
    }

    /**
     * Offers the choices for the measurement's single category, decided in the same cough, voiced,
     * breathing order as everywhere else. Each tap saves at once through setClinicalLabel; the
     * Done button has no listener and only closes the list.
     */
    private void showLabelDialog() {

        ArrayAdapter<String> lvAdapter;

        String clinicalLabel = getClinicalLabel();
        if (isCough()) {
            lvAdapter = new ArrayAdapter<>(
                    activity,
                    android.R.layout.select_dialog_singlechoice);

            Choices.LSR_COUGH_CLINICAL_LABELS[] labels =
                    Choices.LSR_COUGH_CLINICAL_LABELS.values();

            // -1 tells the single-choice list to preselect nothing, which happens when the stored
            // code matches no choice.
            int checkedItem = -1;

            // Items are added in values() order, so the clicked index which maps back to the same
            // enum constant in the listener.
            for (int i = 0; i < labels.length; i++) {
                Choices.LSR_COUGH_CLINICAL_LABELS lbl = labels[i];
                lvAdapter.add(lbl.getText());
                if (lbl.getCode().equals(clinicalLabel)) {
                    checkedItem = i;
                }
            }

            DialogInterface.OnClickListener dl = (dialog, which) -> {
                // Keeping the picked constant lets uploadLabel send it later, even if this
                // dialog's local objects are changed again.
                coughLabel =
                        Choices.LSR_COUGH_CLINICAL_LABELS
                                .values()[which];
                setClinicalLabel(Choices.LSR_COUGH_CLINICAL_LABELS
                        .values()[which].getCode());
            };

            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setTitle(R.string.select_label);
            b.setPositiveButton(R.string.done, null);
            b.setSingleChoiceItems(lvAdapter,
                    checkedItem,
                    dl);
            b.show();

        } else {

            if (isVoiced()) {
                lvAdapter = new ArrayAdapter<>(
                        activity,
                        android.R.layout.select_dialog_singlechoice);

                Choices.LSR_VOICED_CLINICAL_LABELS[] labels =
                        Choices.LSR_VOICED_CLINICAL_LABELS.values();

                // Same pattern as the cough list: -1 unless the stored code matches a voiced
                // choice.
                int checkedItem = -1;

                for (int i = 0; i < labels.length; i++) {
                    Choices.LSR_VOICED_CLINICAL_LABELS lbl = labels[i];
                    lvAdapter.add(lbl.getText());
                    if (lbl.getCode().equals(clinicalLabel)) {
                        checkedItem = i;
                    }
                }

                // The pick is stored for uploadLabel and then saved through setClinicalLabel.
                DialogInterface.OnClickListener dl = (dialog, which) -> {
                    voicedClinicalLabel =
                            Choices.LSR_VOICED_CLINICAL_LABELS
                                    .values()[which];
                    setClinicalLabel(Choices.LSR_VOICED_CLINICAL_LABELS
                            .values()[which].getCode());
                };

                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.select_label);
                b.setPositiveButton(R.string.done, null);
                b.setSingleChoiceItems(lvAdapter,
                        checkedItem,
                        dl);
                b.show();

            } else {
                lvAdapter = new ArrayAdapter<>(
                        activity,
                        android.R.layout.select_dialog_singlechoice);

                Choices.LSR_BREATHING_CLINICAL_LABELS[] labels =
                        Choices.LSR_BREATHING_CLINICAL_LABELS.values();

                // Same pattern again: -1 unless the stored code matches a breathing choice.
                int checkedItem = -1;

                for (int i = 0; i < labels.length; i++) {
                    Choices.LSR_BREATHING_CLINICAL_LABELS lbl = labels[i];
                    lvAdapter.add(lbl.getText());
                    if (lbl.getCode().equals(clinicalLabel)) {
                        checkedItem = i;
                    }
                }

                // The pick is stored for uploadLabel and then saved through setClinicalLabel.
                DialogInterface.OnClickListener dl = (dialog, which) -> {
                    breathingClinicalLabel =
                            Choices.LSR_BREATHING_CLINICAL_LABELS
                                    .values()[which];
                    setClinicalLabel(Choices.LSR_BREATHING_CLINICAL_LABELS
                            .values()[which].getCode());
                };

                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.select_label);
                b.setPositiveButton(R.string.done, null);
                b.setSingleChoiceItems(lvAdapter,
                        checkedItem,
                        dl);
                b.show();

            }
        }

    }


    /**
     * Shows a toast, so it must run on the UI thread; its callers reach it through runOnUiThread.
     */
    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null) {
            onDbStateChanged.run();
        }
    }


    /**
     * Takes one of two paths. Without a server copy, it writes the label into the row's local data
     * and into mInfo's local object, then saves the row in the background. With a server copy, it
     * writes the label into the server object, marks the label dirty, saves all three parts, and
     * then asks about uploading.
     */
    private void setClinicalLabel(String label) {

        if (!mInfo.isAvailableOnServer()) {
            // This is just a local thing... update the db and refresh the view.
            // Grab the local data in order to set the clinical label.
            MeasurementDbRow row = mInfo.getRow();
            // Both the row's local data and mInfo's local object get the label, so each holds it
            // whether or not they are the same object.
            LocalMeasurement lm = row.getLocalData();
            if (isCough()) {
                lm.getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setCoughClinicalLabel(label);
                mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setCoughClinicalLabel(label);

            } else if (isVoiced()) {
                lm.getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setVoiceClinicalLabel(label);
                mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setVoiceClinicalLabel(label);

            } else {
                lm.getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setBreathingClinicalLabel(label);
                mInfo.getLocal().getLsr()
                        .getMeasurement()
                        .getLungSoundRecorder()
                        .setBreathingClinicalLabel(label);

            }
            row.setLocalData(lm);
            // The database write stays off the UI thread; the toast and refresh are posted back to
            // it afterwards.
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                activity.runOnUiThread(this::toastAndRefreshDb);
            });
            // Returning here keeps a local-only measurement from reaching the server branch below.
            return;
        }

        MeasurementDbRow row = mInfo.getRow();
        // Just set the label to the obj.
        if (isCough()) {
            mInfo.getServer()
                    .getLungSoundRecorder()
                    .setCoughClinicalLabel(label);

        } else if (isVoiced()) {
            mInfo.getServer()
                    .getLungSoundRecorder()
                    .setVoiceClinicalLabel(label);

        } else {
            mInfo.getServer()
                    .getLungSoundRecorder()
                    .setBreathingClinicalLabel(label);

        }
        // The dirty flag records a label edit not yet sent; uploadLabel clears it on success.
        mInfo.getMetadata()
                .getLsrMeta()
                .setLabelDirty(true);

        // All three parts are copied onto the row just before saving, so the saved row matches
        // mInfo.
        AsyncTask.execute(() -> {
            row.setLocalData(mInfo.getLocal());
            row.setServerData(mInfo.getServer());
            row.setMetadata(mInfo.getMetadata());
            // Then update the local database...
            db.measurements().update(row);

            activity.runOnUiThread(() -> {
                toastAndRefreshDb();

                // Ask user if you want to upload the label to the cloud...
                promptToUploadLabels();
            });
        });

    }

    /**
     * Label upload needs cloud credentials; without them the user is offered the login screen
     * instead. The label stays saved locally and marked dirty either way.
     */
    private void promptToUploadLabels() {
        // Uploading labels requires being logged in with cloud credentials.

        boolean isClinician = storageSettings.isLoggedInWithCloudCredentials();

        if (!isClinician) {
            // Ask user if he/she wants to login via the 'clinician' workflow.
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload labels to the cloud, you " +
                            "will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> {
                        ClinicianLoginActivity.startCloudLoginActivity(activity);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();

        } else {
            // Already logged in with cloud credentials; ask whether to upload.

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
    }

    /**
     * uploadLabel's success callback is not guaranteed to run on the UI thread, so the toast and
     * refresh are posted there. Its done callback does nothing here.
     */
    private void doUploadLabels() {
        uploadLabel(() -> {
                    activity.runOnUiThread(() -> {
                        ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                        if (onDbStateChanged != null) {
                            onDbStateChanged.run();
                        }
                    });
                },
                RunnableUtils.DO_NOTHING);
    }

    /**
     * After a download, shows a toast, opens the file, and runs configureView again. The stored
     * path is now local, so the player replaces the download layout.
     */
    private void onDownloadClicked() {

        downloadMeasurementFile(downloadedPath -> activity.runOnUiThread(() -> {

            ToastUtils.toast(activity, "Download complete");

            FileViewer.viewFile(activity, new File(downloadedPath));

            // Update the UI.
            configureView();
        }), RunnableUtils.DO_NOTHING);

    }

    /**
     * Runs on the download's background thread. It reads the row again by local id, sets the new
     * path in its metadata and writes the row back with insert. It then sets the same path on
     * mInfo.
     */
    private void updateWavPathInMetadata(String wavPath) {

        MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);

        LocalMetadata lm = row.getMetadata();

        lm.getLsrMeta().setWavPath(wavPath);

        row.setMetadata(lm);

        db.measurements().insert(row);

        // Update the measurement info...
        mInfo.getMetadata().getLsrMeta().setWavPath(wavPath);
    }


    /**
     * Deleting needs the user's confirmation; "Cancel" only closes this prompt.
     */
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Recording?")
                .setMessage("Are you sure you want to delete this measurement from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Removes only the row from this device's database, in the background. Then, on the UI thread,
     * it closes the measurement dialog and runs the refresh callback.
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
     * Ends one of three ways: a prompt to log in, a notice that the patient profile must be
     * uploaded first, or the upload itself.
     */
    private void promptToUpload() {

        boolean isClinician = storageSettings.isLoggedInWithCloudCredentials();

        if (!isClinician) {
            // Ask user if he/she wants to login via the 'clinician' workflow.
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to upload this measurement to the cloud, you " +
                            "will need to log in with your cloud credentials.")
                    .setPositiveButton("Login", (dialog, which) -> {
                        ClinicianLoginActivity.startCloudLoginActivity(activity);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();

        } else {
            // The patient profile must be on the cloud before its measurements can be uploaded.
            if (pInfo.getServerId() == null) {
                // The patient profile has not yet been uploaded to the cloud.
                new AlertDialog.Builder(activity)
                        .setTitle("Upload Patient Profile First")
                        .setMessage("Patient profile for " + pInfo.getName() + " has not yet been " +
                                "uploaded to cloud. Upload the patient profile from the patient " +
                                "selection page.")
                        .setPositiveButton("Ok", null)
                        .show();
            } else {
                // Then go ahead and upload this measurement.
                uploadToCloud();
            }
        }

    }

    /**
     * Does the same upload as uploadMeasurement, but with a progress dialog and UI feedback. The
     * logged time covers prepareForUpload and the two id setters.
     */
    private void uploadToCloud() {
        ProgressDialog loading = ProgressDialog.show(activity,
                "Uploading",
                "Please wait...");

        PostRequest postRequest = mInfo.getLocal().getLsr();

        long startTime = System.currentTimeMillis();
        Log.v(TAG, "Preping for upload: " + postRequest);
        postRequest.getMeasurement().getLungSoundRecorder().prepareForUpload();

        postRequest.setPatientId(pInfo.getServerId());
        postRequest.setUsergroupId(
                storageSettings.getApiSettings().getActiveUserGroupId());


        long endTime = System.currentTimeMillis();

        long dt = endTime - startTime;
        Log.v(TAG, "Finished encoding files in " + dt + " ms");

        new ClinicianAddLsrMeasurementApi(activity).callApi(postRequest,
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        // Closing the progress dialog in onDone rather than onSuccess means the
                        // spinner is removed whatever the upload's outcome.
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

                        // The stored row is read again by local id before the server data is
                        // added, as in uploadMeasurement.
                        MeasurementDbRow row = db
                                .measurements()
                                .getRowWithLocalId(mInfo.getRow().localId);

                        // Update the row with the new server info.
                        row.setServerData(serverDiagnosticMeasurement);
                        db.measurements().update(row);

                        // On the UI thread, the measurement dialog closes after success and the
                        // refresh callback shows the upload.
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast(activity, "Measurement successfully uploaded.");
                            dialog.dismiss();
                            if (onDbStateChanged != null) {
                                onDbStateChanged.run();
                            }

                        });
                    }
                });

    }

}
