/*
 * Binds BaseDAO to diagnostic rows and names the table it works on through
 * DiagnosticDbRow.TABLE_NAME, leaving the class abstract for subclasses.
 */
package com.brivitec.storagelib.diabetes.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;

public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {

    @Override
    protected String getTableName() {
        return DiagnosticDbRow.TABLE_NAME;
    }
}
