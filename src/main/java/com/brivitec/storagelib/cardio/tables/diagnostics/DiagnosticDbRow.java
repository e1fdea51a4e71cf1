package com.brivitec.storagelib.cardio.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row of the "diagnostics" table: local predictions, server predictions and metadata share one row
 * type.
 */
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    public DiagnosticDbRow(Long localId, String key, String localData, String metadata) {
        // BaseTable takes the key before localId, so the arguments are passed in a different order
        // than they arrive.
        super(key, localId, localData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverObject) {
        super(serverObject);
    }
    /**
     * Locally created predictions start without metadata.
     */
    public DiagnosticDbRow(LocalDiagnosticPrediction localMeasurements) {
        super(localMeasurements, null);
    }

    @Override
    public Class<ServerDiagnosticPrediction> getServerDataType() {
        return ServerDiagnosticPrediction.class;
    }

    @Override
    public Class<LocalDiagnosticPrediction> getLocalDataType() {
        return LocalDiagnosticPrediction.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }

}
