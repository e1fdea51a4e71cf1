/*
 * Holds the metadata stored with each measurement row: the patient's server id and a
 * MeasurementType tag, both fixed at construction and read through getters. Builder fills the two
 * values in any order and leaves unset ones null.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

public class LocalMetadata {
    /**
     * Boxed Long, so the id can be absent (null), for example when built without
     * setServerPatientId.
     */
    private Long serverPatientId;
    private MeasurementType measurementType;

    public LocalMetadata(Long serverPatientId, MeasurementType measurementType) {
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public MeasurementType getMeasurementType() {
        return measurementType;
    }

    public static final class Builder {
        private Long serverPatientId;
        private MeasurementType measurementType;

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        public Builder setMeasurementType(MeasurementType measurementType) {
            this.measurementType = measurementType;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(serverPatientId, measurementType);
        }
    }

    /**
     * Besides one tag per kind of measurement, includes UNKNOWN, NONE and ALL, which correspond to
     * no single field of LocalMeasurement.
     */
    public enum MeasurementType{
        UNKNOWN, NONE, ALL, CALL, SMS, LIGHT, BATTERY, GPS, ACCELEROMETER_SESSION, ACCELEROMETER_PERIODIC, GYROSCOPE, UNLOCK
    }
}
