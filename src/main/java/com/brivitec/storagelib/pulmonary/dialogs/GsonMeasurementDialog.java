/*
 * Shows one stored pulmonary questionnaire measurement in an alert dialog as pretty-printed JSON
 * and lets the user label, upload or delete it. show() inflates and binds the layout, then
 * configureView() wires the buttons. A label choice flows from showLabelDialog into
 * setClinicalLabel, which saves the row on a background thread; for measurements already on the
 * server it also marks the label dirty and offers uploadLabel to send it. Subclasses supply how
 * the label is read and written on each measurement form. Each database change ends by running the
 * onDbStateChanged callback saved by show(), so show() must be called before any action.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician.PostRequest;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;

/**
 * Generic over T, the measurement object whose JSON is displayed; subclasses implement the three
 * label accessors declared below.
 */
public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = "QuestionnaireMeasurement";
    /**
     * Null until show() binds the inflated view; configureView and every button listener read it.
     */
    protected DialogMeasurementType1Binding B;
    /**
     * Assigned by show(); dismissed by the close button, by a finished delete and by a successful
     * upload.
     */
    protected AlertDialog dialog;
    protected Activity activity;
    //set by show(), run whenever the stored measurement changes.
    protected Runnable onDbStateChanged;
    protected PulmonaryDb db;
    protected StorageSettings storageSettings;
    protected MeasurementDbRowInfo mInfo;
    protected PatientProfileDbRowInfo pInfo;
    protected T obj;
    protected Gson prettyGson = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    /**
     * The order of this array fixes the list positions in the label picker, so the picker's
     * selected index maps straight back to an entry here.
     */
    private Choices.QUESTIONNAIRE_CLINICAL_LABELS[] choices = Choices.QUESTIONNAIRE_CLINICAL_LABELS.values();

    public GsonMeasurementDialog(T obj, Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
        this.obj = obj;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // Binding must happen before configureView(), which reads the bound views.
        B = DataBindingUtil.bind(v);
        configureView();

        builder.setView(v);
        // builder.show() both creates and displays the dialog, and the returned instance is kept
        // so listeners can dismiss it.
        dialog = builder.show();
    }

    protected void configureView() {
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());

        B.closeImgBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        //hide all stuff relating to downloads.
        B.openExtImgBtn.setVisibility(View.GONE);
        B.downloadLayout.setVisibility(View.GONE);
        B.gsonDumpLayout.setVisibility(View.VISIBLE);
        // Serialises the whole measurement object with the pretty-printing Gson, so the dump shows
        // every field Gson includes for T.
        B.gsonDumpTv.setText(prettyGson.toJson(obj));

        //listener for upload btn.
        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        // Measurements already on the server keep the upload button visible but disabled.
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }

        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());
    }

    protected void showLabelDialog() {
        // Stays -1 when the current label matches no code, which makes the list open with nothing
        // checked; if the label equals the code of the third entry, the loop sets it to 2. Should
        // two codes match, the later index wins.
        int checkedItem = -1;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel())) {
                checkedItem = i;
            }
            adapter.add(choices[i].getText());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        builder.setPositiveButton(R.string.done, null);
        // Tapping a row saves the label at once through setClinicalLabel; the Done button only
        // closes the picker.
        builder.setSingleChoiceItems(adapter, checkedItem, (dialog, which) -> setClinicalLabel(choices[which].getCode()));
        builder.show();
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    private void setClinicalLabel(String newLabel) {
        //saving label localy first saves fast to local db.
        if (!mInfo.isAvailableOnServer()) {
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement localMeasurement = row.getLocalData();
            setClinicalLabel(newLabel, localMeasurement);
            row.setLocalData(localMeasurement);
            //time consuming methods are done on bg thread and disturbing stuff on main thread.
            AsyncTask.execute(() -> {
                db.measurements().update(row);

                // After the row is written, the same label is also applied to mInfo's local object
                // on the background thread, before the toast is posted.
                setClinicalLabel(newLabel, mInfo.getLocal());
                activity.runOnUiThread(() -> toastAndRefreshDb());
            });
        } else {
            MeasurementDbRow row = mInfo.getRow();
            setClinicalLabel(newLabel, mInfo.getServer());
            // The questionnaire metadata can be absent; it is created here because uploadLabel
            // later clears the dirty flag on it without a null check.
            if (mInfo.getMetadata().getqMeta() == null)
                mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(null));
            mInfo.getMetadata().getqMeta().setLabelDirty(true);
            //if local is already created, edit it so we don't have to do it later.
            if (mInfo.getLocal() != null) {
                setClinicalLabel(newLabel, mInfo.getLocal());
            }

            AsyncTask.execute(() -> {
                // Local, server and metadata parts are all copied from mInfo onto the row so one
                // update stores the label and the dirty flag together.
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);

                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // The upload prompt comes after the save, so declining it still leaves the
                    // label stored locally and marked dirty.
                    promptToUploadLabels();
                });
            });
        }
    }

    protected void promptToUploadLabels() {
        // Without a usable server connection no prompt appears and the label simply stays dirty.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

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

    protected void doUploadLabels() {
        // Only the success path gives feedback; the done callback does nothing here, and the toast
        // and refresh are posted to the UI thread.
        uploadLabel(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        }, RunnableUtils.DO_NOTHING);
    }

    @Override
    public void uploadMeasurement(Runnable onSuccess, Runnable onDone) {
    }

    protected void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDelete() {
        // The delete runs off the main thread; the toast, dismiss and refresh are posted back to
        // it afterwards.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    protected void promptToUpload() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        // This loading dialog is closed only by the onDone callback passed to uploadMeasurement.
        ProgressDialog loadingDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                () -> activity.runOnUiThread(() -> {
                    ToastUtils.toast(activity, "Measurement uploaded");
                    dialog.dismiss();
                    if (onDbStateChanged != null)
                        onDbStateChanged.run();
                }),
                () -> activity.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                }));
    }

    /**
     * Subclasses write the label into the server form of the measurement.
     */
    protected abstract void setClinicalLabel(String newLabel, ServerDiagnosticMeasurement serverLocal);

    /**
     * Subclasses write the label into the local form of the measurement.
     */
    protected abstract void setClinicalLabel(String newLabel, LocalMeasurement localMeasurement);

    /**
     * Returns the current label code, compared with each choice's code by showLabelDialog and sent
     * by uploadLabel.
     */
    protected abstract String getClinicalLabel();


    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        new ClinicianEditLabelApi(activity).callApi(
                new PostRequest.Builder()
                        .setMeasurementId(mInfo.getRow().serverId)
                        .setPulmonaryQuestionnaire(getClinicalLabel())
                        .createPostRequest(),
                new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                    @Override
                    public void onDone() {
                        onDone.run();
                    }

                    @Override
                    public void onSuccess(ServerDiagnosticMeasurement response) {
                        // The server's response replaces the stored server data, the dirty flag is
                        // cleared, the row is saved and mInfo is given the updated row so later
                        // reads see it.
                        MeasurementDbRow row = mInfo.getRow();
                        row.setServerData(response);
                        LocalMetadata metadata = mInfo.getMetadata();
                        metadata.getqMeta().setLabelDirty(false);
                        row.setMetadata(metadata);
                        db.measurements().update(row);
                        mInfo.setRow(row);

                        onSuccess.run();
                    }
                });
    }

    /**
     * Every call throws, so callers must not request a file download for these JSON measurements.
     */
    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccess, Runnable onFinished) {
        //gson measurements do not have files to download.
        throw new RuntimeException("Gson measurements do not have downloadable stuff.");
    }
}
