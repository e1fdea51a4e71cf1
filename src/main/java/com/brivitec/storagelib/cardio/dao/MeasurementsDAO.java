/*
 * Binds measurement rows to the "measurements" table name used by BaseDAO's table operations.
 */
package com.brivitec.storagelib.cardio.dao;

import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.core.BaseDAO;

public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {
	@Override
	protected String getTableName() {
		return "measurements";
	}

}
