package com.brivitec.storagelib.diabetes.tables.diagnostics;

/**
 * Locally held diagnostic prediction. No field is read yet.
 */
public class LocalDiagnosticPrediction {
}
