/*
 * Request body for adding a blanket (height) measurement: a user group id, a patient id and a
 * DiagnosticMeasurement. The DiagnosticMeasurement pairs a Metadata object with a
 * BlanketMeasurement holding a height in centimetres. Two builders assemble it:
 * DiagnosticMeasurement.Builder makes the inner measurement, then PostRequest.Builder wraps it
 * with the ids. Neither builder checks its input, so any value left unset stays null in the
 * request.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician;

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

    public void setUsergroupId(Long usergroupId) {        this.usergroupId = usergroupId;    }

    public void setPatientId(Long patientId) {        this.patientId = patientId;    }

    public void setMeasurement(DiagnosticMeasurement measurement) { this.measurement = measurement; }

    public Long getUsergroupId() {        return usergroupId;    }

    public Long getPatientId() {        return patientId;    }

    public DiagnosticMeasurement getMeasurement() { return measurement; }

    /**
     * measurement is printed with its default Object string, because DiagnosticMeasurement does
     * not override toString; the height does not appear.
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
     * Its field is named blanket, the same name ServerDiagnosticMeasurement uses for the height
     * part of the response. It has no setters, so metadata and blanket are fixed once the
     * constructor runs.
     */
    public final static class DiagnosticMeasurement {

        private Metadata metadata;

        public Metadata getMetadata() { return metadata; }

        private BlanketMeasurement blanket;

        public BlanketMeasurement getBlanket() { return blanket; }

        public DiagnosticMeasurement(Metadata metadata, BlanketMeasurement blanket) {
            this.metadata = metadata;
            this.blanket = blanket;
        }

        /**
         * Calling createDiagnosticMeasurement before either setter gives a measurement with a null
         * metadata or blanket.
         */
        public final static class Builder {
            private Metadata metadata;
            private BlanketMeasurement blanketMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setBlanketMeasurement(BlanketMeasurement blanketMeasurement) {
                this.blanketMeasurement = blanketMeasurement;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.blanketMeasurement);
            }
        }
    }

    /**
     * Height in centimetres; it is a boxed Double, so null is accepted and passed through
     * unchanged.
     */
    public final static class BlanketMeasurement {
        Double heightCm;

        public BlanketMeasurement(Double heightCm) {
            this.heightCm = heightCm;
        }

        public Double getHeightCm() {
            return heightCm;
        }

        public void setHeightCm(Double heightCm) {
            this.heightCm = heightCm;
        }
    }

    /**
     * Each setter returns the builder for chaining; setting a field twice keeps the last value.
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
         * Every call returns a new PostRequest, and the builder can be reused; all three values
         * are passed even when null.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(this.usergroupId, this.patientId, this.measurement);
        }
    }


}
