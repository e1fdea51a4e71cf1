/*
 * Room entity for the measurements table that ties BaseTable to LocalMeasurement as local data,
 * ServerDiagnosticMeasurement as server data and LocalMetadata as metadata. Three constructors
 * cover rows read from the database, rows made from a server record and rows made from a local
 * measurement.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

@Entity(tableName = MeasurementDbRow.TABLE_NAME)
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";

    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    @Ignore
    public MeasurementDbRow(ServerDiagnosticMeasurement serverRow) {
        super(serverRow);
    }

    /**
     * These three getters give BaseTable the classes for each kind of data it holds.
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


    @Ignore
    public MeasurementDbRow(LocalMeasurement measurement, LocalMetadata metadata) {
        super(measurement, metadata);
    }
}
