/*
 * Edits a stored clinician profile in the clinicians-only database and records the results of
 * syncing it with the server. initClinicianInfo loads the row for clinicianLocalId and wraps it in
 * cInfo. Local edits are copied from cInfo back into the row and flagged dirty, while a server
 * registration response or server profile updates the metadata, and the server profile also marks
 * the row clean. Patient rows come from the data database instead, through getInstance.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {

    public static final String TAG = EditClinicianActivity.class.getSimpleName();

    CardioDb db;

    ClinicianProfileDbRow dbRow;
    ClinicianProfileDbRowInfo cInfo;


    @Override
    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        return (new ClinicianProfileDbRowInfo(dbRow)).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow) {
        return (new PatientProfileDbRowInfo(dbRow)).getName();
    }

    @Override
    protected void updateClinicianWithInfo() {
        // Reads cInfo and dbRow, so it needs initClinicianInfo to have found a row first.
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());
        LocalMetadata md = cInfo.getMetadata();
        if (md == null) md = new LocalMetadata();

        //mark as dirty
        md.setDirty(true);
        dbRow.setMetadata(md);

        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo() {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        // cInfo stays null when no row has this local id.
        if (dbRow != null) cInfo = new ClinicianProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        // getInstance falls back to the clinicians database when the data database is unavailable,
        // so patients may come from either file.
        return CardioDb.getInstance(this).patients();
    }

    @Override
    protected PostRequest getRegistrationRequest() {
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse response) {
        LocalMetadata md = dbRow.getMetadata();
        // Like the other methods, rows saved without metadata get a fresh object.
        if (md == null) md = new LocalMetadata();
        // Only the request id changes; the dirty flag and any other metadata already on the row
        // are kept.
        md.setRequestId(response.getIdentity());
        dbRow.setMetadata(md);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile serverClinician) {
        LocalMetadata md = dbRow.getMetadata();
        if (md==null) md=new LocalMetadata();
        md.setDirty(false);
        dbRow.setMetadata(md);
        dbRow.setServerData(serverClinician);
        // Written through the DAO's insert with the row's existing localId, storing the server
        // profile with dirty cleared.
        db.clinicians().insert(dbRow);
    }
}
