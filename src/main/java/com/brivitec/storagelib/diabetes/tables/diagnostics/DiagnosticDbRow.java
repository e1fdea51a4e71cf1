/*
 * Connects the generic BaseTable storage row to diagnostic data: a local prediction, a server
 * prediction and local metadata. The three overrides give the base class the Class object for each
 * payload type.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    /**
     * The base constructor takes the local data before the server id, so the arguments are passed
     * in a different order from this signature.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    /**
     * Only local data is supplied here, and the second base argument is passed as null.
     */
    public DiagnosticDbRow(LocalDiagnosticPrediction localData) {
        super(localData, null);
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
