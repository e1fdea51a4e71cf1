/*
 * Stores one diagnostic prediction in the "diagnostics" table and ties that table to three types:
 * LocalDiagnosticPrediction for local data, ServerDiagnosticPrediction for server data and
 * LocalMetadata for metadata. A row can be built from stored column strings, from a server record,
 * or from a local prediction. The three type getters report the concrete classes for the base
 * table's type parameters.
 */
package com.brivitec.storagelib.wound.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

public class DiagnosticDbRow extends BaseTable<
        LocalDiagnosticPrediction,
        ServerDiagnosticPrediction,
        LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    /**
     * The parameters are reordered for the base constructor, which takes the local data string
     * first and the server ID second.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction server) {
        super(server);
    }

    public DiagnosticDbRow(LocalDiagnosticPrediction localDiagnosticPrediction) {
        // Metadata is passed as null, so a row built from a local prediction has no metadata until
        // one is set.
        super(localDiagnosticPrediction, null);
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
