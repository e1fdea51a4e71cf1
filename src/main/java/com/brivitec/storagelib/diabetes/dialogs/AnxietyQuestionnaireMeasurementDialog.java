/*
 * Shows a stored anxiety questionnaire and sends it to the server. configureView builds on the
 * base view and reads the questionnaire from mInfo, not from the constructor's value.
 * uploadMeasurement takes the locally stored request, stamps it with the patient's server id and
 * the active user group, and posts it. On success it writes the server's reply back onto the same
 * measurement row, found by its local id.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.ClinicianAddAnxietyQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

/**
 * Read-only view of an anxiety (GAD-7) questionnaire. It has no clinical label, so labelling is hidden and the label hooks
 * do nothing. The answers are shown as the questionnaire's JSON.
 */
public class AnxietyQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesAnxietyQuestionnaireIFace> {
    /**
     * Tag for the error logged when the measurement holds no anxiety questionnaire.
     */
    private final static String TAG = AnxietyQuestionnaireMeasurementDialog.class.getSimpleName();

    public AnxietyQuestionnaireMeasurementDialog(DiabetesAnxietyQuestionnaireIFace value,
            Activity activity,
            DiabetesDb db,
            PatientProfileDbRowInfo pInfo,
            MeasurementDbRowInfo mInfo) {
        // All five arguments pass unchanged to GsonMeasurementDialog, which supplies mInfo, pInfo,
        // db, activity and prettyGson to the methods below.
        super(value, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {
        // The base setup runs first, so hiding labelBtn and adding the text are applied after it.
        super.configureView();
        B.labelBtn.setVisibility(View.GONE);

        DiabetesAnxietyQuestionnaireIFace questionnaire = mInfo.getDiabetesAnxietyQuestionnaireIFace();
        // With no questionnaire, the method logs and returns without adding text. labelBtn is
        // already hidden because that step comes before this check.
        if (questionnaire == null) {
            Log.e(TAG, "Anxiety Questionnaire iFace = null.");
            return;
        }
        // The whole questionnaire object is serialised by prettyGson into one string and shown in
        // a single text view.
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
        PostRequest questionnaire = mInfo.getLocal().getAnxietyQuestionnaire();
        // Both ids are set on the request just before posting, overwriting any values it already
        // held, so they reflect pInfo and the settings at upload time.
        questionnaire.setPatientId(pInfo.getServerId());
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddAnxietyQuestionnaireApi(activity).callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                // Forwards onDone to the caller's onUploadDone. Only onSuccess runs
                // onUploadSuccessful.
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement server) {
                // Re-reads the row by the measurement's local id, attaches the server reply, and
                // writes it back. onUploadSuccessful then runs after the database update.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(server);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }
}
