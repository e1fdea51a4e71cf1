/*
 * Connects the shared patient-edit screen to the malnutrition database. initDb must run before
 * initPatientInfo, since initPatientInfo reads db to load the row for patientLocalId and wraps it
 * in pInfo. A local save writes pInfo's local and server data back into that same row, marks it
 * dirty and updates it. A server reply instead clears the dirty flag, stores the returned profile
 * and inserts the row.
 */
package com.brivitec.storagelib.malnutrition.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

	MalnutritionDb db;
	PatientProfileDbRow dbRow;
	PatientProfileDbRowInfo pInfo;
	@Override
	protected PatientProfileIface pInfo() {
		return pInfo;
	}

	@Override
	protected void initDb() {
		db = MalnutritionDb.getInstance(this);
	}

	@Override
	protected void initPatientInfo() {
		// When no row has this local id, dbRow and pInfo both stay null.
		dbRow = db.patients().getRowWithLocalId(patientLocalId);
		if (dbRow != null) {
			pInfo = new PatientProfileDbRowInfo(dbRow);
		}
	}

	@Override
	protected BaseDAO<ClinicianProfileDbRow> clinicians() {
		return MalnutritionDb.getCliniciansDb(this).clinicians();
	}

	@Override
	protected BaseDAO<PatientProfileDbRow> patients() {
		return db.patients();
	}

	@Override
	protected String getClinicianName(ClinicianProfileDbRow row) {
		return new ClinicianProfileDbRowInfo(row).getName();
	}

	@Override
	protected String getPatientName(PatientProfileDbRow row) {
		return new PatientProfileDbRowInfo(row).getName();
	}

	@Override
	protected void updateDbRowWithPatientInfo() {
		dbRow.setLocalData(pInfo.getLocal());
		dbRow.setServerData(pInfo.getServer());

		// Rows may lack metadata, so a fresh LocalMetadata is made to carry the dirty flag;
		// getUpdatedPatients in PatientSelectActivity later selects dirty rows that have a server
		// id.
		LocalMetadata m = pInfo.getMetadata();
		if (m == null) m = new LocalMetadata();
		m.setDirty(true);
		dbRow.setMetadata(m);
		db.patients().update(dbRow);
	}
	@Override
	protected void updateDbRowWithServerResponse(ServerPatientProfile sProfile) {
		// Metadata is read from dbRow rather than pInfo, so it reflects what was last written to
		// the row.
		LocalMetadata m = dbRow.getMetadata();
		if (m == null) m = new LocalMetadata();
		m.setDirty(false);
		dbRow.setMetadata(m);
		dbRow.setServerData(sProfile);
		db.patients().insert(dbRow);
	}
}
