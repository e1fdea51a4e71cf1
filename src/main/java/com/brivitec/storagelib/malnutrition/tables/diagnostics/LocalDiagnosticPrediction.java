package com.brivitec.storagelib.malnutrition.tables.diagnostics;

/**
 * Locally held diagnostic prediction. No field is read yet.
 */
public class LocalDiagnosticPrediction {
}
