package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician;

/**
 * The values of a pulmonary blood test questionnaire, local or from the server.
 */
public interface PulmonaryBloodTestQuestionnaireIFace {
    Float getLeucocyte();

    Float getNeutrophil();

    Float getLymphocyte();

    Float getEosinophil();

    Float getMonocyte();

    Float getBloodPlateletCount();
}
