/*
 * Stores one row of the diagnostics table by specialising BaseTable to LocalDiagnosticPrediction,
 * ServerDiagnosticPrediction and LocalMetadata; the three type getters give the base class these
 * Class objects.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

public class DiagnosticDbRow extends BaseTable<
        LocalDiagnosticPrediction,
        ServerDiagnosticPrediction,
        LocalMetadata> {
    public static final String TABLE_NAME = "diagnostics";


    /**
     * Rebuilds a stored row; the base constructor takes localData first and serverId second.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    /**
     * Local-only row; metadata is passed as null, and no constructor of this class accepts
     * metadata.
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
