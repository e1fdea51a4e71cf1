package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician;

/**
 * A blood test questionnaire, local or from the server.
 */
public interface DiabetesBloodTestQuestionnaireIFace {
}
