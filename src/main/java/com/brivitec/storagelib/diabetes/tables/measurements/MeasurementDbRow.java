/*
 * Maps records of the "measurements" table onto BaseTable, with LocalMeasurement as the local data
 * type, ServerDiagnosticMeasurement as the server type and LocalMetadata as the metadata type.
 * Each constructor forwards straight to BaseTable.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {


    public static final String TABLE_NAME = "measurements";


    /**
     * Parameters arrive as serverId, localData, serverData, metadata, but the super call passes
     * localData first and serverId second.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement measurement) {
        super(measurement);
    }


    public MeasurementDbRow(LocalMeasurement measurement, LocalMetadata localMetadata) {
        super(measurement, localMetadata);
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
