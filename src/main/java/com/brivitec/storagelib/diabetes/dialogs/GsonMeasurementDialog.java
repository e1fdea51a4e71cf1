/*
 * Shows a dialog for one stored measurement whose payload type T is left to subclasses, and lets
 * the user set a clinical label, upload the measurement or delete it. show inflates and binds the
 * layout, then configureView wires each button to a prompt method. Label changes go through the
 * private setClinicalLabel. It writes either the local copy alone or both local and server copies
 * plus metadata, updates the row on a background thread, then toasts and runs onDbStateChanged on
 * the UI thread. Subclasses supply getClinicalLabel and the two setClinicalLabel overloads that
 * edit a payload. show must run before any handler fires, since the handlers use the dialog and
 * callback fields it sets.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = "QuestionnaireMeasurement";
    /**
     * Gson instance with indented output, available to subclasses for rendering data.
     */
    protected Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Set only by show; the close, delete and upload-success handlers dismiss it.
     */
    private AlertDialog dialog;
    protected StorageSettings storageSettings;

    protected DialogMeasurementType1Binding B;

    protected Activity activity;
    protected MeasurementDbRowInfo mInfo;
    protected PatientProfileDbRowInfo pInfo;
    /**
     * Payload passed to the constructor; this class only stores it.
     */
    protected T obj;
    protected DiabetesDb db;

    /**
     * May be null, so every call site checks it before running; run after each database change or
     * successful upload.
     */
    protected Runnable onDbStateChanged;

    public GsonMeasurementDialog(T object, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        // Built from the activity and later passed with pInfo to Utils.canTalkToServer to gate
        // both upload prompts.
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
        this.obj = object;
    }

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_measurement_type1, null);
        // The binding must exist before configureView, which reaches every view through it.
        B = DataBindingUtil.bind(v);

        configureView();

        builder.setView(v);
        dialog = builder.show();
    }

    protected void configureView() {

        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());
        B.closeImgBtn.setOnClickListener((v) -> dialog.dismiss());
        B.openExtImgBtn.setVisibility(View.GONE);

        {
            // These views are only used by downloadble measurements
            B.downloadLayout.setVisibility(View.GONE);
        }

        {
            B.dynamicLayout.setVisibility(View.VISIBLE);
            B.openExtImgBtn.setVisibility(View.GONE);

            B.uploadBtn.setOnClickListener(view -> promptToUpload());
            // A measurement already on the server keeps its upload button disabled; otherwise the
            // button stays as the layout defines it.
            if (mInfo.isAvailableOnServer()) {
                B.uploadBtn.setEnabled(false);
            }

            B.labelBtn.setOnClickListener((v) -> showLabelDialog());

            B.deleteBtn.setOnClickListener((v) -> promptToDelete());
        }
    }

    /**
     * Picker rows are added in this array's order, so the index passed to the choice callback maps
     * straight back to an entry here.
     */
    Choices.DIABETES_QUESTIONNAIRE_CLINICAL_LABELS[] choices = Choices.DIABETES_QUESTIONNAIRE_CLINICAL_LABELS.values();

    private void showLabelDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        // Stays -1, meaning no row is preselected, when the current label matches no code; if
        // several codes matched, the last one would win.
        int selected = -1;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].getCode().equals(getClinicalLabel()))
                selected = i;

            adapter.add(choices[i].getText());
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_label);
        // Done only closes the picker, because each tap in the list already saves the label
        // through the choice callback.
        builder.setPositiveButton(R.string.done, null);
        builder.setSingleChoiceItems(adapter, selected, (DialogInterface dialog, int which) -> setClinicalLabel(choices[which].getCode()));
        builder.show();
    }

    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    protected abstract String getClinicalLabel();

    protected abstract void setClinicalLabel(String label, ServerDiagnosticMeasurement content);
    protected abstract void setClinicalLabel(String label, LocalMeasurement content);

    private void setClinicalLabel(String label) {
        if (!mInfo.isAvailableOnServer()) {
            // Only update local. Is LOCAL only
            MeasurementDbRow row = mInfo.getRow();
            LocalMeasurement localData = row.getLocalData();
            setClinicalLabel(label, localData);
            row.setLocalData(localData);
            AsyncTask.execute(() -> {
                db.measurements().update(row);
                setClinicalLabel(label, mInfo.getLocal());
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                });
            });
        } else {
            MeasurementDbRow row = mInfo.getRow();
            // Server. Both local and server must be updated..

            setClinicalLabel(label, mInfo.getServer());

            // Metadata for questionnaires is created on demand, with true passed to its
            // constructor, so the dirty flag below always has an object to set.
            if (mInfo.getMetadata().getqMeta() == null)
                mInfo.getMetadata().setqMeta(new LocalMetadata.QuestionnaireMeta(true));

            // The label-dirty flag is stored with the row so the change can be recognised after it
            // is saved.
            mInfo.getMetadata().getqMeta().setLabelIsDirty(true);

            // A server measurement may have no local copy, so the label goes to it only when one
            // exists.
            if (mInfo.getLocal() != null)
                setClinicalLabel(label, mInfo.getLocal());

            // The row is refreshed from all three parts of mInfo inside the task, so local, server
            // and metadata are written in one update.
            AsyncTask.execute(() -> {
                row.setLocalData(mInfo.getLocal());
                row.setServerData(mInfo.getServer());
                row.setMetadata(mInfo.getMetadata());
                db.measurements().update(row);
                activity.runOnUiThread(() -> {
                    toastAndRefreshDb();
                    // Runs after the save completes, so the prompt never appears before the row is
                    // stored.
                    promptToUploadLabels();
                });
            });
        }
    }

    private void promptToUploadLabels() {
        // Returns silently when the server can't be reached, so no prompt is shown.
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

    private void doUploadLabels() {
        // On success, the toast and refresh are posted to the UI thread because the callback may
        // arrive from another thread. The failure callback does nothing.
        uploadLabel(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });

        }, () -> {

        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onFailure) {

    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (dialog, which) -> doDelete())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void doDelete() {
        // The delete runs off the main thread, and the toast, dismissal and refresh are posted
        // back to the UI thread.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());

            activity.runOnUiThread(()-> {
                ToastUtils.toast(activity, "Measurement deleted");
                // Closes the measurement dialog because its measurement no longer exists.
                dialog.dismiss();
                if (onDbStateChanged != null)
                    onDbStateChanged.run();
            });
        });
    }

    private void promptToUpload() {
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        // This local progress dialog shadows the field, so this.dialog below refers to the
        // measurement dialog.
        ProgressDialog dialog = ProgressDialog.show(activity, "Uploading", "Please wait...");
        uploadMeasurement(
                () -> {
                    activity.runOnUiThread(() -> {
                        ToastUtils.toast(activity, "Measurement uploaded");
                        dialog.dismiss();
                        this.dialog.dismiss();
                        if (onDbStateChanged != null)
                            onDbStateChanged.run();
                    });
                },
                () -> {
                    // On failure only the progress dialog closes, leaving the measurement dialog
                    // open for another try.
                    activity.runOnUiThread(dialog::dismiss);
                });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onFailed) {
        // Always throws, so callers must not request a file for this kind of measurement.
        throw new RuntimeException("Questionnaires do not have measurement files.");
    }

    /**
     * Appends a full-width TextView sized to its text, so repeated calls stack rows in call order.
     */
    protected void addTextView(LinearLayout layout, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lParams);
        layout.addView(tv);
    }
}
