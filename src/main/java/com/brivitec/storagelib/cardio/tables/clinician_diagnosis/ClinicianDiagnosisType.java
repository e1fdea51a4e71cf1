package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

/**
 * Format version recorded with each diagnosis.
 */
public enum ClinicianDiagnosisType {
    V1
}
