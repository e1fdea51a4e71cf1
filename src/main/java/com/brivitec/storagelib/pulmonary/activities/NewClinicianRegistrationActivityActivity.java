/*
 * Registers a new clinician in the pulmonary module. It builds a clinician row from the
 * registration request and inserts it on a background thread. It then sets that row as the
 * logged-in clinician, and afterwards records the server's request id on the same row. Every read
 * and write, patients included, goes to the default clinicians database. dbRow is kept across
 * calls, so a second submission refills the same object instead of creating another one.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;

public class NewClinicianRegistrationActivityActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    PulmonaryDb db;
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow() {
        return dbRow;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> getClinicians() {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> getPatients() {
        // Patients are also taken from the clinicians database, not from a data database.
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow row) {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse clinicianRegistrationResponse) {
        // Replaces all metadata with a new object that holds only the request id. Runs on the same
        // serial executor as the insert, so it follows it and sees the stored local id.
        AsyncTask.execute(() -> {
            dbRow.setMetadata(new LocalMetadata(clinicianRegistrationResponse.getIdentity()));
            db.clinicians().update(dbRow);
        });
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest clinicianRegRequest) {
        LocalClinicianProfile localClinicianProfile = new LocalClinicianProfile(clinicianRegRequest);
        LocalMetadata localMetadata = new LocalMetadata();
        // A later submission keeps the existing object and its localId from any earlier insert,
        // replacing only the local profile and the metadata.
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(localClinicianProfile, localMetadata);
        } else {
            dbRow.setLocalData(localClinicianProfile);
            dbRow.setMetadata(localMetadata);
        }
        AsyncTask.execute(() -> {
            // The id returned by insert is narrowed to int and stored on the row. It then becomes
            // the logged-in clinician, so later updates and the login state refer to this row.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName() {
        // Reads dbRow, so it depends on storeNewClinicianProfileInDb having created it.
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}
