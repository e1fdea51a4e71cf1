/*
 * Holds the data of a request that adds one ambient light reading for a patient: group and patient
 * ids around a measurement made of metadata and a LightSensor value. Callers make a LightSensor
 * from a lux value, wrap it with metadata in a DiagnosticMeasurement, and hand that to the outer
 * builder or constructor. Only the outer request has setters; the inner parts are fixed once
 * constructed.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A light sensor reading.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, light_sensor}}.
 */
public class PostRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Assigns each argument directly; null values pass through unchanged.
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

    /**
     * Unset fields print as null, and the measurement nests its own toString output down to the
     * lux value.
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
     * Setters return this builder for chaining; a later call to the same setter overwrites the
     * earlier value.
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
     * The measurement: its metadata and the light sensor reading.
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata here is the nested type from the pulmonary clinician questionnaire request.
         */
        private Metadata metadata;
        private LightSensor lightSensor;

        /**
         * No setters follow, so to change the reading, build a new measurement and pass it to
         * setMeasurement.
         */
        public DiagnosticMeasurement(Metadata metadata, LightSensor lightSensor) {
            this.metadata = metadata;
            this.lightSensor = lightSensor;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public LightSensor getLightSensor() {
            return lightSensor;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", lightSensor=" + lightSensor +
                    '}';
        }

        /**
         * Reusable: each createDiagnosticMeasurement call reads the current fields, so values set
         * before one call carry over into the next.
         */
        public static final class Builder {
            private Metadata metadata;
            private LightSensor lightSensor;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setLightSensor(LightSensor lightSensor) {
                this.lightSensor = lightSensor;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, lightSensor);
            }
        }

        /**
         * The ambient light in lux.
         */
        public static final class LightSensor {
            /**
             * A boxed Float, so lux may be null, and toString then prints lux=null; a primitive
             * float would default to 0 instead.
             */
            private Float lux;

            public LightSensor(Float lux) {
                this.lux = lux;
            }

            public Float getLux() {
                return lux;
            }

            @Override
            public String toString() {
                return "LightSensor{" +
                        "lux=" + lux +
                        '}';
            }
        }
    }
}
