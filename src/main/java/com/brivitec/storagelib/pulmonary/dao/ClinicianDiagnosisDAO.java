/*
 * Binds the clinician_diagnosis table to BaseDAO's generic row operations for
 * ClinicianDiagnosisDbRow, adding nothing beyond the table name.
 */
package com.brivitec.storagelib.pulmonary.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

@SuppressWarnings("unused")
public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {

    @Override
    protected String getTableName() {
        return "clinician_diagnosis";
    }

}
