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
     * @param id         Unique SQL id.
     * @param db_version Version of the DB this row was retrieved from.
     * @param serverJson Server JSON string representation of this object.
     * @param localJson  Local JSON string representation of this object.
     */
    public MeasurementDbRow(Long id, String db_version, String serverJson, String localJson) {
        // The base constructor takes the version before the id, which is the reverse of this
        // constructor's order.
        super(db_version, id, serverJson, localJson);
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
