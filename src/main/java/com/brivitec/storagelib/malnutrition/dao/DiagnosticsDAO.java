/*
 * Binds the diagnostic row type to the "diagnostics" table, so the shared base data-access code
 * knows where to read and write.
 */
package com.brivitec.storagelib.malnutrition.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow;

public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {
    @Override
    protected String getTableName() {
        return "diagnostics";
    }
}
