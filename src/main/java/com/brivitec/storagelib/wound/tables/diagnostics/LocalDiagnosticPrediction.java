/*
 * Holds a prediction created on the device: its creation time, its kind, the local patient ID, an
 * optional server patient ID, and a nested record that links a manual diabetes diagnosis to local
 * and server measurement IDs.
 */
package com.brivitec.storagelib.wound.tables.diagnostics;

import java.util.List;

public class LocalDiagnosticPrediction {

    public enum PredictionType {
        MANUAL_DIABETES_DIAGNOSTIC,
    }

    public static class ManualDiabetesDiagnostic {
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private String label;
    }

    private long createdOn;
    private PredictionType type;
    private long localPatientId;
    private Long serverPatientId;
}
