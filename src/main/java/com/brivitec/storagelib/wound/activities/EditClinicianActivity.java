/*
 * Clinician profile editor over the clinicians database. initClinicianInfo loads the row for
 * clinicianLocalId into dbRow and wraps it in cInfo. updateClinicianWithInfo copies local edits
 * back and marks the row dirty, while updateClinicianInDb stores server details and clears the
 * dirty flag. Patient rows come from the separate data database through WoundDb.getInstance.
 */
package com.brivitec.storagelib.wound.activities;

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
import com.brivitec.storagelib.wound.WoundDb;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {

    public static final String TAG = "EditClinicianActivity";
    /**
     * Null when no row matches clinicianLocalId, because initClinicianInfo assigns it only for a
     * row that was found.
     */
    ClinicianProfileDbRowInfo cInfo;
    ClinicianProfileDbRow dbRow;
    WoundDb db;

    @Override
    protected void initDb() {
        db = WoundDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinicianProfileDbRow) {
        return new ClinicianProfileDbRowInfo(clinicianProfileDbRow).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow patientProfileDbRow) {
        return new PatientProfileDbRowInfo(patientProfileDbRow).getName();
    }

    @Override
    protected void updateClinicianWithInfo() {
        // Copies the local and server data from cInfo onto dbRow, then sets dirty to true so the
        // stored row is flagged as changed locally.
        ClinicianProfileDbRowInfo info = cInfo;
        dbRow.setLocalData(info.getLocal());
        dbRow.setServerData(info.getServer());
        LocalMetadata metadata = info.getMetadata();
        // create an empty metadata if none exists
        if (metadata == null)
            metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo() {
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        if (dbRow != null)
            cInfo = new ClinicianProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        // Patients live in the data database, not in the clinicians database used by the other
        // methods here.
        return WoundDb.getInstance(this).patients();
    }

    @Override
    protected PostRequest getRegistrationRequest() {
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse response) {
        // Keeps the existing metadata fields and sets only the request id; a row with no metadata
        // gets a new one first.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null) metadata = new LocalMetadata();
        metadata.setRequestId(response.getIdentity());
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile serverDetails) {
        // The counterpart of updateClinicianWithInfo: dirty becomes false, the server profile
        // replaces the row's server data, and the row is written through insert.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null)
            metadata = new LocalMetadata();

        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(serverDetails);
        db.clinicians().insert(dbRow);
    }
}
