/*
 * Shows a stored Perseverative Thinking Questionnaire measurement in the shared
 * GsonMeasurementDialog layout, read-only, with no clinical labelling. configureView adds one text
 * line per question, turning each 1-based stored answer into its wording from a five-item scale,
 * and hides the label button. The label hooks return null or do nothing. uploadMeasurement posts
 * the local questionnaire to the clinician API and saves the server response into the stored row.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.ClinicianAddPerseverativeThinkingQuestionnaireApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class PerseverativeQuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesPerseverativeThinkingQuestionnaireIFace> {
    private final static String TAG = PerseverativeQuestionnaireMeasurementDialog.class.getSimpleName();

    /**
     * Answer wording by zero-based index. Stored answers run from 1 to 5, so answer 1 maps to
     * "Never" and 5 to "Almost Always". An answer outside that range makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    ArrayList<String> choices = new ArrayList<>(Arrays.asList(
            "Never",
            "Rarely",
            "Sometimes",
            "Often",
            "Almost Always"
    ));

    public PerseverativeQuestionnaireMeasurementDialog(DiabetesPerseverativeThinkingQuestionnaireIFace value,
                                                       Activity activity,
                                                       DiabetesDb db,
                                                       PatientProfileDbRowInfo pInfo,
                                                       MeasurementDbRowInfo mInfo) {
        super(value, activity, db, pInfo, mInfo);
    }

    @Override
    protected void configureView() {

        // The base view is set up first, so the answer lines are added to its bound dynamic
        // layout.
        super.configureView();
        // The label button is hidden because this questionnaire has no clinical label, and the
        // label hooks below do nothing.
        B.labelBtn.setVisibility(View.GONE);

        DiabetesPerseverativeThinkingQuestionnaireIFace questionnaire = mInfo.getDiabetesPerseverativeThinkingQuestionnaireIFace();
        // With no questionnaire data, the error is logged and only the base view is shown, with no
        // answer lines.
        if (questionnaire == null) {
            Log.e(TAG, "Perseverative Thinking Questionnaire iFace = null.");
            return;
        }

        // Answers are stored 1-based
        addTextView(B.dynamicLayoutInner, "Same thoughts: " + choices.get(questionnaire.getSameThoughts()-1));
        // Example of the index shift: getThoughtsIntrude() returning 4 reads choices.get(3), which
        // is "Often".
        addTextView(B.dynamicLayoutInner, "Thoughts intrude: " + choices.get(questionnaire.getThoughtsIntrude()-1));
        addTextView(B.dynamicLayoutInner, "Can't stop dwelling on thoughts: "  + choices.get(questionnaire.getDwellingThoughts()-1));
        addTextView(B.dynamicLayoutInner, "I think about problems without solving: " + choices.get(questionnaire.getThinkProblems()-1));
        addTextView(B.dynamicLayoutInner, "Can't do anything while thinking about my problems: " + choices.get(questionnaire.getPreventAction()-1));
        addTextView(B.dynamicLayoutInner, "Thoughts repeat: " + choices.get(questionnaire.getRepeatThoughts()-1));
        addTextView(B.dynamicLayoutInner, "Unwanted thoughts: " + choices.get(questionnaire.getUnwantedThoughts()-1));
        addTextView(B.dynamicLayoutInner, "Stuck on certain issues: " + choices.get(questionnaire.getStuckIssues()-1));
        addTextView(B.dynamicLayoutInner, "I keep asking myself questions: " + choices.get(questionnaire.getNoAnswer()-1));
        addTextView(B.dynamicLayoutInner, "Thoughts prevent focus: " + choices.get(questionnaire.getPreventFocus()-1));
        addTextView(B.dynamicLayoutInner, "Keep thinking about same issue: " + choices.get(questionnaire.getThinkingIssue()-1));
        addTextView(B.dynamicLayoutInner, "Thoughts pop into mind: " + choices.get(questionnaire.getThoughtsPop()-1));
        addTextView(B.dynamicLayoutInner, "Driven to dwell on same issue: " + choices.get(questionnaire.getDrivenDwelling()-1));
        addTextView(B.dynamicLayoutInner, "Thoughts not much help: " + choices.get(questionnaire.getThoughtsNoHelp()-1));
        addTextView(B.dynamicLayoutInner, "Thoughts take up all my attention: " + choices.get(questionnaire.getThoughtsAttention()-1));

    }

    /**
     * This type has no clinical label, so null is returned.
     */
    @Override
    protected String getClinicalLabel() {
        return null;
    }

    /**
     * Does nothing because questionnaire measurements carry no clinical label, on either the
     * server or the local copy.
     */
    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement serverDiagnosticMeasurement) {

    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement localMeasurement) {

    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // Sends the stored local request after setting the patient's server id and the active user
        // group.
        PostRequest questionnaire = mInfo.getLocal().getPerseverativeThinkingQuestionnaire();
        questionnaire.setPatientId(pInfo.getServerId());
        questionnaire.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddPerseverativeThinkingQuestionnaireApi api =
                new ClinicianAddPerseverativeThinkingQuestionnaireApi(activity);
        api.callApi(questionnaire, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement server) {
                // The row is read again by local id, so the server data is attached to the current
                // stored copy before the update. onUploadSuccessful runs only after that write.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(server);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }
}
