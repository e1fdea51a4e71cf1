/*
 * Models a sleep questionnaire as just its server identity, and implements the marker interface
 * DiabetesSleepQuestionnaireIFace so it can be handled with other sleep questionnaires.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;

/**
 * The sleep questionnaire, as sent and as the server returns it.
 */
public class DiabetesSleepQuestionnaire implements DiabetesSleepQuestionnaireIFace {
    private Long identity;

    /**
     * The identity is stored as given, and null is accepted.
     */
    public DiabetesSleepQuestionnaire(Long identity) {
        this.identity = identity;
    }

    /**
     * Not an override, since the interface declares no methods.
     */
    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "DiabetesSleepQuestionnaire{" +
                "identity=" + identity +
                '}';
    }
}
