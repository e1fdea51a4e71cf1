/*
 * Questionnaire dialog that uses the same upload path as the clinician dialog and adds an
 * anonymous-analysis flow. promptToAnalyze asks for confirmation; analyzeMeasurement then sets the
 * row's analyzeAnonymous metadata flag, saves the row on a background thread and calls the base
 * dialog's onDbStateChanged on the UI thread. Once the flag is non-null, the base dialog disables
 * the analyze button and MeasurementAdapter shows the row as uploaded even though it is not on the
 * server.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddFraminghamQuestionnaireApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class FraminghamQuestionnaireMeasurementDialogAnonymous extends GsonMeasurementDialog<Object> {
    private static final String TAG = FraminghamQuestionnaireMeasurementDialogAnonymous.class.getSimpleName();

    public FraminghamQuestionnaireMeasurementDialogAnonymous(Object obj, Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(obj, activity, db, pInfo, mInfo);
    }

    @Override
    protected String getClinicalLabel() {
        return "";
    }

    @Override
    protected void setClinicalLabel(String details, ServerDiagnosticMeasurement data) {

    }

    @Override
    protected void setClinicalLabel(String details, LocalMeasurement data) {

    }

    @Override
    public void uploadMeasurement(final Runnable onUploadSuccessful,
                                  final Runnable onUploadDone) {
        // The patient server id and active user group are set on the stored request before it is
        // posted.
        final PostRequest cardioQuestionnaire = mInfo.getLocal().getCardioQuestionnaire();
        cardioQuestionnaire.setPatientId(pInfo.getServerId());
        cardioQuestionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        final ClinicianAddFraminghamQuestionnaireApi api = new ClinicianAddFraminghamQuestionnaireApi(activity);
        api.callApi(cardioQuestionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // The stored row is re-read by local id so the server data is written into it
                // before update; the success callback follows the write.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(result);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

        });
    }

    /**
     * Asks for confirmation, then marks the measurement for anonymous analysis.
     */
    @Override
    public void promptToAnalyze() {
        new AlertDialog.Builder(activity)
                .setTitle("Proceed with Analysis?")
                .setMessage("Before Analyzing, please make sure that the data quality looks good.\n" +
                        "If quality is bad, please DELETE measurement and collect again.")
                .setPositiveButton("Yes - Analyze", (dialogInterface, i) -> {
                    // Only the positive button starts analysis; cancel just closes the prompt.
                    analyzeMeasurement();
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).show();
    }

    public void analyzeMeasurement() {
        // The flag is set on the metadata object on the calling thread, and setMetadata runs in
        // the background task just before update, so the saved row carries the flag.
        MeasurementDbRow row = mInfo.getRow();
        LocalMetadata metadata = row.getMetadata();
        metadata.setAnalyzeAnonymous(true);

        // The database write stays off the UI thread. The refresh callback is posted back to the
        // UI thread and null-checked, since show may have received null or never been called.
        AsyncTask.execute(() -> {
            row.setMetadata(metadata);
            db.measurements().update(row);
            activity.runOnUiThread(() -> {
                if (onDbStateChanged != null) {
                    onDbStateChanged.run();
                }
            });
        });

        // The toast is shown at once on the calling thread, before the background save has run.
        ToastUtils.toast(activity, "Analysis request successful.");

    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        Log.e(TAG, "Unexpected call to uploadLabel");
        // Both callbacks run on a background thread, success first, with no label work done.
        AsyncTask.execute(() -> {
            onSuccess.run();
            onDone.run();
        });
    }
}
