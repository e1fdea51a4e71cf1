package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

/**
 * The answers of a diabetes questionnaire, local or from the server. Choice answers are codes;
 * the 1-based ones index the dialog's lists.
 */
public interface DiabetesQuestionnaireIFace {
    Float getHeightCm();

    Float getWeightKg();

    Integer getBloodPressureSys();

    Integer getBloodPressureDia();

    Float getWaistCircumferenceCm();

    Float getHipCircumferenceCm();

    Boolean getTestedForDiabetes();

    Boolean getDiagnosedWithDiabetes();

    String getDiabetesType();

    String getDiabetesDiagnosis();

    List<String> getDiabetesTreatments();

    Integer getFamilyHistoryOfDiabetes();

    List<String> getOtherDiseases();

    List<String> getOtherMedications();

    Integer getActivity();

    Integer getDiet();

    Integer getAlcoholLevel();

    String getSleepLevel();

    String getStressLevel();

    String getDepressionLevel();

    Integer getFatigue();

    Integer getTimesUrinate();

    Boolean getPainLimbs();

    Boolean getNumbness();
}
