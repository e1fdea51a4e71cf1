/*
 * Patient-profile editor for the pulmonary module, mirroring the clinician editor. initPatientInfo
 * loads dbRow and its pInfo wrapper by patientLocalId from the database that getInstance returns.
 * Local edits are written back with metadata marked dirty. A server profile is stored with the
 * dirty flag cleared. Clinician lookups always go to the default clinicians database.
 */
package com.brivitec.storagelib.pulmonary.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    PatientProfileDbRowInfo pInfo;
    PulmonaryDb db;
    PatientProfileDbRow dbRow;

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initDb() {
        // When no data database is available, getInstance returns the clinicians database, so
        // patient reads then go there.
        this.db = PulmonaryDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        // A null result leaves pInfo unassigned. The update hooks dereference dbRow and pInfo, so
        // they need this lookup to succeed.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null) {
            pInfo = new PatientProfileDbRowInfo(dbRow);
        }
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Always the default database, independent of which data database db points at.
        return PulmonaryDb.getCliniciansDb(this).clinicians();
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
        // Local and server data come from the edited wrapper. Metadata is created if absent and
        // marked dirty before the row is updated.
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata metadata = pInfo.getMetadata();
        if(metadata == null)
            metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile profile) {
        // Keeps the row's existing metadata apart from the dirty flag, which is cleared before the
        // server profile is stored and the row is written.
        LocalMetadata metadata = dbRow.getMetadata();
        if(metadata == null)
            metadata = new LocalMetadata();
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(profile);
        db.patients().insert(dbRow);
    }
}
