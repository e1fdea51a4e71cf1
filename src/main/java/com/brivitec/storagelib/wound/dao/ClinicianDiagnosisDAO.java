/*
 * Specializes BaseDAO for ClinicianDiagnosisDbRow by naming its table through the row class's
 * TABLE_NAME constant.
 */
package com.brivitec.storagelib.wound.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.wound.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {

    @Override
    protected String getTableName() {
        return ClinicianDiagnosisDbRow.TABLE_NAME;
    }
}
