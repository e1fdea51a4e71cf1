package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

/**
 * Row of the "measurements" table, tying LocalMeasurement, ServerDiagnosticMeasurement and
 * LocalMetadata together.
 */
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {

    public static final String TABLE_NAME = "measurements";

    public MeasurementDbRow(Long localId, String key, String localData, String metadata) {
        // BaseTable takes the key before localId, so the order is swapped here.
        super(key, localId, localData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement serverObject) {
        super(serverObject);
    }
    /**
     * Unlike server rows, local rows are created together with their metadata.
     */
    public MeasurementDbRow(LocalMeasurement localMeasurements, LocalMetadata metadata) {
        super(localMeasurements, metadata);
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
