/*
 * Holds one blood-test record, made of an identity and six Float counts, as a mutable value
 * object. The constructor fills every field at once, and each setter changes one field. The
 * getters marked @Override implement PulmonaryBloodTestQuestionnaireIFace. Every field is a
 * wrapper type, so any of them may be null, and toString prints a null as the bare word null.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PulmonaryBloodTestQuestionnaireIFace;

public class PulmonaryBloodTestQuestionnaire implements PulmonaryBloodTestQuestionnaireIFace{

    private Long identity;
    private Float leucocyte;
    private Float neutrophil;
    private Float lymphocyte;
    private Float eosinophil;
    private Float monocyte;
    private Float bloodPlateletCount;

    /**
     * The six Float parameters share one type, so the compiler cannot catch two of them passed in
     * the wrong order. Callers must keep the order leucocyte, neutrophil, lymphocyte, eosinophil,
     * monocyte, bloodPlateletCount. Nothing is checked here, so nulls, negative values and NaN are
     * stored exactly as given.
     */
    public PulmonaryBloodTestQuestionnaire(Long identity, Float leucocyte, Float neutrophil, Float lymphocyte, Float eosinophil, Float monocyte, Float bloodPlateletCount) {
        this.identity = identity;
        this.leucocyte = leucocyte;
        this.neutrophil = neutrophil;
        this.lymphocyte = lymphocyte;
        this.eosinophil = eosinophil;
        this.monocyte = monocyte;
        this.bloodPlateletCount = bloodPlateletCount;
    }

    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    @Override
    public Float getLeucocyte() {
        return leucocyte;
    }

    public void setLeucocyte(Float leucocyte) {
        this.leucocyte = leucocyte;
    }

    @Override
    public Float getNeutrophil() {
        return neutrophil;
    }

    public void setNeutrophil(Float neutrophil) {
        this.neutrophil = neutrophil;
    }

    @Override
    public Float getLymphocyte() {
        return lymphocyte;
    }

    public void setLymphocyte(Float lymphocyte) {
        this.lymphocyte = lymphocyte;
    }

    @Override
    public Float getEosinophil() {
        return eosinophil;
    }

    public void setEosinophil(Float eosinophil) {
        this.eosinophil = eosinophil;
    }

    @Override
    public Float getMonocyte() {
        return monocyte;
    }

    public void setMonocyte(Float monocyte) {
        this.monocyte = monocyte;
    }

    @Override
    public Float getBloodPlateletCount() {
        return bloodPlateletCount;
    }

    public void setBloodPlateletCount(Float bloodPlateletCount) {
        this.bloodPlateletCount = bloodPlateletCount;
    }

    /**
     * Every value is printed unquoted, so a record whose neutrophil was never set prints
     * neutrophil=null in the same form as a real number.
     */
    @Override
    public String toString() {
        return "PulmonaryBloodTestQuestionnaire{" +
                "identity=" + identity +
                ", leucocyte=" + leucocyte +
                ", neutrophil=" + neutrophil +
                ", lymphocyte=" + lymphocyte +
                ", eosinophil=" + eosinophil +
                ", monocyte=" + monocyte +
                ", bloodPlateletCount=" + bloodPlateletCount +
                '}';
    }
}
