/*
 * Edits a clinician stored in the shared clinicians database, while patient rows come from the
 * per-name data database. initClinicianInfo loads the row for clinicianLocalId and wraps it in
 * cInfo, and updateClinicianWithInfo copies edits back and marks the row dirty. The server paths
 * record either the registration request identity or the server profile, and the profile path
 * clears the dirty flag. Every write reuses the same dbRow object, so initClinicianInfo must run
 * first.
 */
package com.brivitec.storagelib.malnutrition.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {

    public static final String TAG = EditClinicianActivity.class.getSimpleName();

    /**
     * Row being edited; cInfo wraps it and supplies the edited local and server parts.
     */
    ClinicianProfileDbRow dbRow;

    ClinicianProfileDbRowInfo cInfo;

    MalnutritionDb db;


    @Override
    protected void initDb() {
        this.db = MalnutritionDb.getCliniciansDb(this);
    }


    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }


    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }


    @Override
    protected String getPatientName(PatientProfileDbRow dbRow) {
        return new PatientProfileDbRowInfo(dbRow).getName();
    }


    @Override
    protected void updateClinicianWithInfo() {
        // Both the local and server parts are copied from cInfo, so edits made through the wrapper
        // reach the row before it is written.
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());

        LocalMetadata metadata = cInfo.getMetadata();

        // A row saved without metadata gets a fresh object, so the dirty flag can still be set.
        if (metadata == null) metadata = new LocalMetadata();

        metadata.setDirty(true);//therefore not considered synced with the server

        dbRow.setMetadata(metadata);

        db.clinicians().update(dbRow);
    }


    @Override
    protected void initClinicianInfo() {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        // With no matching row, cInfo is not built and keeps its previous value.
        if (dbRow != null)
            cInfo = new ClinicianProfileDbRowInfo(dbRow);
    }


    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return db.clinicians();
    }


    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        // Patients are read from the data database chosen by DbUtils.getDbName, which getInstance
        // reopens if that name has changed.
        return MalnutritionDb.getInstance(this).patients();
    }


    @Override
    protected PostRequest getRegistrationRequest() {
        return cInfo.getLocal().getRegRequest();
    }


    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse postResponse) {
        // Like the update paths, a row saved without metadata gets a fresh object.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();

        // Only the request id changes; the dirty flag and the other metadata fields are kept.
        metadata.setRequestId(postResponse.getIdentity());

        dbRow.setMetadata(metadata);

        db.clinicians().update(dbRow);
    }


    @Override
    protected void updateClinicianInDb(ServerClinicianProfile profile) {
        LocalMetadata md = dbRow.getMetadata();
        if (md == null) md = new LocalMetadata();
        // Cleared because the row now holds the server's profile, the reverse of what
        // updateClinicianWithInfo does.
        md.setDirty(false);

        dbRow.setMetadata(md);
        dbRow.setServerData(profile);

        // Written with insert rather than update; dbRow still carries the localId it was loaded
        // with in initClinicianInfo.
        db.clinicians().insert(dbRow);
    }

}
