/*
 * Request body for adding a MUAC measurement: a user group id, a patient id and a
 * DiagnosticMeasurement. The DiagnosticMeasurement pairs a Metadata object with a MuacMeasurement
 * holding a circumference in centimetres. DiagnosticMeasurement.Builder makes the inner object
 * first, then PostRequest.Builder wraps it with the two ids. No builder or setter checks its
 * input, so unset values stay null in the request.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;

public class PostRequest {

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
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


    /**
     * measurement prints as its default Object string, since DiagnosticMeasurement has no toString
     * of its own; the circumference is not shown.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Its field is named muac, the same name ServerDiagnosticMeasurement uses for the
     * circumference part of the response. It has no setters, so both parts are fixed at
     * construction.
     */
    public final static class DiagnosticMeasurement {

        private Metadata metadata;

        public Metadata getMetadata() {
            return metadata;
        }

        private MuacMeasurement muac;

        public MuacMeasurement getMuac() {
            return muac;
        }

        public DiagnosticMeasurement(Metadata metadata, MuacMeasurement muac) {
            this.metadata = metadata;
            this.muac = muac;
        }

        /**
         * Each setter returns the builder, so calls can be chained; a setter called twice keeps
         * the later value.
         */
        public final static class Builder {
            private Metadata metadata;
            private MuacMeasurement muacMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setMuacMeasurement(MuacMeasurement muacMeasurement) {
                this.muacMeasurement = muacMeasurement;
                return this;
            }

            /**
             * Fields never set are passed as null; each call returns a new DiagnosticMeasurement
             * built from the current builder values.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.muacMeasurement);
            }
        }
    }

    /**
     * Circumference in centimetres, as a boxed Double that may be null; unlike
     * DiagnosticMeasurement, it can be changed after creation through its setter.
     */
    public final static class MuacMeasurement {
        Double circumferenceCm;

        public MuacMeasurement(Double circumferenceCm) {
            this.circumferenceCm = circumferenceCm;
        }

        public Double getCircumferenceCm() {
            return circumferenceCm;
        }

        public void setCircumferenceCm(Double circumferenceCm) {
            this.circumferenceCm = circumferenceCm;
        }
    }

    /**
     * Builds the outer request; each setter returns this builder, so calls can be chained.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder() {
        }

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
         * Returns a new PostRequest on every call, so one builder can produce several requests;
         * null ids or a null measurement are passed on unchanged.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(this.usergroupId, this.patientId, this.measurement);
        }
    }


}
