/*
 * Binds the measurement row type to the "measurements" table, so the shared base data-access code
 * knows where to read and write.
 */
package com.brivitec.storagelib.malnutrition.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;

public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {
    @Override
    protected String getTableName() {
        return "measurements";
    }
}
