/*
 * Base dialog for questionnaire measurements: it shows the measurement object as pretty-printed
 * JSON, with upload, delete, analyze and label buttons. show() stores the refresh callback,
 * inflates and binds the layout, wires the buttons in configureView and only then shows the
 * dialog. Click handlers read the dialog field when clicked, so it is set by then. Subclasses
 * supply uploadMeasurement, promptToAnalyze and the label hooks. Delete and upload finish off the
 * UI thread, then post back to it to toast, dismiss and call onDbStateChanged so the caller can
 * reload its data.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;

/**
 * This is the dialog used for Questionnaire
 */
public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = GsonMeasurementDialog.class.getSimpleName();
    private AlertDialog dialog;
    /**
     * Binding for the dialog layout; it is null until show() binds it, which is why configureView
     * runs only after that.
     */
    protected DialogMeasurementType1Binding B;
    protected StorageSettings storageSettings;
    protected CardioDb db;
    protected MeasurementDbRowInfo mInfo;
    protected Activity activity;
    protected PatientProfileDbRowInfo pInfo;
    /**
     * Set by show() and possibly null, so every use checks it first.
     */
    protected Runnable onDbStateChanged;
    protected T obj;
    /**
     * Used to render obj as indented JSON into gsonDumpTv.
     */
    protected Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public GsonMeasurementDialog(T obj, Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        // Supplies the selected patient id checked in configureView and the active user group used
        // by subclass uploads.
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
        this.obj = obj;
    }


    /**
     * @param onDbStateChanged : runnable to be called to update the Db state.
     *                         This can be passed to fragment/activity to update the UI.
     */
    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        // B must be assigned before configureView, which reads its views.
        B = DataBindingUtil.bind(v);
        configureView();
        alert.setView(v);
        // alert.show() returns the dialog instance that the close, delete and upload handlers
        // later dismiss.
        dialog = alert.show();
    }

    protected void configureView() {
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());

        B.closeImgBtn.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        B.openExtImgBtn.setVisibility(View.GONE);
        B.downloadLayout.setVisibility(View.GONE);
        B.gsonDumpLayout.setVisibility(View.VISIBLE);
        B.gsonDumpTv.setText(prettyGson.toJson(obj));

        B.uploadBtn.setOnClickListener((v) -> promptToUpload());

        // Upload stays disabled when the measurement is already on the server, or when no patient
        // is selected (a negative local id such as -1).
        if (mInfo.isAvailableOnServer()) {
            B.uploadBtn.setEnabled(false);
        }
        // The label button is shown but always disabled here.
        B.labelBtn.setVisibility(View.VISIBLE);
        B.labelBtn.setEnabled(false);

        if (storageSettings.getSelectedPatientLocalId() < 0) {
            B.uploadBtn.setEnabled(false);
        }
        B.labelBtn.setOnClickListener((v) -> showLabelDialog());

        B.deleteBtn.setOnClickListener((v) -> promptToDelete());

        B.analyzeBtn.setOnClickListener((v) -> this.promptToAnalyze());
        // Any non-null analyzeAnonymous, true or false, disables analyze; MeasurementAdapter uses
        // the same test to show the row as uploaded.
        if (mInfo.getMetadata().getAnalyzeAnonymous() != null) {
            B.analyzeBtn.setEnabled(false);
        }
    }


    private void toastAndRefreshDb() {
        ToastUtils.toast(activity, App.String(R.string.labels_saved));
        if (onDbStateChanged != null)
            this.onDbStateChanged.run();
    }

    private void doUploadLabels() {
        // The success callback posts to the UI thread because subclass uploadLabel implementations
        // run it on a background thread; the done callback is empty.
        this.uploadLabel(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
                if (onDbStateChanged != null)
                    this.onDbStateChanged.run();
            });
        }, () -> {
        });

    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (dialogInterface, i) -> {
                    doDelete();
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).show();
    }

    private void doDelete() {
        // The delete runs off the UI thread. Toast, dismiss and refresh are posted back to it
        // because they touch views.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    this.onDbStateChanged.run();
            });
        });
    }

    /**
     * This uploads the measurement to the server
     */
    private void promptToUpload() {
        // When canTalkToServer returns false, the method returns before any progress dialog
        // exists, so there is nothing to dismiss.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) {
            return;
        }
        // This progress dialog is dismissed only in the done callback, so every uploadMeasurement
        // implementation must call onUploadDone or it stays on screen.
        final ProgressDialog loading = ProgressDialog.show(activity, "Uploading", "Please wait...");
        this.uploadMeasurement(() -> {
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement uploaded");
                dialog.dismiss();
                if (onDbStateChanged != null)
                    this.onDbStateChanged.run();
            });
        }, () -> {
            activity.runOnUiThread(() -> {
                loading.dismiss();
            });
        });
    }


    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadFailed) {
        // Always throws, so callers must not request a file download from a questionnaire dialog.
        throw new RuntimeException("Questionnaires do not have measurement files.");
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {

    }

    private void setClinicalLabel(String label) {

    }

    protected abstract void promptToAnalyze();

    private void showLabelDialog() {
    }

    protected abstract void setClinicalLabel(String details, ServerDiagnosticMeasurement data);

    protected abstract void setClinicalLabel(String details, LocalMeasurement data);

    protected abstract String getClinicalLabel();
}
