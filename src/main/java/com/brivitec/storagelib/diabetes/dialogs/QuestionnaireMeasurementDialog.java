/*
 * Shows a diabetes questionnaire measurement in a dialog, turning its stored answer codes into
 * readable text, and sends new measurements and clinical-label edits to the server. configureView
 * reads the questionnaire from mInfo and converts each code through the static lookup maps or
 * through 1-based index lists. getClinicalLabel prefers the server copy's label over the local
 * one. uploadMeasurement posts the locally stored request and writes the returned server data onto
 * the database row. uploadLabel sends the resolved label for the row's server id and then clears
 * the label-dirty flag before saving the row and refreshing mInfo.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ClinicianAddMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.ClinicianEditLabelApi;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class QuestionnaireMeasurementDialog extends GsonMeasurementDialog<DiabetesQuestionnaireIFace> {
    private static final String TAG = QuestionnaireMeasurementDialog.class.getSimpleName();

    /**
     * Each lookup map turns a stored answer code into display text, and LinkedHashMap keeps
     * insertion order. A code with no entry looks up as null, which string concatenation then
     * prints as "null".
     */
    private static LinkedHashMap<String, String> MEDICATIONS_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, Boolean> BOOLEAN_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DAYS_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DIAGNOSIS_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> TREATMENT_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DISEASE_MAP = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> DIABETES_MAP = new LinkedHashMap<>();

    static {
        // Filled once when the class loads, and shared by every dialog instance. The maps are
        // separate, so the same key can carry different meanings, such as "two" here and in
        // DIAGNOSIS_MAP.
        DIABETES_MAP.put("one", "Type I Diabetes");
        DIABETES_MAP.put("two", "Type II Diabetes");
        DIABETES_MAP.put("ges", "Gestational Diabetes");
        DIABETES_MAP.put("nei", "I don't know");

        DAYS_MAP.put("no", "Not at all");
        DAYS_MAP.put("sev", "A few days");
        DAYS_MAP.put("half", "More than half the days");
        DAYS_MAP.put("eve", "Nearly every day");

        DIAGNOSIS_MAP.put("nev", "never been diagnosed with diabetes");
        DIAGNOSIS_MAP.put("six", "0-6 months ago");
        DIAGNOSIS_MAP.put("twe", "7-12 months ago");
        DIAGNOSIS_MAP.put("two", "1-2 years ago");
        DIAGNOSIS_MAP.put("fiv", "2-5 years ago");
        DIAGNOSIS_MAP.put("ten", "6-10 years ago");
        DIAGNOSIS_MAP.put("fif", "11-15 years ago");
        DIAGNOSIS_MAP.put("mor", "more than 15 years ago");

        MEDICATIONS_MAP.put("cardio", "Cardiovascular disease");
        MEDICATIONS_MAP.put("hyper", "Hypertension");
        MEDICATIONS_MAP.put("anemia", "Anemia");
        MEDICATIONS_MAP.put("renal", "Renal or kidney disease");
        MEDICATIONS_MAP.put("thyroid", "Thyroid disease");
        MEDICATIONS_MAP.put("pulmonary", "Pulmonary disease (COPD, Asthma, TB, ILD)");
        MEDICATIONS_MAP.put("cancer", "Cancer");
        MEDICATIONS_MAP.put("pain", "Pain");
        MEDICATIONS_MAP.put("sleep", "Sleep");
        MEDICATIONS_MAP.put("other", "Other");

        BOOLEAN_MAP.put("Yes", true);
        BOOLEAN_MAP.put("No", false);
        BOOLEAN_MAP.put("I am not sure", null);

        TREATMENT_MAP.put("ayu", "Ayurvedic or non-allopathic medicine");
        TREATMENT_MAP.put("tab", "Tablets");
        TREATMENT_MAP.put("ins", "Insulin");
        TREATMENT_MAP.put("diet", "Diet");
        TREATMENT_MAP.put("exe", "Exercise");
        TREATMENT_MAP.put("no", "No treatment");

        // Holds the same entries as MEDICATIONS_MAP except "pain" and "sleep", so those two codes
        // only resolve for medications.
        DISEASE_MAP.put("cardio", "Cardiovascular disease");
        DISEASE_MAP.put("hyper", "Hypertension");
        DISEASE_MAP.put("anemia", "Anemia");
        DISEASE_MAP.put("renal", "Renal or kidney disease");
        DISEASE_MAP.put("thyroid", "Thyroid disease");
        DISEASE_MAP.put("pulmonary", "Pulmonary disease (COPD, Asthma, TB, ILD)");
        DISEASE_MAP.put("cancer", "Cancer");
        DISEASE_MAP.put("other", "Other");

    }

    public QuestionnaireMeasurementDialog(DiabetesQuestionnaireIFace measurement, Activity activity, DiabetesDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(measurement, activity, db, pInfo, mInfo);
    }

    @Override
    public void uploadMeasurement(final Runnable onUploadSuccessful, final Runnable onUploadDone) {
        // The stored request gets the patient's server id and the active user group just before
        // sending, so the values in use at upload time are the ones posted.
        PostRequest request = mInfo.getLocal().getQuestionnaire();
        request.setPatientId(pInfo.getServerId());
        request.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        new ClinicianAddMeasurementApi(activity)
                .callApi(request,
                        new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                            @Override
                            public void onDone() {
                                // onUploadDone is handed to the callback's onDone, while
                                // onUploadSuccessful runs only from onSuccess, after the database
                                // write.
                                onUploadDone.run();
                            }

                            @Override
                            public void onSuccess(ServerDiagnosticMeasurement sMeasurement) {
                                // Replace local copy of row with the copy created server-side.
                                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                                // The row is fetched from the database by local id and overwritten
                                // with the server's copy. Unlike uploadLabel, mInfo's row is not
                                // replaced here.
                                row.setServerData(sMeasurement);
                                db.measurements().update(row);

                                onUploadSuccessful.run();
                            }
                        });
    }

    @Override
    protected String getClinicalLabel() {
        // The local label is read first and then overridden by the server label when the row is on
        // the server. For example, local "A" with server "B" gives "B", and a null server label
        // becomes "".
        String label = "";
        if (mInfo.getLocal() != null) {
            // This assumes a local measurement always carries the questionnaire, measurement and
            // questionnaire objects along this chain.
            label = mInfo.getLocal().getQuestionnaire().getMeasurement().getDiabetesQuestionnaire().getClinicalLabel();
        }
        if (mInfo.isAvailableOnServer()) {
            label = mInfo.getServer().getDiabetesQuestionnaire().getClinicalLabel();
        }

        if (label == null)
            label = "";

        return label;
    }

    @Override
    protected void setClinicalLabel(String clinicalLabel, LocalMeasurement localMeasurement) {
        // Writes only to the local copy. The server-side overload further down handles
        // ServerDiagnosticMeasurement.
        localMeasurement.getQuestionnaire().getMeasurement().getDiabetesQuestionnaire().setClinicalLabel(clinicalLabel);
    }

    @Override
    protected void configureView() {
        super.configureView();

        // Add measurement details
        DiabetesQuestionnaireIFace q = mInfo.getDiabetesQuestionnaire();
        // When there is no questionnaire, only the error is logged, and the dialog keeps just what
        // super.configureView added.
        if (q == null) {
            Log.e(TAG, "Diabetes Questionnaire iFace = null.");
        } else {
            addTextView(B.dynamicLayoutInner, "Height: " + q.getHeightCm());
            addTextView(B.dynamicLayoutInner, "Weight: " + q.getWeightKg());
            addTextView(B.dynamicLayoutInner, "Systolic Blood Pressure: " + q.getBloodPressureSys());
            addTextView(B.dynamicLayoutInner, "Diastolic Blood Pressure: " + q.getBloodPressureDia());
            addTextView(B.dynamicLayoutInner, "Waist Circumference: " + q.getWaistCircumferenceCm());
            addTextView(B.dynamicLayoutInner, "Hip Circumference: " + q.getHipCircumferenceCm());
            addTextView(B.dynamicLayoutInner, "Tested for diabetes: " + q.getTestedForDiabetes());
            addTextView(B.dynamicLayoutInner, "Diagnosed with diabetes: " + q.getDiagnosedWithDiabetes());
            // The code is resolved through DIABETES_MAP, so "two" shows as "Type II Diabetes", and
            // an unknown code shows as "null".
            addTextView(B.dynamicLayoutInner, "Diabetes Types: " + DIABETES_MAP.get(q.getDiabetesType()));
            addTextView(B.dynamicLayoutInner, "Diagnosis History: " + DIAGNOSIS_MAP.get(q.getDiabetesDiagnosis()));
            // The treatment codes are mapped in the order they were selected and joined with
            // commas. A null selection list gives an empty string.
            addTextView(B.dynamicLayoutInner, "Diabetes Treatment: " + TextUtils.join(", ", getChoicesList(q.getDiabetesTreatments(), TREATMENT_MAP)));
            // The answer is a 1-based index into the list, so 2 gives "Yes, one parent". Any value
            // outside 1 to 4 makes get throw IndexOutOfBoundsException.
            addTextView(B.dynamicLayoutInner, "Diabetes Family History: " + new ArrayList<>(Arrays.asList("Yes, both parents", "Yes, one parent", "No", "I don't know")).get(q.getFamilyHistoryOfDiabetes() - 1));
            addTextView(B.dynamicLayoutInner, "Other diseases: " + TextUtils.join(", ", getChoicesList(q.getOtherDiseases(), DISEASE_MAP)));
            addTextView(B.dynamicLayoutInner, "Other Medication: " + TextUtils.join(", ", getChoicesList(q.getOtherMedications(), MEDICATIONS_MAP)));
            // This answer also uses 1-based indexing: 1 is vigorous exercise and 4 is none. Valid
            // values are 1 to 4.
            addTextView(B.dynamicLayoutInner, "Regular Physical Exercise: " + new ArrayList<>(Arrays.asList("I do vigorous physical exercise at my work or outside work on most days",
                    "I do some (moderate) physical exercise at my work or outside work",
                    "I do a little bit (mild) physical exercise at my work or outside work",
                    "I have no physical exercise at my work or outside work")).get(q.getActivity() - 1));
            // Valid values are 1 to 3, and 3 gives "Vegan".
            addTextView(B.dynamicLayoutInner, "Diet: " + new ArrayList<>(Arrays.asList("Vegetarian", "Non-veg (My diet includes meat)", "Vegan")).get(q.getDiet() - 1));
            // Valid values are 1 to 4, and 4 gives "Prefer not to answer".
            addTextView(B.dynamicLayoutInner, "Alcohol Consumption: " + new ArrayList<>(Arrays.asList("Never", "Seldom (1 time per week or less)", "Often (more than 2 times per week)", "Prefer not to answer")).get(q.getAlcoholLevel() - 1));
            // Sleep, stress and depression all share DAYS_MAP, so "half" shows as "More than half
            // the days" for each of them.
            addTextView(B.dynamicLayoutInner, "Sleep level: " + DAYS_MAP.get(q.getSleepLevel()));
            addTextView(B.dynamicLayoutInner, "Stress level: " + DAYS_MAP.get(q.getStressLevel()));
            addTextView(B.dynamicLayoutInner, "Depression level: " + DAYS_MAP.get(q.getDepressionLevel()));
            addTextView(B.dynamicLayoutInner, "Fatigue level: " + q.getFatigue());
            // This is the only index-based answer guarded against null, so the row is left out
            // when it is unanswered. Valid values are 1 to 8, and 7 gives "8-10".
            if (q.getTimesUrinate() != null) {
                addTextView(B.dynamicLayoutInner, "Urination Times: " + new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6-7", "8-10", "More than 10")).get(q.getTimesUrinate() - 1));
            }
            addTextView(B.dynamicLayoutInner, "Pain in Limbs: " + q.getPainLimbs());
            addTextView(B.dynamicLayoutInner, "Numbness in Limbs: " + q.getNumbness());

        }
    }

    /**
     * Maps each selected code through map and keeps the selection order. A null selection list
     * returns an empty list, and a code missing from map adds a null entry.
     */
    private List<String> getChoicesList(List<String> selectionList, LinkedHashMap<String, String> map) {
        List<String> returnList = new ArrayList<>();
        if (selectionList != null) {
            for (String s : selectionList) {
                returnList.add(map.get(s));
            }
        }
        return returnList;
    }

    @Override
    protected void setClinicalLabel(String clinicalLabel, ServerDiagnosticMeasurement serverMeasurement) {
        // Sets the label on the server copy that mInfo holds, not on the local measurement.
        serverMeasurement.getDiabetesQuestionnaire().setClinicalLabel(clinicalLabel);
    }

    @Override
    public void uploadLabel(final Runnable onUploadSuccessful, final Runnable onUploadDone) {
        // The edit-label PostRequest is written with its full name because the add-measurement
        // PostRequest is already imported. It targets the row's serverId, and the label sent is
        // whatever getClinicalLabel resolves to, which is the server copy's label once the row is
        // on the server.
        com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest request = new com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician.PostRequest.Builder()
                .setMeasurementId(mInfo.getRow().serverId)
                .setDiabetesQuestionnaire(getClinicalLabel())
                .createPostRequest();

        new ClinicianEditLabelApi(activity)
                .callApi(request,
                        new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
                            @Override
                            public void onDone() {
                                onUploadDone.run();
                            }

                            @Override
                            public void onSuccess(ServerDiagnosticMeasurement response) {
                                // Parse response and change row with it.
                                MeasurementDbRow row = mInfo.getRow();
                                // The server response replaces the row's data first. Then the
                                // dirty flag is cleared on the metadata, and the metadata is put
                                // back on the row before the single database update.
                                row.setServerData(response);

                                LocalMetadata meta = mInfo.getMetadata();
                                // Clearing the flag marks the label as no longer waiting to be
                                // uploaded. The metadata must be set on the row before update, or
                                // the stored row would keep the old flag.
                                meta.getqMeta().setLabelIsDirty(false);
                                row.setMetadata(meta);

                                // Update the row in the database.
                                db.measurements().update(row);

                                // Update mInfo with updated row.
                                mInfo.setRow(row);

                                // This runs only after the row has been written to the database
                                // and mInfo has been given the updated row, so callers see the new
                                // label state.
                                onUploadSuccessful.run();
                            }
                        });
    }
}
