package com.brivitec.storagelib.malnutrition.tables.diagnostics;

/**
 * Metadata of a diagnostics row. No field is read yet.
 */
public class LocalMetadata {
}
