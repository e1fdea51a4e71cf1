/*
 * Metadata kept with a clinician diagnosis row: the patient's local id, its server id, which may
 * be null, and the record type.
 */
package com.brivitec.storagelib.wound.tables.clinician_diagnosis;

public class LocalMetadata {
    private ClinicianDiagnosisType type;
    private int localPatientId;
    private Long serverPatientId;

    public LocalMetadata(int localPatientId, Long serverPatientId, ClinicianDiagnosisType type) {
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }
}
