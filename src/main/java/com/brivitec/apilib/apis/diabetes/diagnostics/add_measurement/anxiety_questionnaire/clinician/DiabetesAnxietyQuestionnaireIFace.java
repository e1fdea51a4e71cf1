package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician;

/**
 * A anxiety questionnaire, local or from the server.
 */
public interface DiabetesAnxietyQuestionnaireIFace {
}
