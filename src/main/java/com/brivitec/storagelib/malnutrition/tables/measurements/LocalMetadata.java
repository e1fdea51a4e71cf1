/*
 * Records whom a locally created measurement belongs to and what kind it is: the local patient and
 * clinician ids at creation, the server patient id if known, and the measurement kind. The kind is
 * kept as a String holding a MeasurementType constant name, which MeasurementDbRowInfo.getType
 * turns back into the enum.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

public class LocalMetadata {
    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        MUAC,
        SCALE,
        BLANKET
    }

    /**
     * The constructor always replaces these -1 initializers with its arguments; a Builder whose id
     * setters were never called passes 0 instead.
     */
    private int localPatientIdAtCreation = -1;
    private int localClinicianIdAtCreation = -1;
    private Long serverPatientId = null;

    private String measurementType;



    public LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType) {

        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;

        this.measurementType = measurementType;
    }

    /**
     * Stores the constant's name, so MUAC becomes "MUAC"; passing a null type throws
     * NullPointerException.
     */
    public void setMeasurementType(MeasurementType type)
    {
        this.measurementType = type.name();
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

    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;

        public Builder() {
        }

        public Builder setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
            this.localPatientIdAtCreation = localPatientIdAtCreation;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
            this.localClinicianIdAtCreation = localClinicianIdAtCreation;
            return this;
        }

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        /**
         * Takes the name unchecked. A string that matches no constant exactly, such as "muac",
         * makes MeasurementDbRowInfo.getType log it and fall back to the server fields.
         */
        public Builder setMeasurementType(String measurementType) {
            this.measurementType = measurementType;
            return this;
        }

        public Builder setMeasurementType(MeasurementType type) {
            this.measurementType = type.name();
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType);
        }
    }
}
