package com.brivitec.storagelib.malnutrition.tables.diagnostics;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row for the "diagnostics" table. Local data is a LocalDiagnosticPrediction, server data is a
 * ServerDiagnosticPrediction and metadata is a LocalMetadata. The three type getters below must
 * stay in step with these generic arguments.
 */
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction,ServerDiagnosticPrediction,LocalMetadata> {
        public static final String TABLE_NAME = "diagnostics";
    /**
     * Constructor for a row read back from the DB.
     *
     * @param serverId   Server id of this object.
     * @param localData  Local JSON string representation of this object.
     * @param serverData Server JSON string representation of this object.
     * @param metadata   Metadata JSON string of this object.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        // Takes serverId first but passes localData first to the superclass, so the order differs
        // between the two signatures.
        super(localData, serverId, serverData, metadata);
    }

    /**
     * When this object is loaded from a server update, we only have a server replay, local & metadata will be null.
     *
     * @param prediction Server data replay.
     */
    public DiagnosticDbRow(ServerDiagnosticPrediction prediction){
        super(prediction);
    }

    /**
     * Constructor that uses a local prediction; metadata is left as null.
     *
     * @param data Local data to insert.
     */
    public DiagnosticDbRow(LocalDiagnosticPrediction data) {
        // Rows built this way carry no metadata, so a DiagnosticDbRowInfo wrapping them reports
        // null metadata.
        super(data, null);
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
