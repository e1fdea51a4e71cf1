/*
 * Edits a stored patient profile kept in the data database, or in the clinicians database when
 * getInstance falls back, while clinician rows come from the clinicians-only database. The row for
 * patientLocalId is loaded and wrapped in pInfo. Local edits are copied back and marked dirty, and
 * a server profile response clears the dirty flag.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    PatientProfileDbRow dbRow;
    PatientProfileDbRowInfo pInfo; //convenience wrapper for the db row

    CardioDb db;

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }



    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        // pInfo stays null when no row has this local id, and the update methods below read dbRow
        // and pInfo, so they need a successful load first.
        if (dbRow != null) pInfo = new PatientProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return CardioDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinician) {
        return (new ClinicianProfileDbRowInfo(clinician)).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow patient) {
        return (new PatientProfileDbRowInfo(patient)).getName();
    }

    @Override
    protected void updateDbRowWithPatientInfo() {
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata md = pInfo.getMetadata();
        // A row saved without metadata gets a fresh object before it is flagged dirty.
        if (md==null) md = new LocalMetadata();
        md.setDirty(true);
        dbRow.setMetadata(md);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile serverPatient) {
        LocalMetadata md = dbRow.getMetadata();
        if (md==null) md = new LocalMetadata();
        // Clearing dirty records that the server has answered with this profile, which is stored
        // on the row next.
        md.setDirty(false);
        dbRow.setMetadata(md);
        dbRow.setServerData(serverPatient);
        // Uses the DAO's insert with the existing localId, the same write path as the clinician
        // editor.
        db.patients().insert(dbRow);
    }
}
