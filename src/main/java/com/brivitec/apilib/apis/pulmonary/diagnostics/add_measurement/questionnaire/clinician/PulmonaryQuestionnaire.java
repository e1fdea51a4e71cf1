/*
 * Carries one clinician questionnaire as read-only data. It holds body measures, smoking, alcohol,
 * tobacco, biomass and allergy history, symptom flags that are mostly paired with a duration
 * string, and fever, spo2, mrcGrade and clinicalLabel values. The class has no constructor and
 * only one setter, setClinicalLabel, so a new instance starts with every field null and all other
 * fields can only be filled by reflection, such as Gson, whose SerializedName annotation marks one
 * field. Every getter except getIdentity implements PulmonaryQuestionnaireIFace, and toString
 * prints the whole record.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

/**
 * Declared final, so no subclass can add state or override the getters that callers of
 * PulmonaryQuestionnaireIFace rely on.
 */
public final class PulmonaryQuestionnaire implements PulmonaryQuestionnaireIFace {

    /**
     * PulmonaryQuestionnaireIFace has no getIdentity, so only code holding the concrete class can
     * read this value.
     */
    private Long identity;
    private Float weightKg;
    private Float heightCm;
    /**
     * SerializedName fixes this field's JSON key as has_COPD_family_history, whatever field-naming
     * policy the Gson instance uses. No other field carries such an annotation, so the others
     * follow that policy.
     */
    @SerializedName("has_COPD_family_history")
    private Boolean hasCOPDFamilyHistory;
    /**
     * Boolean wrappers let null stand apart from false. Unboxing a null one, for example in if
     * (q.getSmokes()), throws NullPointerException, so callers must check for null first.
     */
    private Boolean smokes;
    private Boolean previousSmoker;
    private Boolean hasAllergyPersonalHistory;
    private Boolean hasAllergyFamilyHistory;
    private Boolean hasDrunkAlcohol;
    private Boolean previousAlcohol;
    private Boolean hasBiomassCookingHistory;
    private Boolean biomassPast;
    private Boolean hasChewedTobacco;
    private Boolean previousTobacco;
    private Boolean hasCough;
    /**
     * Each duration is free text. Nothing here checks it against its paired flag, so hasCough can
     * be false while coughDuration is set, or the other way round.
     */
    private String coughDuration;
    private Boolean hasFever;
    private String feverDuration;
    private Boolean hasChestPain;
    private String chestPainDuration;
    private Boolean hasNasalSymptoms;
    private String nasalSymptomsDuration;
    private Boolean hasBreathlessness;
    private String breathlessnessDuration;
    private Boolean sputum;
    /**
     * Integer rather than int, so an absent count stays null instead of becoming 0, which would
     * read as a real answer.
     */
    private Integer numCigarettes;
    private Integer mrcGrade;
    private String clinicalLabel;
    private Float feverTemperature;
    private Integer spo2;
    private Boolean nightFever;
    private Boolean hasFatigue;
    private String fatigueDuration;
    private Boolean hasSmellLoss;
    private String smellLossDuration;
    private Boolean hasNausea;
    private String nauseaDuration;
    private Boolean hasRash;
    private String rashDuration;
    private Boolean hasConfusion;
    private String confusionDuration;
    private Boolean hasTravelled;

    /**
     * String fields are wrapped in single quotes and all others are not. A missing coughDuration
     * therefore prints as coughDuration='null', while a missing smokes prints as smokes=null.
     * Every field is concatenated, so the output contains all the recorded answers.
     */
    @Override
    public String toString() {
        return "PulmonaryQuestionnaire{" +
                "identity=" + identity +
                ", weightKg=" + weightKg +
                ", heightCm=" + heightCm +
                ", hasCOPDFamilyHistory=" + hasCOPDFamilyHistory +
                ", smokes=" + smokes +
                ", previousSmoker=" + previousSmoker +
                ", hasAllergyPersonalHistory=" + hasAllergyPersonalHistory +
                ", hasAllergyFamilyHistory=" + hasAllergyFamilyHistory +
                ", hasDrunkAlcohol=" + hasDrunkAlcohol +
                ", previousAlcohol=" + previousAlcohol +
                ", hasBiomassCookingHistory=" + hasBiomassCookingHistory +
                ", biomassPast=" + biomassPast +
                ", hasChewedTobacco=" + hasChewedTobacco +
                ", previousTobacco=" + previousTobacco +
                ", hasCough=" + hasCough +
                ", coughDuration='" + coughDuration + '\'' +
                ", hasFever=" + hasFever +
                ", feverDuration='" + feverDuration + '\'' +
                ", hasChestPain=" + hasChestPain +
                ", chestPainDuration='" + chestPainDuration + '\'' +
                ", hasNasalSymptoms=" + hasNasalSymptoms +
                ", nasalSymptomsDuration='" + nasalSymptomsDuration + '\'' +
                ", hasBreathlessness=" + hasBreathlessness +
                ", breathlessnessDuration='" + breathlessnessDuration + '\'' +
                ", sputum=" + sputum +
                ", numCigarettes=" + numCigarettes +
                ", mrcGrade=" + mrcGrade +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                ", feverTemperature=" + feverTemperature +
                ", spo2=" + spo2 +
                ", nightFever=" + nightFever +
                ", hasFatigue=" + hasFatigue +
                ", fatigueDuration='" + fatigueDuration + '\'' +
                ", hasSmellLoss=" + hasSmellLoss +
                ", smellLossDuration='" + smellLossDuration + '\'' +
                ", hasNausea=" + hasNausea +
                ", nauseaDuration='" + nauseaDuration + '\'' +
                ", hasRash=" + hasRash +
                ", rashDuration='" + rashDuration + '\'' +
                ", hasConfusion=" + hasConfusion +
                ", confusionDuration='" + confusionDuration + '\'' +
                ", hasTravelled=" + hasTravelled +
                '}';
    }

    public Long getIdentity() {
        return identity;
    }

    @Override
    public Float getWeightKg() {
        return weightKg;
    }

    @Override
    public Float getHeightCm() {
        return heightCm;
    }

    @Override
    public Boolean getHasCOPDFamilyHistory() {
        return hasCOPDFamilyHistory;
    }

    @Override
    public Boolean getSmokes() {
        return smokes;
    }

    @Override
    public Boolean getHasAllergyPersonalHistory() {
        return hasAllergyPersonalHistory;
    }

    @Override
    public Boolean getHasAllergyFamilyHistory() {
        return hasAllergyFamilyHistory;
    }

    @Override
    public Boolean getHasDrunkAlcohol() {
        return hasDrunkAlcohol;
    }

    @Override
    public Boolean getHasBiomassCookingHistory() {
        return hasBiomassCookingHistory;
    }

    @Override
    public Boolean getHasChewedTobacco() {
        return hasChewedTobacco;
    }

    @Override
    public Boolean getHasCough() {
        return hasCough;
    }

    @Override
    public Boolean getHasFever() {
        return hasFever;
    }

    @Override
    public Boolean getHasChestPain() {
        return hasChestPain;
    }

    @Override
    public Boolean getHasNasalSymptoms() {
        return hasNasalSymptoms;
    }

    @Override
    public Boolean getHasBreathlessness() {
        return hasBreathlessness;
    }

    @Override
    public Integer getNumCigarettes() {
        return numCigarettes;
    }

    /**
     * Returned exactly as stored. No range is checked here, so whatever Integer the input held
     * comes back unchanged, or null.
     */
    @Override
    public Integer getMrcGrade() {
        return mrcGrade;
    }

    @Override
    public Boolean getPreviousSmoker() {
        return previousSmoker;
    }

    @Override
    public Boolean getPreviousAlcohol() {
        return previousAlcohol;
    }

    @Override
    public Boolean getBiomassPast() {
        return biomassPast;
    }

    @Override
    public Boolean getPreviousTobacco() {
        return previousTobacco;
    }

    @Override
    public String getCoughDuration() {
        return coughDuration;
    }

    @Override
    public String getFeverDuration() {
        return feverDuration;
    }

    @Override
    public String getChestPainDuration() {
        return chestPainDuration;
    }

    @Override
    public String getNasalSymptomsDuration() {
        return nasalSymptomsDuration;
    }

    @Override
    public String getBreathlessnessDuration() {
        return breathlessnessDuration;
    }

    @Override
    public Boolean getSputum() {
        return sputum;
    }

    @Override
    public Float getFeverTemperature() {
        return feverTemperature;
    }

    /**
     * Returned as stored, with no bounds applied. A caller that needs a valid reading must check
     * the range itself.
     */
    @Override
    public Integer getSpo2() {
        return spo2;
    }

    @Override
    public Boolean getNightFever() {
        return nightFever;
    }

    @Override
    public Boolean getHasFatigue() {
        return hasFatigue;
    }

    @Override
    public String getFatigueDuration() {
        return fatigueDuration;
    }

    @Override
    public Boolean getHasSmellLoss() {
        return hasSmellLoss;
    }

    @Override
    public String getSmellLossDuration() {
        return smellLossDuration;
    }

    @Override
    public Boolean getHasNausea() {
        return hasNausea;
    }

    @Override
    public String getNauseaDuration() {
        return nauseaDuration;
    }

    @Override
    public Boolean getHasRash() {
        return hasRash;
    }

    @Override
    public String getRashDuration() {
        return rashDuration;
    }

    @Override
    public Boolean getHasConfusion() {
        return hasConfusion;
    }

    @Override
    public String getConfusionDuration() {
        return confusionDuration;
    }

    @Override
    public Boolean getHasTravelled() {
        return hasTravelled;
    }

    @Override
    public String getClinicalLabel() {
        return clinicalLabel;
    }

    /**
     * The only mutator in both the class and the interface, so any holder of
     * PulmonaryQuestionnaireIFace can replace the label. No check is made, and passing null clears
     * it, after which toString prints clinicalLabel='null'.
     */
    @Override
    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }
}
