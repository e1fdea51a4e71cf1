package com.brivitec.storagelib.diabetes.tables.diagnostics;

import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row type for the diagnostics table. It pairs a local prediction, the server prediction and local
 * metadata.
 */
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    /**
     * The parent takes accountId before primaryId, so these two arguments are passed on in swapped
     * order.
     */
    public DiagnosticDbRow(Long primaryId, String accountId, String remoteId, String localKey) {
        super(accountId, primaryId, remoteId, localKey);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    /**
     * Row built from local data only. The parent's second argument is left null.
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
