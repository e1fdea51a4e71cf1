/*
 * Holds diagnostic metadata, which is just an optional patient ID. It can be built through the
 * public no-argument constructor and the setter, or through the Builder, which hands the stored ID
 * to the private constructor.
 */
package com.brivitec.storagelib.wound.tables.diagnostics;

public class LocalMetadata {

    public LocalMetadata() {}

    private LocalMetadata(Long patientId) {
        this.patientId = patientId;
    }

    private Long patientId;

    @Override
    public String toString() {
        return "LocalMetadata{patientId=" + patientId + "}";
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    /**
     * Any patient ID that is never set stays null in the result.
     */
    public static final class Builder {
        private Long patientId;

        public Builder() {
        }

        public Builder setPatientId(Long val) {
            patientId = val;
            return this;
        }

        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(patientId);
        }
    }
}
