/*
 * Declares read access to every questionnaire answer except identity, plus one write,
 * setClinicalLabel. Code typed against it can read the record but change only the clinical label.
 * PulmonaryQuestionnaire implements it, and the methods are listed alphabetically rather than in
 * that class's field order.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

public interface PulmonaryQuestionnaireIFace {
    Boolean getBiomassPast();

    String getBreathlessnessDuration();

    String getChestPainDuration();

    String getClinicalLabel();

    String getConfusionDuration();

    String getCoughDuration();

    String getFatigueDuration();

    String getFeverDuration();

    Float getFeverTemperature();

    Boolean getHasAllergyFamilyHistory();

    Boolean getHasAllergyPersonalHistory();

    Boolean getHasBiomassCookingHistory();

    Boolean getHasBreathlessness();

    Boolean getHasCOPDFamilyHistory();

    Boolean getHasChestPain();

    Boolean getHasChewedTobacco();

    Boolean getHasConfusion();

    Boolean getHasCough();

    Boolean getHasDrunkAlcohol();

    Boolean getHasFatigue();

    Boolean getHasFever();

    Boolean getHasNasalSymptoms();

    Boolean getHasNausea();

    Boolean getHasRash();

    Boolean getHasSmellLoss();

    Boolean getHasTravelled();

    Float getHeightCm();

    Integer getMrcGrade();

    String getNasalSymptomsDuration();

    String getNauseaDuration();

    Boolean getNightFever();

    Integer getNumCigarettes();

    Boolean getPreviousAlcohol();

    Boolean getPreviousSmoker();

    Boolean getPreviousTobacco();

    String getRashDuration();

    String getSmellLossDuration();

    Boolean getSmokes();

    Integer getSpo2();

    Boolean getSputum();

    Float getWeightKg();

    /**
     * The only method here that changes state. Every other method returns a wrapper type that may
     * be null, so callers must null-check before unboxing.
     */
    void setClinicalLabel(String clinicalLabel);
}
