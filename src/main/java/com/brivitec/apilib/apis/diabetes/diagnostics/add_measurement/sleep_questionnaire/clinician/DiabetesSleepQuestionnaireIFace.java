package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

/**
 * A sleep questionnaire, local or from the server.
 */
public interface DiabetesSleepQuestionnaireIFace {
}
