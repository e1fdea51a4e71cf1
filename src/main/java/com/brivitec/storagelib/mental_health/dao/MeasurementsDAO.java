/*
 * Room DAO for the measurements table, inheriting its operations from BaseDAO and supplying only
 * MeasurementDbRow's table name.
 */
package com.brivitec.storagelib.mental_health.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;

@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {

    @Override
    protected String getTableName() {
        return MeasurementDbRow.TABLE_NAME;
    }
}
