package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row type for the diagnostics table. Unlike the clinician diagnosis row, it has no constructor
 * that takes metadata, so local rows always start with null metadata.
 */
public class DiagnosticDbRow extends BaseTable<
        LocalDiagnosticPrediction,
        ServerDiagnosticPrediction,
        LocalMetadata> {
    public static final String TABLE_NAME = "diagnostics";


    /**
     * The base constructor takes the session id before the row id, the reverse of this
     * constructor's order.
     */
    public DiagnosticDbRow(Long rowId, String mtgSessionId, String id, String subject) {
        super(mtgSessionId, rowId, id, subject);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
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
