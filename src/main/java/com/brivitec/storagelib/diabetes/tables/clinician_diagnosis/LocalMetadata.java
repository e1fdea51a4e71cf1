package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

/**
 * Metadata of a clinician diagnosis row. No field is read yet.
 */
public class LocalMetadata {
}
