/*
 * Holds the request for adding a scale measurement: a user group id, a patient id, and a
 * DiagnosticMeasurement that pairs Metadata with a ScaleMeasurement carrying a weight in
 * kilograms. The object is built from the inside out: first a ScaleMeasurement, then a
 * DiagnosticMeasurement through its Builder, then the PostRequest through the outer Builder. The
 * result is the request type passed to the add-scale-measurement API's callApi. None of the
 * builders check their inputs, so any part left unset reaches the request as null.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;

public class PostRequest {
    // ====================================== sub-classes ======================================================
    public static final class ScaleMeasurement {
        /**
         * Boxed Double, so a weight can be absent (null) rather than zero.
         */
        Double weightKg;

        public ScaleMeasurement(Double weightKg) {
            this.weightKg = weightKg;
        }

        public Double getWeightKg() {
            return weightKg;
        }

        public void setWeightKg(Double weightKg) {
            this.weightKg = weightKg;
        }
    }

    public static final class DiagnosticMeasurement {
        // =================================Sub-classes ===============================
        public static final class Builder {
            private Metadata metadata;
            private ScaleMeasurement scaleMeasurement;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setScaleMeasurement(ScaleMeasurement scaleMeasurement) {
                this.scaleMeasurement = scaleMeasurement;
                return this;
            }


            /**
             * Passes the current values straight to the constructor; calling it twice gives two
             * objects that share the same Metadata and ScaleMeasurement references.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata,this.scaleMeasurement);
            }
        }
        // =================================Variables ===============================
        private Metadata metadata;
        /**
         * Stored under the name scale, matching getScale, although the builder and the constructor
         * call it scaleMeasurement.
         */
        private ScaleMeasurement scale;
        // =================================Constructor ===============================

        public DiagnosticMeasurement(Metadata metadata, ScaleMeasurement scaleMeasurement) {
            this.metadata = metadata;
            this.scale = scaleMeasurement;
        }

        // =================================Getters  ===============================
        public Metadata getMetadata() {
            return metadata;
        }

        public ScaleMeasurement getScale() {
            return this.scale;
        }
    }

    // =================================Builder ===============================
    public static class Builder {

        /**
         * All three fields stay null until their setter is called; each setter returns this so the
         * calls can be chained.
         */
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
            // There is no required-field check: a builder with nothing set produces a PostRequest
            // whose three fields are all null.
            return new PostRequest(this.usergroupId,this.patientId,this.measurement);
        }
    }

    // ====================================== variables ======================================================
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    // ====================================== constructor ======================================================
    public PostRequest(Long usergroupId,Long patientId,DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    // ====================================== setters and getters ======================================================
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


    // ====================================== Object overrides ======================================================
    @Override
    public String toString() {
        // DiagnosticMeasurement does not override toString, so the measurement part prints as its
        // class name and hash code rather than its contents.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }
}
