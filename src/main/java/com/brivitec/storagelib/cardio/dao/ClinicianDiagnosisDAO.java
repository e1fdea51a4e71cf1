/*
 * Binds the clinician-diagnosis row type to the "clinician_diagnosis" table name for BaseDAO's
 * table operations.
 */
package com.brivitec.storagelib.cardio.dao;

import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.core.BaseDAO;

public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {

	@Override
	protected String getTableName() {
		return "clinician_diagnosis";
	}
}
