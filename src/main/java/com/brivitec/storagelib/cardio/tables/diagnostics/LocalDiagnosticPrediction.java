package com.brivitec.storagelib.cardio.tables.diagnostics;

/**
 * Locally held diagnostic prediction. No field is read yet.
 */
public class LocalDiagnosticPrediction {
}
