/*
 * Shows one locally stored blood test questionnaire measurement in a popup and lets the user
 * upload it or delete it from the pulmonary database. show binds the layout, and configureView
 * lists the six blood values and wires the buttons. The upload button leads through promptToUpload
 * to uploadMeasurement, which posts the stored request and writes the server's reply back into the
 * measurement row. Upload success and deletion both dismiss the popup and run the callback saved
 * by show, so show must come before any of those actions.
 */
package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.ClinicianAddBloodTestQuestionnaireApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PulmonaryBloodTestQuestionnaireIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;

public class BloodTestQuestionnaireMeasurementDialog implements MeasurementDialog {
    private static final String TAG = QuestionnaireMeasurementDialog.class.getSimpleName();
    private Activity activity;
    private PulmonaryDb db;
    private MeasurementDbRowInfo mInfo;
    private PatientProfileDbRowInfo pInfo;
    private StorageSettings storageSettings;
    /**
     * Bound in show; configureView and every listener read views through it, so none of them may
     * run before show.
     */
    private DialogMeasurementType1Binding B;
    /**
     * Assigned only after configureView returns. The listeners that dismiss it are therefore safe
     * only because they fire on later clicks.
     */
    private AlertDialog dialog;
    /**
     * Saved by show and run after a successful upload or delete so the caller can refresh. A null
     * value is skipped.
     */
    private Runnable onDbStateChanged;

    /**
     * Only stores its arguments and builds a StorageSettings from the activity. No view exists
     * until show is called.
     */
    public BloodTestQuestionnaireMeasurementDialog(Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        this.storageSettings = new StorageSettings(activity);
        this.db = db;
        this.mInfo = mInfo;
        this.activity = activity;
        this.pInfo = pInfo;
    }
    /*** MEASUREMENTS METHODS ***/

    @Override
    public void show(Runnable onDbStateChanged) {
        this.onDbStateChanged = onDbStateChanged;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
        B = DataBindingUtil.bind(dialogView);
        // The binding must be set before configureView, which dereferences B throughout.
        configureView();
        alertDialog.setView(dialogView);
        this.dialog = alertDialog.show();
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request comes from the measurement's local data. The patient's server id and the
        // active user group are written into that same object before it is sent.
        PostRequest request = mInfo.getLocal().getBloodTestQuestionnaire();
        request.setPatientId(pInfo.getServerId());
        request.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddBloodTestQuestionnaireApi api = new ClinicianAddBloodTestQuestionnaireApi(activity);
        api.callApi(request, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // Passes completion to the caller's hook; promptToUpload uses it to close the
                // progress dialog.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement item) {
                // Looks the row up again by local id and stores the server reply in it, so the
                // saved row records that the measurement now exists on the server.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(item);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadError) {

    }

    @Override
    public void uploadLabel(Runnable onUploadLabelSuccessful, Runnable onUploadLabelDone) {

    }


    /*** PRIVATE METHODS ***/

    private void configureView() {
        B.titleTv.setText(mInfo.getRecordedOn());
        B.closeImgBtn.setOnClickListener(v -> dialog.dismiss());

        // This measurement has no file, so the download and external-open controls are hidden and
        // the dynamic text area is shown instead.
        B.downloadLayout.setVisibility(View.GONE);
        B.dynamicLayout.setVisibility(View.VISIBLE);
        B.openExtImgBtn.setVisibility(View.GONE);

        B.uploadBtn.setOnClickListener(v -> promptToUpload());
        B.labelBtn.setEnabled(false);
        B.analyzeBtn.setEnabled(false);
        // A measurement already on the server keeps its upload button disabled, so it cannot be
        // posted a second time from here.
        if (mInfo.isAvailableOnServer()) B.uploadBtn.setEnabled(false);

        B.labelBtn.setOnClickListener(v -> showLabelDialog());
        B.deleteBtn.setOnClickListener(v -> promptToDelete());

        PulmonaryBloodTestQuestionnaireIFace iFace = mInfo.getPulmonaryBloodTestQuestionnaireIFace();
        // The buttons are wired before this check, so close and delete still work when the
        // questionnaire data is missing. Only the value list stays empty.
        if (iFace == null) {
            Log.e(TAG, "Questionnaire iFace = null.");
            return;
        }

        // Each value becomes one full-width text line in this order. The four differential counts
        // get a percent sign, while the leucocyte and platelet counts are shown unitless.
        addTextView(B.dynamicLayoutInner, "Total Leucocyte Count (WBC): " + iFace.getLeucocyte());
        addTextView(B.dynamicLayoutInner, "Neutrophil Percentage: " + iFace.getNeutrophil() + "%");
        addTextView(B.dynamicLayoutInner, "Lymphocyte Percentage: " + iFace.getLymphocyte() + "%");
        addTextView(B.dynamicLayoutInner, "Eosinophil Percentage: " + iFace.getEosinophil() + "%");
        addTextView(B.dynamicLayoutInner, "Monocyte Percentage: " + iFace.getMonocyte() + "%");
        addTextView(B.dynamicLayoutInner, "Blood Platelet Count: " + iFace.getBloodPlateletCount());
    }

    private void promptToUpload() {
        // Returns without showing the progress dialog when Utils.canTalkToServer returns false.
        if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;

        ProgressDialog progressDialog = ProgressDialog.show(activity, "Uploading", "Please wait...");

        // Both callbacks post their work through runOnUiThread, so the toasts and dismissals run
        // on the UI thread whichever thread the API invokes them on.
        Runnable onUploadSuccessful = () -> activity.runOnUiThread(() -> {
            ToastUtils.toast(activity, "Measurement uploaded");
            dialog.dismiss();
            if (onDbStateChanged != null) onDbStateChanged.run();
        });

        Runnable onUploadDone = () -> activity.runOnUiThread(() -> progressDialog.dismiss());

        uploadMeasurement(onUploadSuccessful, onUploadDone);
    }
    private void promptToDelete() {
        new AlertDialog.Builder(activity)
                .setTitle("Delete Questionnaire Measurement?")
                .setMessage("Are you sure you want to delete this questionnaire data from your device?")
                .setPositiveButton("Yes - Delete", (d, w) -> doDelete())
                .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                .show();
    }

    private void showLabelDialog() {
    }

    private void doDelete() {
        // The database delete runs off the UI thread. The toast, dismissal and refresh callback
        // are then posted back to the UI thread, after the delete has finished.
        AsyncTask.execute(() -> {
            db.measurements().delete(mInfo.getRow());
            activity.runOnUiThread(() -> {
                ToastUtils.toast(activity, "Measurement deleted");
                dialog.dismiss();
                if (onDbStateChanged != null) onDbStateChanged.run();
            });
        });
    }

    /**
     * Adds a read-only checkbox showing the given state, with null shown as unchecked.
     */
    private void addCheckbox(LinearLayout linearLayout, Boolean checked, String text) {
        CheckBox cb = new CheckBox(activity);

        // Prevent click by resetting checkbox state
        cb.setChecked(checked != null ? checked : false);
        // Example: checked is true and the user unticks it, so isChecked is false and the box is
        // set back to true. That fires the listener again with isChecked true, which equals
        // checked, so the revert stops there.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Revert any change so the checkbox always shows the given state
            if (checked == null) {
                cb.setChecked(false);
            } else if (isChecked != checked) {
                cb.setChecked(checked);
            }

        });
        cb.setText(text);
        cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        linearLayout.addView(cb);
    }

    /**
     * Appends a full-width text line that wraps its height, so successive calls stack in call
     * order inside the vertical layout.
     */
    private void addTextView(LinearLayout linearLayout, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(tv);
    }
}
