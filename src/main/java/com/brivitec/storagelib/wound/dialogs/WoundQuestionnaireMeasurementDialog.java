/*
 * Questionnaire measurement dialog built on the base dialog. The view is the base layout with the
 * label button hidden and two answer rows added: patient location and POD. Each row maps the
 * stored answer code to its display text through the Choices tables. Uploading posts the stored
 * questionnaire request with the patient server id and active user group, then saves the server's
 * response on the row. The label methods store nothing, and uploadLabel reports success without
 * any network call.
 */
package com.brivitec.storagelib.wound.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.WoundQuestionnaireIFace;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire.Choices;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire.ClinicianAddWoundQuestionnaireApi;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire.PostRequest;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.wound.WoundDb;
import com.brivitec.storagelib.wound.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

public class WoundQuestionnaireMeasurementDialog extends GsonMeasurementDialog<Object> {
    private static final String TAG = "WoundQuestionnaireMeasurementDialog";

    public WoundQuestionnaireMeasurementDialog(Activity activity, WoundDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(activity, db, pInfo, mInfo);
    }

    @Override
    protected String getClinicalLabel() {
        // Questionnaires carry no clinical label, so the label is always the empty string.
        return "";
    }

    protected void setClinicalLabel(String s, ServerDiagnosticMeasurement serverData) {

    }

    protected void setClinicalLabel(String s, LocalMeasurement local) {

    }

    @Override
    public void uploadLabel(Runnable onUploadSuccessful, Runnable onUploadDone){
        Log.e(TAG, "Unexpected call to uploadLabel");
        // Both callbacks run in order, success then done, on a background thread. Callers must
        // post any UI work themselves, as the base doUploadLabels does.
        AsyncTask.execute(() -> {
            onUploadSuccessful.run();
            onUploadDone.run();
        });
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        PostRequest pr = mInfo.getLocal().getWoundQuestionnaire();
        // The server id is used exactly as pInfo holds it. The base promptToUpload runs
        // Utils.canTalkToServer before reaching here.
        pr.setPatientId(pInfo.getServerId());
        pr.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        ClinicianAddWoundQuestionnaireApi api = new ClinicianAddWoundQuestionnaireApi(activity);
        api.callApi(pr, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement r) {
                // The row is reloaded by local id so the update writes the server response onto
                // the stored row.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(r);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }

    @Override
    protected void configureView() {
        // super runs first so the base buttons are wired before the label button is hidden and the
        // answer rows are added.
        super.configureView();

        B.labelBtn.setVisibility(View.GONE); // Clinician labeling of questionnaires is not used.

        WoundQuestionnaireIFace questionnaire = mInfo.getWoundQuestionnaireIFace();
        // Without questionnaire data, the dialog keeps its title and buttons but lists no answers.
        if (questionnaire == null) {
            Log.e(TAG, "Wound Questionnaire iFace = null.");
            return;
        }

        // A stored code missing from its choice table yields no entry to read text from, so its
        // answer is shown blank.
        addTextView(B.dynamicLayoutInner,
                "Patient Location: " + (Choices.PATIENT_LOCATION_TYPES.choicesByCode().containsKey(questionnaire.getPatientLocation())
                        ? Choices.PATIENT_LOCATION_TYPES.choicesByCode().get(questionnaire.getPatientLocation()).getText() : ""));

        // Uses the same lookup against the POD table. Its row appears below patient location
        // because rows are added in call order.
        addTextView(B.dynamicLayoutInner,
                "POD: " + (Choices.POD_TYPES.choicesByCode().containsKey(questionnaire.getPod())
                        ? Choices.POD_TYPES.choicesByCode().get(questionnaire.getPod()).getText() : ""));
    }
}
