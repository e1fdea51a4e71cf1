/*
 * Binds BaseDAO to measurement rows and names the table it works on through
 * MeasurementDbRow.TABLE_NAME, leaving the class abstract for subclasses.
 */
package com.brivitec.storagelib.diabetes.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;

public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {

    @Override
    protected String getTableName() {
        return MeasurementDbRow.TABLE_NAME;
    }
}
