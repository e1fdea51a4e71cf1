/*
 * Builds the request body for a clinician's sleep questionnaire with the same three-layer shape as
 * the diabetes questionnaire's PostRequest: outer ids, a DiagnosticMeasurement and Metadata. It
 * declares its own PostRequest and DiagnosticMeasurement but imports Metadata from that other
 * class, so both requests share one metadata type. Callers build from the inside out through the
 * Builders, which hold references rather than copies.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesSleepQuestionnaire;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A clinician's sleep questionnaire.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, sleep_questionnaire}}.
 */
public class PostRequest implements AddMeasurementRequest {
    private Long usergroupId;
    private Long patientId;
    /**
     * This is this file's own DiagnosticMeasurement, not the one nested in the diabetes
     * questionnaire request. The two share a name, so importing the wrong one fails at compile
     * time when it reaches this setter or constructor.
     */
    private DiagnosticMeasurement measurement;

    /**
     * Arguments are bound by position and both ids are Long, so a swapped usergroupId and
     * patientId compiles unnoticed.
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

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Setters chain and the last value wins. The builder keeps its fields, so repeated
     * createPostRequest calls give requests that share one measurement.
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
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * The measurement: its metadata and the questionnaire answers.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        /**
         * Holds a DiabetesSleepQuestionnaire, which carries only an identity, so the questionnaire
         * part of this measurement is that one Long.
         */
        private DiabetesSleepQuestionnaire sleepQuestionnaire;

        /**
         * Neither argument is checked and there are no setters, so a null questionnaire stays null
         * for the life of this measurement.
         */
        public DiagnosticMeasurement(Metadata metadata, DiabetesSleepQuestionnaire sleepQuestionnaire) {
            this.metadata = metadata;
            this.sleepQuestionnaire = sleepQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesSleepQuestionnaire getSleepQuestionnaire() {
            return sleepQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", sleepQuestionnaire=" + sleepQuestionnaire +
                    '}';
        }

        /**
         * Holds references, so a Metadata changed through its setters after
         * createDiagnosticMeasurement still shows the change in the built measurement.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesSleepQuestionnaire sleepQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setSleepQuestionnaire(DiabetesSleepQuestionnaire sleepQuestionnaire) {
                this.sleepQuestionnaire = sleepQuestionnaire;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, sleepQuestionnaire);
            }
        }
    }
}
