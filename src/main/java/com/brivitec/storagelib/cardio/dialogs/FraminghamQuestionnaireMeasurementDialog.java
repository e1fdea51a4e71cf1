/*
 * Questionnaire dialog for the clinician flow. uploadMeasurement takes the questionnaire request
 * stored with the local measurement, sets the patient server id and the active user group on it,
 * and posts it. On success it writes the server's response back into the local measurement row.
 * promptToAnalyze and both setClinicalLabel hooks do nothing and getClinicalLabel returns an empty
 * string, so the base dialog's analyze button has no effect for this class.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddFraminghamQuestionnaireApi;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class FraminghamQuestionnaireMeasurementDialog extends GsonMeasurementDialog<Object> {
    private static final String TAG = FraminghamQuestionnaireMeasurementDialog.class.getSimpleName();
    public FraminghamQuestionnaireMeasurementDialog(Object obj, Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(obj, activity, db, pInfo, mInfo);
    }

    @Override
    protected void promptToAnalyze() {
    }

    @Override
    protected void setClinicalLabel(String details, ServerDiagnosticMeasurement data) {

    }

    @Override
    protected void setClinicalLabel(String details, LocalMeasurement data) {

    }

    @Override
    protected String getClinicalLabel() {
        return "";
    }

    @Override
    public void uploadMeasurement(final Runnable onUploadSuccessful,
                                  final Runnable onUploadDone) {
        // The patient and user-group ids are set on the request just before sending, taken from
        // the current profile and the stored settings.
        final PostRequest cardioQuestionnaire = mInfo.getLocal().getCardioQuestionnaire();
        cardioQuestionnaire.setPatientId(pInfo.getServerId());
        cardioQuestionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        Log.d(TAG,  "uploadMeasurement: QUEST " + cardioQuestionnaire.toString());

        final ClinicianAddFraminghamQuestionnaireApi api = new ClinicianAddFraminghamQuestionnaireApi(activity);
        api.callApi(cardioQuestionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // The base dialog passes a callback here that dismisses its progress dialog.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement result) {
                // The row is re-read from the database by local id, so setServerData is applied to
                // the stored row before update writes it back; the caller's success callback runs
                // only after that write.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(result);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

        });
    }

    @Override
    public void uploadLabel(Runnable onSuccess, Runnable onDone) {
        Log.e(TAG, "Unexpected call to uploadLabel");
        // Both callbacks run on a background thread, success before done, so a caller that touches
        // views must post back to the UI thread, as doUploadLabels does.
        AsyncTask.execute(() -> {
            onSuccess.run();
            onDone.run();
        });
    }
}
