/*
 * Binds the measurements table to the base table type with the local measurement, server
 * measurement and metadata classes, reporting those classes through the three type getters.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {

    public static final String TABLE_NAME = "measurements";

    /**
     * Server id comes first here but goes second to the base constructor, after the local string.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement serverObject) {
        super(serverObject);
    }
    /**
     * Unlike the diagnostics row, local rows here pass metadata into the base constructor.
     */
    public MeasurementDbRow(LocalMeasurement localMeasurement, LocalMetadata metadata) {
        super(localMeasurement, metadata);
    }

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
