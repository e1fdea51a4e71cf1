/*
 * Specializes the shared new-patient registration screen for the wound database: it disables the
 * name, contact, password, birth date and demographic inputs and relabels the screen in
 * Kinyarwanda. The dbRow field ties the steps together. getInitialRequest loads an existing
 * patient into it, and insertPatientIntoDb either fills that row or creates one, then records the
 * id the insert returns. updatePatientInDbWithServerResponse writes server data onto that same
 * row, so one of the first two must have run before the server step.
 */
package com.brivitec.storagelib.wound.activities;

import android.os.Bundle;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.wound.WoundDb;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    /**
     * Wound database handle set by initDb; patients(), getInitialRequest and the insert and update
     * methods all read it, so initDb must run before them.
     */
    WoundDb db;
    /**
     * Always true as initialized, so onCreate replaces the title, username hint and register
     * button text with Kinyarwanda strings.
     */
    Boolean kinyarwanda = true;
    PatientProfileDbRow dbRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inputs stay visible but cannot be edited, so only fields not disabled here, such
        // as the username, can be filled in.
        B.firstNameEt.setEnabled(false);
        B.middleNameEt.setEnabled(false);
        B.lastNameEt.setEnabled(false);
        B.genderATv.setEnabled(false);
        B.emailEt.setEnabled(false);
        B.phoneEt.setEnabled(false);
        B.passwordEt.setEnabled(false);
        B.dobEt.setEnabled(false);
        B.econATv.setEnabled(false);
        B.maritalStatusATv.setEnabled(false);
        B.educationATv.setEnabled(false);
        B.ethnicityATv.setEnabled(false);
        B.livingAreaTypeATv.setEnabled(false);
        B.stateATv.setEnabled(false);
        if(kinyarwanda == true) {
            setTitle("Uko bashyiramo umurwayi mushya");
            B.usernameLayout.setHint("Inomero iranga umurwayi");
            B.registerBtn.setText("Gushyiramo umurwayi");
        }
    }

    @Override
    protected void initDb() {
        db = WoundDb.getInstance(this);
    }

    /**
     * Returns 0 while no row has been loaded or inserted, as in a fresh registration before
     * insertPatientIntoDb; after an insert it returns the id the DAO gave back.
     */
    @Override
    protected int localId() { return dbRow != null ? dbRow.localId : 0; }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians come from a separate database fetched on each call through
        // WoundDb.getCliniciansDb, not from the db field, so this call does not depend on initDb.
        return WoundDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) { return new ClinicianProfileDbRowInfo(row).getName(); }

    @Override
    protected String getPatientName(PatientProfileDbRow row) {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId) {
        // Caching the loaded row in dbRow makes a later insertPatientIntoDb reuse this patient's
        // row instead of building a new one.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        LocalPatientProfile localPatientProfile = dbRow.getLocalData();
        return localPatientProfile.getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest localData) {
        LocalPatientProfile localPatientProfile = new LocalPatientProfile(localData);
        LocalMetadata localMetadata = new LocalMetadata();
        // With no loaded row a new one is built; otherwise the existing row is kept and only its
        // local data and metadata are replaced, and the metadata is reset to a fresh
        // LocalMetadata.
        if (dbRow == null)
            dbRow = new PatientProfileDbRow(localPatientProfile, localMetadata);
        else {
            dbRow.setLocalData(localPatientProfile);
            dbRow.setMetadata(localMetadata);
        }
        // The DAO returns the row id as a long; it is narrowed to int and stored so that localId()
        // and later updates refer to this row.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile serverResponse) {
        // Needs dbRow to have been set by getInitialRequest or insertPatientIntoDb; the server
        // profile is added to that same row, which is then saved with update rather than insert.
        dbRow.setServerData(serverResponse);
        db.patients().update(dbRow);
    }

    @Override
    protected void goToCloudLogin(int requestCode) {
        ClinicianLoginActivity.startCloudLoginActivity(this, requestCode);
    }
}
