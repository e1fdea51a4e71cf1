/*
 * Represents the depression questionnaire of a measurement only by its server identity. Its
 * toString prints that one value and shows identity=null when none was given.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.DiabetesDepressionQuestionnaireIFace;

/**
 * The depression questionnaire, as sent and as the server returns it.
 */
public class DiabetesDepressionQuestionnaire implements DiabetesDepressionQuestionnaireIFace {
    private Long identity;

    /**
     * Accepts null, and with no setter the identity stays fixed from construction on.
     */
    public DiabetesDepressionQuestionnaire(Long identity) {
        this.identity = identity;
    }

    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "DiabetesDepressionQuestionnaire{" +
                "identity=" + identity +
                '}';
    }
}
