/*
 * Builds the request that adds one depression questionnaire for a patient in a user group. The
 * outer PostRequest combines the user group id, the patient id and a DiagnosticMeasurement, which
 * pairs the Metadata type of the general questionnaire request with the depression answers. Both
 * levels are built by their constructors or by Builders that forward every value unchanged,
 * including null. The outer level keeps setters, but the inner one has only getters, so once made,
 * its metadata and answers cannot be swapped.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesDepressionQuestionnaire;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A clinician's depression questionnaire.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, depression_questionnaire}}.
 */
public class PostRequest implements AddMeasurementRequest {
    private Long usergroupId;
    private Long patientId;
    /**
     * Kept as the very object passed in; no copy is made of the measurement.
     */
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    /**
     * Edits this object in place. RequestParams keeps the request without copying it, so params
     * already holding this request see the changed id.
     */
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
     * The Builder keeps its values after createPostRequest, so calling it again gives a second
     * request that points at the same DiagnosticMeasurement.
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
        /**
         * Borrows the nested Metadata of the general questionnaire PostRequest, which gives this
         * request the same metadata shape as the other questionnaire requests.
         */
        private Metadata metadata;
        /**
         * The answers use the class from the general questionnaire package, not
         * DiabetesDepressionQuestionnaireIFace from this package.
         */
        private DiabetesDepressionQuestionnaire depressionQuestionnaire;

        public DiagnosticMeasurement(Metadata metadata, DiabetesDepressionQuestionnaire depressionQuestionnaire) {
            this.metadata = metadata;
            this.depressionQuestionnaire = depressionQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesDepressionQuestionnaire getDepressionQuestionnaire() {
            return depressionQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", depressionQuestionnaire=" + depressionQuestionnaire +
                    '}';
        }

        /**
         * Any field left unset becomes null in the built measurement; nothing here checks for
         * that.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesDepressionQuestionnaire depressionQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setDepressionQuestionnaire(DiabetesDepressionQuestionnaire depressionQuestionnaire) {
                this.depressionQuestionnaire = depressionQuestionnaire;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, depressionQuestionnaire);
            }
        }
    }
}
