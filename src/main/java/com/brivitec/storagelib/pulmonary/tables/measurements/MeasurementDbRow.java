/*
 * Binds the generic BaseTable to the "measurements" table, using LocalMeasurement as local data,
 * ServerDiagnosticMeasurement as server data and LocalMetadata as metadata.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

public class MeasurementDbRow
        extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";

    /**
     * Takes the stored column values; BaseTable's constructor expects localData before serverId,
     * so those two are swapped when passed on.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
        super(serverDiagnosticMeasurement);
    }

    public MeasurementDbRow(LocalMeasurement localMeasurement, LocalMetadata metadata) {
        super(localMeasurement, metadata);
    }

    /**
     * These three class objects give BaseTable the concrete types behind its generic parameters.
     */
    @Override
    public Class<ServerDiagnosticMeasurement> getServerDataType() {
        return ServerDiagnosticMeasurement.class;
    }

    @Override
    public Class<LocalMeasurement> getLocalDataType() {
        return LocalMeasurement.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}
