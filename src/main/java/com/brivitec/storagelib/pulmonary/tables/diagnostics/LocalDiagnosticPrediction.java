package com.brivitec.storagelib.pulmonary.tables.diagnostics;

/**
 * Locally held diagnostic prediction. createdOn is epoch milliseconds.
 */
public class LocalDiagnosticPrediction {
    private long createdOn;

    public long getCreatedOn() {
        return createdOn;
    }
}
