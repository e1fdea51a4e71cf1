/*
 * Holds the answers of one diabetes questionnaire together with the server's identity and a
 * clinical label. It declares no constructor, so a new instance starts with every field null.
 * Apart from the clinical label, nothing here assigns the fields, so filling them needs
 * reflection, as Gson deserialization uses. Getters marked @Override serve
 * DiabetesQuestionnaireIFace, while getIdentity, getClinicalLabel and setClinicalLabel belong to
 * this class alone.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

/**
 * The diabetes questionnaire, as sent and as the server returns it.
 */
public class DiabetesQuestionnaire implements DiabetesQuestionnaireIFace {
    /**
     * Boxed types throughout let every answer be null. No field checks units or ranges, so a
     * heightCm of 0, or a bloodPressureDia above bloodPressureSys, is stored as is.
     */
    private Long identity;
    private Float heightCm;
    private Float weightKg;
    private Integer bloodPressureSys;
    private Integer bloodPressureDia;
    private Float waistCircumferenceCm;
    private Float hipCircumferenceCm;
    private Boolean testedForDiabetes;
    private Boolean diagnosedWithDiabetes;
    private String diabetesType;
    private String diabetesDiagnosis;
    private List<String> diabetesTreatments;
    private Integer familyHistoryOfDiabetes;
    private List<String> otherDiseases;
    private List<String> otherMedications;
    private Integer activity;
    private Integer diet;
    private Integer alcoholLevel;
    private String sleepLevel;
    private String stressLevel;
    private String depressionLevel;
    private Integer fatigue;
    private Integer timesUrinate;
    private Boolean painLimbs;
    private Boolean numbness;
    /**
     * Unlike the answers, this label can change after creation through setClinicalLabel.
     * Choices.DIABETES_QUESTIONNAIRE_CLINICAL_LABELS returns its codes from toString, e.g.
     * PRE_DIABETES yields "pre", which fits this String.
     */
    private String clinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    @Override
    public Float getHeightCm() {
        return heightCm;
    }

    @Override
    public Float getWeightKg() {
        return weightKg;
    }

    @Override
    public Integer getBloodPressureSys() {
        return bloodPressureSys;
    }

    @Override
    public Integer getBloodPressureDia() {
        return bloodPressureDia;
    }

    @Override
    public Float getWaistCircumferenceCm() {
        return waistCircumferenceCm;
    }

    @Override
    public Float getHipCircumferenceCm() {
        return hipCircumferenceCm;
    }

    @Override
    public Boolean getTestedForDiabetes() {
        return testedForDiabetes;
    }

    @Override
    public Boolean getDiagnosedWithDiabetes() {
        return diagnosedWithDiabetes;
    }

    @Override
    public String getDiabetesType() {
        return diabetesType;
    }

    @Override
    public String getDiabetesDiagnosis() {
        return diabetesDiagnosis;
    }

    /**
     * The list getters return the stored list itself, not a copy, so a caller that adds to
     * getDiabetesTreatments() also changes this object's list.
     */
    @Override
    public List<String> getDiabetesTreatments() {
        return diabetesTreatments;
    }

    @Override
    public Integer getFamilyHistoryOfDiabetes() {
        return familyHistoryOfDiabetes;
    }

    @Override
    public List<String> getOtherDiseases() {
        return otherDiseases;
    }

    @Override
    public List<String> getOtherMedications() {
        return otherMedications;
    }

    @Override
    public Integer getActivity() {
        return activity;
    }

    @Override
    public Integer getDiet() {
        return diet;
    }

    @Override
    public Integer getAlcoholLevel() {
        return alcoholLevel;
    }

    @Override
    public String getSleepLevel() {
        return sleepLevel;
    }

    @Override
    public String getStressLevel() {
        return stressLevel;
    }

    @Override
    public String getDepressionLevel() {
        return depressionLevel;
    }

    @Override
    public Integer getFatigue() {
        return fatigue;
    }

    @Override
    public Integer getTimesUrinate() {
        return timesUrinate;
    }

    @Override
    public Boolean getPainLimbs() {
        return painLimbs;
    }

    @Override
    public Boolean getNumbness() {
        return numbness;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    /**
     * Takes any String, null included, with no check against the enum's codes. Passing the text
     * "Pre-diabetes" would store that text instead of the code "pre".
     */
    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    /**
     * String fields are wrapped in single quotes while numbers, booleans and lists are not, so a
     * null string prints as 'null' and a list prints as [a, b].
     */
    @Override
    public String toString() {
        return "DiabetesQuestionnaire{" +
                "identity=" + identity +
                ", heightCm=" + heightCm +
                ", weightKg=" + weightKg +
                ", bloodPressureSys=" + bloodPressureSys +
                ", bloodPressureDia=" + bloodPressureDia +
                ", waistCircumferenceCm=" + waistCircumferenceCm +
                ", hipCircumferenceCm=" + hipCircumferenceCm +
                ", testedForDiabetes=" + testedForDiabetes +
                ", diagnosedWithDiabetes=" + diagnosedWithDiabetes +
                ", diabetesType='" + diabetesType + '\'' +
                ", diabetesDiagnosis='" + diabetesDiagnosis + '\'' +
                ", diabetesTreatments=" + diabetesTreatments +
                ", familyHistoryOfDiabetes=" + familyHistoryOfDiabetes +
                ", otherDiseases=" + otherDiseases +
                ", otherMedications=" + otherMedications +
                ", activity=" + activity +
                ", diet=" + diet +
                ", alcoholLevel=" + alcoholLevel +
                ", sleepLevel='" + sleepLevel + '\'' +
                ", stressLevel='" + stressLevel + '\'' +
                ", depressionLevel='" + depressionLevel + '\'' +
                ", fatigue=" + fatigue +
                ", timesUrinate=" + timesUrinate +
                ", painLimbs=" + painLimbs +
                ", numbness=" + numbness +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
