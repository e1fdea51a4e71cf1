/*
 * Clinician-profile editor for the pulmonary module, filling BaseEditClinicianActivity's hooks.
 * initClinicianInfo loads dbRow and its cInfo wrapper from the clinicians database by
 * clinicianLocalId. The later write hooks change that same dbRow object and save it. Local edits
 * set the dirty flag, a registration response records the request id, and a server profile clears
 * the dirty flag. Clinicians are read from the default database, and patients from whatever
 * getInstance currently returns.
 */
package com.brivitec.storagelib.pulmonary.activities;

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
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class EditClinicianActivity extends BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {
    public static final String TAG = EditClinicianActivity.class.getSimpleName();
    ClinicianProfileDbRowInfo cInfo;
    PulmonaryDb db;
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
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
    protected void updateClinicianWithInfo() {
        // Copies both profile halves from the edited wrapper. Metadata is created if missing and
        // then marked dirty, so the row is flagged as changed locally.
        dbRow.setLocalData(cInfo.getLocal());
        dbRow.setServerData(cInfo.getServer());
        LocalMetadata metadata = cInfo.getMetadata();
        if(metadata == null)
            metadata = new LocalMetadata();
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void initClinicianInfo() {
        // dbRow is null when no row has that id, and cInfo is then left unassigned. The write
        // hooks and getRegistrationRequest dereference both, so they rely on this lookup having
        // found a row.
        dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
        if (dbRow != null) {
            cInfo = new ClinicianProfileDbRowInfo(dbRow);
        }
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        // Fetched through getInstance on every call, so it follows the current data database, or
        // the clinicians database when no data database is available.
        return PulmonaryDb.getInstance(this).patients();
    }

    @Override
    protected PostRequest getRegistrationRequest() {
        return cInfo.getLocal().getRegRequest();
    }

    @Override
    protected void saveRegistrationRequestIdInDb(PostResponse clinicianRegistrationResponse) {
        LocalMetadata localMetadata = dbRow.getMetadata();
        if (localMetadata == null) localMetadata = new LocalMetadata();
        // Only the request id changes; the other metadata fields on the row are kept.
        localMetadata.setRequestId(clinicianRegistrationResponse.getIdentity());
        dbRow.setMetadata(localMetadata);
        db.clinicians().update(dbRow);
    }

    @Override
    protected void updateClinicianInDb(ServerClinicianProfile clinicianProfile) {
        // Uses the row's own metadata, not cInfo's, then clears the dirty flag before storing the
        // server profile on the same row.
        LocalMetadata localMetadata = dbRow.getMetadata();
        if(localMetadata == null)
            localMetadata = new LocalMetadata();
        localMetadata.setDirty(false);
        dbRow.setMetadata(localMetadata);
        dbRow.setServerData(clinicianProfile);
        db.clinicians().insert(dbRow);
    }
}
