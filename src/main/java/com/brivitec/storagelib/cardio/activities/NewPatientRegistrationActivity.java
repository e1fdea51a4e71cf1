/*
 * Cardio variant of the patient registration screen: it plugs the cardio patient database and a
 * separate clinicians database into the shared registration flow. The dbRow field is shared across
 * calls. getInitialRequest loads an existing row when a local id is given, and insertPatientIntoDb
 * then reuses that row or creates one and records the id the insert returns.
 * updatePatientInDbWithServerResponse writes the server profile onto that same row, so it relies
 * on an insert or load having run first.
 */
package com.brivitec.storagelib.cardio.activities;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    CardioDb db;
    /**
     * Stays null until getInitialRequest or insertPatientIntoDb sets it, and is then reused for
     * every later write.
     */
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // 0 stands for "no local row yet", for example before the first insert of a brand-new
        // patient.
        if (dbRow != null) {
            return dbRow.localId;
        }
        return 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians come from their own database instance via getCliniciansDb, not from the
        // patient database held in db.
        return CardioDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow profile) {
        return new ClinicianProfileDbRowInfo(profile).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow profile) {
        return new PatientProfileDbRowInfo(profile).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int id) {
        // The loaded row is cached so a later insertPatientIntoDb overwrites this row's local data
        // and metadata instead of creating a second row.
        dbRow = db.patients().getRowWithLocalId(id);
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest request) {
        LocalPatientProfile lp = new LocalPatientProfile(request);
        LocalMetadata meta = new LocalMetadata();
        // New registrations build a row here; an edited existing patient keeps its row and gets
        // fresh local data plus a new, default metadata object.
        if (dbRow == null) {
            dbRow = new PatientProfileDbRow(lp, meta);
        } else {
            dbRow.setLocalData(lp);
            dbRow.setMetadata(meta);
        }
        // The value returned by insert is narrowed to int and stored, so localId() reports the new
        // row from now on.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile profile) {
        // Needs dbRow to be non-null, which holds once getInitialRequest or insertPatientIntoDb
        // has run.
        dbRow.setServerData(profile);
        db.patients().update(dbRow);
    }

    @Override
    protected void goToCloudLogin(int requestCode) {
        ClinicianLoginActivity.startCloudLoginActivity(this, requestCode);
    }
}
