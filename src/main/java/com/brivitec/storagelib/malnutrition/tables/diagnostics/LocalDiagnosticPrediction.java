package com.brivitec.storagelib.malnutrition.tables.diagnostics;

/**
 * Locally held diagnostic prediction of a diagnostics row. No field is read yet.
 */
public class LocalDiagnosticPrediction {
}
