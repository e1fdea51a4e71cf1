package com.brivitec.storagelib.wound.tables.measurements;

import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class LocalMetadata {

    /**
     * The constant names are what gets stored as text in measurementType, so renaming a constant
     * breaks the parsing of rows already saved under the old name.
     */
    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        QUESTIONNAIRE,
        IMAGE,
        THERMAL_IMAGE,
    }

    public LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId,
                         String measurementType,
                         WoundImageMeasurementMeta woundImageMeasurementMeta,
                         WoundThermalImageMeasurementMeta woundThermalImageMeasurementMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.woundImageMeasurementMeta = woundImageMeasurementMeta;
        this.woundThermalImageMeasurementMeta = woundThermalImageMeasurementMeta;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public WoundImageMeasurementMeta getWoundImageMeasurementMeta() {
        return woundImageMeasurementMeta;
    }

    public WoundThermalImageMeasurementMeta getWoundThermalImageMeasurementMeta() {
        return woundThermalImageMeasurementMeta;
    }

    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public void setWoundImageMeasurementMeta(WoundImageMeasurementMeta woundImageMeasurementMeta) {
        this.woundImageMeasurementMeta = woundImageMeasurementMeta;
    }

    public void setWoundThermalImageMeasurementMeta(WoundThermalImageMeasurementMeta woundThermalImageMeasurementMeta) {
        this.woundThermalImageMeasurementMeta = woundThermalImageMeasurementMeta;
    }

    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId;
    /**
     * Kept as a String rather than the enum, so an unknown value can be stored here; it only fails
     * when it is parsed.
     */
    private String measurementType;
    private WoundImageMeasurementMeta woundImageMeasurementMeta;
    private WoundThermalImageMeasurementMeta woundThermalImageMeasurementMeta;

    public static class WoundImageMeasurementMeta {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public WoundImageMeasurementMeta(String imagePath) {
            this.imagePath = imagePath;
        }

        public WoundImageMeasurementMeta(ServerDiagnosticMeasurement server) {
            imagePath = "cloud://" + server.getWoundImage().getImage();
        }
    }

    public static class WoundThermalImageMeasurementMeta {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public WoundThermalImageMeasurementMeta(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * Works the same way as the visible-light version, but reads the thermal image, which must
         * also be non-null.
         */
        public WoundThermalImageMeasurementMeta(ServerDiagnosticMeasurement server) {
            imagePath = "cloud://" + server.getWoundThermalImage().getImage();
        }
    }

    /**
     * The int IDs default to 0 if they are never set, and every other field defaults to null.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;
        private WoundImageMeasurementMeta woundImageMeasurementMeta;
        private WoundThermalImageMeasurementMeta woundThermalImageMeasurementMeta;

        public Builder() {
        }

        public Builder setLocalPatientIdAtCreation(int val) {
            localPatientIdAtCreation = val;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int val) {
            localClinicianIdAtCreation = val;
            return this;
        }

        public Builder setServerPatientId(Long val) {
            serverPatientId = val;
            return this;
        }

        public Builder setMeasurementType(String val) {
            measurementType = val;
            return this;
        }

        public Builder setWoundImageMeasurementMeta(WoundImageMeasurementMeta val) {
            woundImageMeasurementMeta = val;
            return this;
        }

        public Builder setWoundThermalImageMeasurementMeta(WoundThermalImageMeasurementMeta val) {
            woundThermalImageMeasurementMeta = val;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType, woundImageMeasurementMeta, woundThermalImageMeasurementMeta);
        }
    }
}
