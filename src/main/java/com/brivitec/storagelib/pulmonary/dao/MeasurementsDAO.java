/*
 * Ties BaseDAO's generic operations to the measurements table for MeasurementDbRow, defining only
 * which table name is used.
 */
package com.brivitec.storagelib.pulmonary.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;

@SuppressWarnings("unused")
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {

    /*** BASEDAO IMPLEMENTATION ***/

    @Override
    protected String getTableName() {
        return "measurements";
    }
}
