/*
 * Stores one wound measurement in the "measurements" table and ties that table to three types:
 * LocalMeasurement for local data, ServerDiagnosticMeasurement for server data and LocalMetadata
 * for metadata. A row can be built from stored column strings, from a server record, or from local
 * data together with its metadata. The three type getters report the concrete classes for the base
 * table's type parameters.
 */
package com.brivitec.storagelib.wound.tables.measurements;

import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

public class MeasurementDbRow extends BaseTable<
        LocalMeasurement,
        ServerDiagnosticMeasurement,
        LocalMetadata> {

    public static final String TABLE_NAME = "measurements";

    /**
     * The parameters are reordered for the base constructor, which takes the local data string
     * first and the server ID second.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement server) {
        super(server);
    }

    /**
     * Unlike the diagnostics row, this constructor takes metadata along with the local data, so
     * the measurement type can be set from the start.
     */
    public MeasurementDbRow(LocalMeasurement localData, LocalMetadata localMetadata) {
        super(localData, localMetadata);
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
