/*
 * Represents the anxiety questionnaire of a measurement by nothing more than its server identity.
 * Its toString prints that identity and shows identity=null when none was given.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;

/**
 * The anxiety questionnaire, as sent and as the server returns it.
 */
public class DiabetesAnxietyQuestionnaire implements DiabetesAnxietyQuestionnaireIFace {
    private Long identity;

    /**
     * Accepts null, and since there is no setter the identity stays as constructed.
     */
    public DiabetesAnxietyQuestionnaire(Long identity) {
        this.identity = identity;
    }

    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "DiabetesAnxietyQuestionnaire{" +
                "identity=" + identity +
                '}';
    }
}
