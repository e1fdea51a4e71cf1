/*
 * Represents the blood test questionnaire of a measurement by its server identity alone. Its
 * toString prints that single value and shows identity=null when none was given.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.DiabetesBloodTestQuestionnaireIFace;

/**
 * The blood test questionnaire, as sent and as the server returns it.
 */
public class DiabetesBloodTestQuestionnaire implements DiabetesBloodTestQuestionnaireIFace {
    private Long identity;

    /**
     * Accepts null, and since there is no setter the identity cannot change after construction.
     */
    public DiabetesBloodTestQuestionnaire(Long identity) {
        this.identity = identity;
    }

    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "DiabetesBloodTestQuestionnaire{" +
                "identity=" + identity +
                '}';
    }
}
