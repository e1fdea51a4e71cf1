/*
 * Base class for a measurement dialog that shows one stored measurement in the shared measurement
 * layout and handles its close, upload and delete buttons, leaving the measurement-specific upload
 * and view content to subclasses. show stores the refresh callback, binds the inflated layout into
 * B, calls configureView (which subclasses override and extend), and only then builds the
 * AlertDialog. Upload and delete both end on the UI thread by dismissing the dialog and running
 * onDbStateChanged, so the caller can reload its list. Uploads go through uploadMeasurement from
 * MeasurementDialog, which this abstract class does not implement.
 */
package com.brivitec.storagelib.wound.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
    private static final String TAG = "GsonMeasurementDialog";

    protected MeasurementDbRowInfo mInfo;
    protected WoundDb db;
    protected Activity activity;

    protected StorageSettings storageSettings;

    protected DialogMeasurementType1Binding B;

    protected T obj;
    protected Runnable onDbStateChanged;
    protected PatientProfileDbRowInfo pInfo;

    /**
     * Gson that writes indented output, available to subclasses for formatting measurement
     * content.
     */
    protected Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Assigned at the end of show. The click handlers read it only when clicked, after the dialog
     * is up, so they never see it unset.
     */
    private AlertDialog dialog;

    public GsonMeasurementDialog(Activity activity, WoundDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }

    /**
     * The order matters: B must be bound before configureView reads it, and the dialog is built
     * only after the view is fully configured.
     */
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(view);
        configureView();
        builder.setView(view);
        dialog = builder.show();
    }

    protected void configureView() {
        B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());

        B.closeImgBtn.setOnClickListener(view -> dialog.dismiss());
        B.openExtImgBtn.setVisibility(View.GONE);
        B.shareImgBtn.setVisibility(View.GONE);
        B.downloadLayout.setVisibility(View.GONE);
        B.dynamicLayout.setVisibility(View.VISIBLE);
        B.openExtImgBtn.setVisibility(View.GONE);
        B.uploadBtn.setOnClickListener(view -> promptToUpload());

        // Once the server has the record, the upload button stays visible but cannot be pressed,
        // so the same measurement is not posted twice from here.
        if (mInfo.isAvailableOnServer())
            B.uploadBtn.setEnabled(false);

        B.labelBtn.setOnClickListener(view -> showLabelDialog());

        B.deleteBtn.setOnClickListener(view -> promptToDelete());
    }

    /**
     * Each call appends one full-width row whose height wraps its text, so rows appear in the
     * order subclasses add them.
     */
    protected void addTextView(LinearLayout layout, String s) {
        TextView textView = new TextView(activity);
        textView.setText(s);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        layout.addView(textView);
    }

    protected abstract String getClinicalLabel();

    private void setClinicalLabel(String s){

    }

    private void showLabelDialog(){

    }

    /**
     * Shows the "labels saved" toast, then lets the caller refresh if it supplied a callback.
     */
    private void toastAndRefreshDb(){
        ToastUtils.toast(activity, App.String(R.string.labels_saved));

        if (onDbStateChanged != null)
            onDbStateChanged.run();
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone){

    }

    private void doUploadLabels(){

        // The success callback may arrive off the main thread, so the toast and refresh are posted
        // to the UI thread. The done callback does nothing.
        uploadLabel(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
            if (onDbStateChanged != null)
                onDbStateChanged.run();
        }), () -> {
        });
    }

    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (di, i) -> doDelete())
                .setNegativeButton("Cancel", (di, i) -> di.dismiss())
                .show();
    }

    /**
     * The row is deleted on AsyncTask's background executor so database work stays off the main
     * thread. The toast, dismiss and refresh are posted back to the UI thread once the delete
     * returns.
     */
    private void doDelete() {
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

    private void promptToUpload() {
        // If Utils.canTalkToServer returns false, nothing is uploaded and no progress dialog
        // appears.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings))
            return;

        ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");

        // Both callbacks are posted to the UI thread. On success the dialog closes and the caller
        // refreshes. The done callback only clears the progress dialog, so it is cleared on
        // success and on failure alike.
        uploadMeasurement(() -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Measurement uploaded");
            dialog.dismiss();

            if (onDbStateChanged != null)
                onDbStateChanged.run();

        }), () -> activity.runOnUiThread(pd::dismiss));
    }

    protected abstract void setClinicalLabel(String s, ServerDiagnosticMeasurement serverData);

    protected abstract void setClinicalLabel(String s, LocalMeasurement local);

    /**
     * Any call throws a RuntimeException, so callers must not ask this dialog for a measurement
     * file.
     */
    public void downloadMeasurementFile(OnDownloadSuccessful onSuccess, Runnable onDone) {
        throw new RuntimeException("Questionnaires do not have measurement files.");
    }
}
