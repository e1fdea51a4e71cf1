/*
 * Connects the base patient-registration screen to the pulmonary patient table and to a separate
 * clinicians database. The dbRow field links the steps. getInitialRequest loads an existing row
 * into it, and insertPatientIntoDb either builds a new row or overwrites that one and stores the
 * id it gets back. updatePatientInDbWithServerResponse then writes the server reply onto the same
 * row, so it relies on one of the first two having set dbRow.
 */
package com.brivitec.storagelib.pulmonary.activities;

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
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    PulmonaryDb db;
    /**
     * The single patient row this screen is working on. It is null until getInitialRequest or
     * insertPatientIntoDb sets it.
     */
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb() {
        this.db = PulmonaryDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // Reports 0 while no row has been loaded or inserted yet.
        return dbRow != null ? dbRow.localId : 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians come from a separate database handle from getCliniciansDb, not from the db
        // field.
        return PulmonaryDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinician) {
        return new ClinicianProfileDbRowInfo(clinician).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow patient) {
        return new PatientProfileDbRowInfo(patient).getName();
    }

    @Override
    protected com.brivitec.apilib.apis.auth.register.patient.PostRequest getInitialRequest(int localId) {
        // The loaded row is kept so that a later insertPatientIntoDb replaces its data instead of
        // creating a second row.
        dbRow = db.patients().getRowWithLocalId(localId);
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(com.brivitec.apilib.apis.auth.register.patient.PostRequest request) {
        LocalPatientProfile localData = new LocalPatientProfile(request);
        // Fresh metadata replaces whatever metadata the row had before.
        LocalMetadata localMetadata = new LocalMetadata();

        if (dbRow == null) // will exist if getInitialRequest() loaded an existing row
            dbRow = new PatientProfileDbRow(localData, localMetadata);
        else {
            dbRow.setLocalData(localData);
            dbRow.setMetadata(localMetadata);
        }
        // The id that insert returns is narrowed from long to int and stored on the row, which is
        // what localId() then reports.
        dbRow.localId = (int) db.patients().insert(dbRow);
    }

    @Override
    protected void goToCloudLogin(int requestCode) {
        ClinicianLoginActivity.startCloudLoginActivity(this, requestCode);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile response) {
        // Needs dbRow to be set already. The server reply is written onto the same row and saved
        // with update, not insert.
        dbRow.setServerData(response);
        db.patients().update(dbRow);
    }
}
