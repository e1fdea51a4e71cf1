/*
 * Metadata kept with each clinician diagnosis row: the patient's local id, a nullable server
 * patient id, and the diagnosis type.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

public class LocalMetadata {

    private int localPatientId;
    private Long serverPatientId;
    private ClinicianDiagnosisType type;

    public LocalMetadata(int localPatientId, Long serverPatientId, ClinicianDiagnosisType type) {
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.type = type;
    }
}
