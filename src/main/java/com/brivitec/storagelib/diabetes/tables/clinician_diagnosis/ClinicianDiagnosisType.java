package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

/**
 * Format version recorded with each diagnosis.
 */
public enum ClinicianDiagnosisType {
    V1
}
