/*
 * Binds the diagnostics table to the base table type with prediction and metadata classes,
 * reporting those classes through the three type getters; rows come from stored strings, a server
 * object, or local data alone.
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    /**
     * Server id comes first here but goes second to the base constructor, after the local string.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverObject) {
        super(serverObject);
    }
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
