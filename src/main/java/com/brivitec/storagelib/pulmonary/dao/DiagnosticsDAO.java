/*
 * Binds BaseDAO's generic row operations to the diagnostics table for DiagnosticDbRow, with no
 * extra queries.
 */
package com.brivitec.storagelib.pulmonary.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;

@SuppressWarnings("unused")
public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {

    @Override
    protected String getTableName() {
        return "diagnostics";
    }

}
