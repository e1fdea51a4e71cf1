/*
 * Carries one label change: the measurement id, plus a label string in the field for that
 * measurement's kind, which is one of four. The constructor is private and there are no setters,
 * so the builder is the only way in and a request does not change once built. Which kind is filled
 * is up to the caller, because build passes all four as they stand.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.edit_label.clinician;

/**
 * A new clinical label for one measurement: {measurement_id, <kind>: label}. Only the kind of the
 * measurement is set; the others stay null and are left out of the JSON.
 */
public class PostRequest {
    private Long measurementId;
    private String cardioQuestionnaire;
    private String pwaMeasurement;
    private String pwaBerryMeasurement;
    private String pwvMeasurement;

    /**
     * Private. The label values are stored as given, so an empty string stays empty rather than
     * becoming null.
     */
    private PostRequest(Long measurementId, String cardioQuestionnaire, String pwaMeasurement, String pwaBerryMeasurement, String pwvMeasurement) {
        this.measurementId = measurementId;
        this.cardioQuestionnaire = cardioQuestionnaire;
        this.pwaMeasurement = pwaMeasurement;
        this.pwaBerryMeasurement = pwaBerryMeasurement;
        this.pwvMeasurement = pwvMeasurement;
    }

    public Long getMeasurementId() {
        return measurementId;
    }

    public String getCardioQuestionnaire() {
        return cardioQuestionnaire;
    }

    public String getPwaMeasurement() {
        return pwaMeasurement;
    }

    public String getPwaBerryMeasurement() {
        return pwaBerryMeasurement;
    }

    public String getPwvMeasurement() {
        return pwvMeasurement;
    }

    @Override
    public String toString() {
        // Each label is quoted, so an unset kind prints as 'null' in quotes, while measurementId
        // prints bare.
        return "PostRequest{" +
                "measurementId=" + measurementId +
                ", cardioQuestionnaire='" + cardioQuestionnaire + '\'' +
                ", pwaMeasurement='" + pwaMeasurement + '\'' +
                ", pwaBerryMeasurement='" + pwaBerryMeasurement + '\'' +
                ", pwvMeasurement='" + pwvMeasurement + '\'' +
                '}';
    }

    /**
     * Setters chain in any order. Setting a kind again overwrites it, and setting it to null
     * clears it.
     */
    public static final class Builder {
        private Long measurementId;
        private String cardioQuestionnaire;
        private String pwaMeasurement;
        private String pwaBerryMeasurement;
        private String pwvMeasurement;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setCardioQuestionnaire(String cardioQuestionnaire) {
            this.cardioQuestionnaire = cardioQuestionnaire;
            return this;
        }

        public Builder setPwaMeasurement(String pwaMeasurement) {
            this.pwaMeasurement = pwaMeasurement;
            return this;
        }

        public Builder setPwaBerryMeasurement(String pwaBerryMeasurement) {
            this.pwaBerryMeasurement = pwaBerryMeasurement;
            return this;
        }

        public Builder setPwvMeasurement(String pwvMeasurement) {
            this.pwvMeasurement = pwvMeasurement;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            // Arguments follow the constructor's order of the four kinds.
            return new PostRequest(measurementId, cardioQuestionnaire, pwaMeasurement, pwaBerryMeasurement, pwvMeasurement);
        }
    }
}
