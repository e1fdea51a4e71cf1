package com.brivitec.storagelib.diabetes.tables.diagnostics;

/**
 * Metadata of a diagnostics row. No field is read yet.
 */
public class LocalMetadata {
}
