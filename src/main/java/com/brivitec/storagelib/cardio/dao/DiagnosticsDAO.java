/*
 * Binds diagnostic rows to the "diagnostics" table name used by BaseDAO's table operations.
 */
package com.brivitec.storagelib.cardio.dao;

import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.core.BaseDAO;

public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {

	@Override
	protected String getTableName() {
		return "diagnostics";
	}
}
