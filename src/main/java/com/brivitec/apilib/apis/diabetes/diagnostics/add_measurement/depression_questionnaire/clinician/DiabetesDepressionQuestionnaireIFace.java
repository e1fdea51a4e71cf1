package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

/**
 * A depression questionnaire, local or from the server.
 */
public interface DiabetesDepressionQuestionnaireIFace {
}
