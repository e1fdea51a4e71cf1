/*
 * Request body for the wound questionnaire endpoint: a usergroup id, a patient id, and a
 * DiagnosticMeasurement that pairs metadata with a WoundQuestionnaire holding pod and patient
 * location strings. Values are assembled from the inside out. First build the WoundQuestionnaire,
 * then wrap it with metadata through DiagnosticMeasurement.Builder, and finally wrap that through
 * PostRequest.Builder or the public constructor. Nothing is validated, so any field that is never
 * set stays null.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire;

import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.WoundQuestionnaireIFace;

public class PostRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;


    public PostRequest(final Long usergroupId, final Long patientId, final DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * Fluent builder in which each setter returns the same builder. createPostRequest may be
     * called repeatedly, and each result refers to the same measurement object.
     */
    public static class Builder {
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

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    // region getters/setters

    public void setUsergroupId(final Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(final Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(final DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    // endregion

    @Override
    public String toString() {
        return "PostRequest{" +
            "usergroupId=" + usergroupId +
            ", patientId=" + patientId +
            ", measurement=" + measurement +
            '}';
    }

    /**
     * The constructor is private, so instances come only from the nested Builder. With no setters,
     * the metadata and questionnaire pair is fixed once created.
     */
    public final static class DiagnosticMeasurement {
        private Metadata metadata;
        private WoundQuestionnaire woundQuestionnaire;


        private DiagnosticMeasurement(Metadata metadata, WoundQuestionnaire woundQuestionnaire) {
                this.metadata = metadata;
                this.woundQuestionnaire = woundQuestionnaire;
        }

        // region Getters

        public WoundQuestionnaire getWoundQuestionnaire() {
            return woundQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }



        // endregion

        public final static class Builder {

            private Metadata metadata;
            private WoundQuestionnaire woundQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setWoundQuestionnaire(final WoundQuestionnaire woundQuestionnaire) {
                this.woundQuestionnaire = woundQuestionnaire;
                return this;
            }

            /**
             * Passes on whatever was set; a builder used without setMetadata produces a
             * measurement whose metadata is null.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.woundQuestionnaire);
            }

        }


    }

    /**
     * Implements WoundQuestionnaireIFace, so code that depends on that interface can read pod and
     * patient location without knowing this request class.
     */
    public final static class WoundQuestionnaire implements WoundQuestionnaireIFace {
        private String pod;
        private String patientLocation;

        @Override
        public String getPod() { return this.pod; }

        @Override
        public String getPatientLocation() { return this.patientLocation; }

        /**
         * Both fields start as null here; the setters fill them one at a time.
         */
        public WoundQuestionnaire() { }

        /**
         * Stores both strings exactly as given, with no check against any list of allowed codes.
         */
        public  WoundQuestionnaire(final String pod, final String patientLocation) {
            this.pod = pod;
            this.patientLocation = patientLocation;
        }

        public void setPod(String pod) { this.pod = pod; }

        public void setPatientLocation(String patientLocation) { this.patientLocation = patientLocation; }
    }

}
