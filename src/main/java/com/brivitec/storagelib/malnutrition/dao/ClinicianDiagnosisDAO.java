/*
 * Binds the clinician diagnosis row type to its "clinician_diagnosis" table for the shared base
 * data-access code.
 */
package com.brivitec.storagelib.malnutrition.dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {
    @Override
    protected String getTableName() {
        return "clinician_diagnosis";
    }
}
