package com.brivitec.storagelib.malnutrition.tables.measurements;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row for the "measurements" table. Local rows pair a LocalMeasurement with a LocalMetadata, and
 * server rows hold a ServerDiagnosticMeasurement.
 */
public class MeasurementDbRow extends BaseTable<LocalMeasurement,ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";
    /**
     * Constructor for a row read back from the DB.
     *
     * @param serverId   Server id of this object.
     * @param localData  Local JSON string representation of this object.
     * @param serverData Server JSON string representation of this object.
     * @param metadata   Metadata JSON string of this object.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        // Takes serverId first but passes localData first to the superclass, so the order differs
        // between the two signatures.
        super(localData, serverId, serverData, metadata);
    }

    /**
     * When this object is loaded from a server update, we only have a server replay, local & metadata will be null.
     *
     * @param measurement Server data replay.
     */
    public MeasurementDbRow(ServerDiagnosticMeasurement measurement){
        super(measurement);
    }

    /**
     * Constructor that uses a local measurement, that is assumed to have come from this device.
     *
     * @param data     Local data to insert.
     * @param metadata Required metadata for local device info.
     */
    public MeasurementDbRow(LocalMeasurement data, LocalMetadata metadata) {
        // Metadata is needed here because MeasurementDbRowInfo reads the measurement type from it
        // to choose the matching request.
        super(data, metadata);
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
