/*
 * Wraps a clinician's questionnaire submission in two levels. The outer request names the user
 * group and the patient; the inner DiagnosticMeasurement pairs a Metadata with the
 * CardioQuestionnaire answers. Callers build a Metadata and a questionnaire first, pass them to
 * DiagnosticMeasurement's builder, then hand that measurement to the outer builder. Both levels
 * have public constructors as well as builders, and no value is checked, so any part may be null.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement.CardioQuestionnaire;

/**
 * A clinician's Framingham (cardio) questionnaire.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, cardio_questionnaire}}.
 */
public class PostRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Public, so the builder is optional. Arguments are stored by reference.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    /**
     * Replaces the measurement reference; the previous DiagnosticMeasurement itself is not
     * changed.
     */
    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString, so the whole measurement, metadata
        // included, appears on one line.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Setters chain in any order and may repeat, with the last value winning.
     */
    public static final class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            // Several requests built from one builder share the same DiagnosticMeasurement
            // instance.
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * The measurement: its metadata and the questionnaire answers.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private CardioQuestionnaire cardioQuestionnaire;

        /**
         * Neither argument is checked or copied. DiagnosticMeasurement has no setters, so its two
         * references are fixed once it is made.
         */
        public DiagnosticMeasurement(Metadata metadata, CardioQuestionnaire cardioQuestionnaire) {
            this.metadata = metadata;
            this.cardioQuestionnaire = cardioQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public CardioQuestionnaire getCardioQuestionnaire() {
            return cardioQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", cardioQuestionnaire=" + cardioQuestionnaire +
                    '}';
        }

        public static final class Builder {
            private Metadata metadata;
            private CardioQuestionnaire cardioQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setCardioQuestionnaire(CardioQuestionnaire cardioQuestionnaire) {
                this.cardioQuestionnaire = cardioQuestionnaire;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                // Each measurement made here refers to the same Metadata and questionnaire objects
                // that were set. Metadata has no setters, so sharing it cannot alter a measurement
                // afterwards.
                return new DiagnosticMeasurement(metadata, cardioQuestionnaire);
            }
        }
    }
}
