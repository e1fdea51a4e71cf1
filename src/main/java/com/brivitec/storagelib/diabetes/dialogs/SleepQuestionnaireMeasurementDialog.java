/*
 * Shows a stored sleep questionnaire measurement and uploads it. configureView builds on the
 * parent's view, hides the label button and adds the questionnaire taken from mInfo as
 * pretty-printed JSON. The clinical label hooks return null or do nothing. uploadMeasurement puts
 * the patient's server id and the active user group on the local request and posts it with the
 * clinician API. On success it saves the server's response into the stored row before running the
 * success callback.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.ClinicianAddSleepQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

/**
 * Read-only view of a sleep (PSQI) questionnaire. It has no clinical label, so labelling is hidden and the label hooks
 * do nothing. The answers are shown as the questionnaire's JSON.
 */
public class SleepQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesSleepQuestionnaireIFace> {
    private final static String TAG = SleepQuestionnaireMeasurementDialog.class.getSimpleName();

    public SleepQuestionnaireMeasurementDialog(DiabetesSleepQuestionnaireIFace value,
            Activity activity,
            DiabetesDb db,
            PatientProfileDbRowInfo pInfo,
            MeasurementDbRowInfo mInfo) {
        super(value, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        super.configureView();
        B.labelBtn.setVisibility(View.GONE);

        // The questionnaire is read from mInfo, not from the value passed to the constructor. When
        // it is null, the error is logged and the view keeps only what the parent set up, with the
        // label button already hidden.
        DiabetesSleepQuestionnaireIFace questionnaire = mInfo.getDiabetesSleepQuestionnaireIFace();
        if (questionnaire == null) {
            Log.e(TAG, "Sleep Questionnaire iFace = null.");
            return;
        }
        addTextView(B.dynamicLayoutInner, prettyGson.toJson(questionnaire));
    }

    @Override
    protected String getClinicalLabel() {
        return null;
    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement localMeasurement) {

    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest questionnaire = mInfo.getLocal().getSleepQuestionnaire();
        // Both ids are set on the request just before it is sent, and are taken from pInfo and the
        // storage settings as they are at call time.
        questionnaire.setPatientId(pInfo.getServerId());
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddSleepQuestionnaireApi(activity).callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement server) {
                // The row is fetched again by its local id and updated with the server
                // measurement. Only after this write does onUploadSuccessful run, so a list
                // reloaded from it sees the server data.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(server);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }
}
