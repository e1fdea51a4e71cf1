/*
 * Registration screen that saves a new clinician into the clinicians database and makes that
 * clinician the logged-in one. storeNewClinicianProfileInDb builds or refills dbRow from the
 * request and inserts it on a background thread. storeRegistrationRequestId later puts the
 * server's identity into the metadata of that same row. Both methods use the shared dbRow field,
 * so the profile has to be stored before the response is saved.
 */
package com.brivitec.storagelib.wound.activities;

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
import com.brivitec.storagelib.wound.WoundDb;

public class ClinicianRegistrationActivityActivity extends 
        BaseNewClinicianRegistrationActivity <PatientProfileDbRow, ClinicianProfileDbRow> {
    WoundDb db;
    /**
     * Null until storeNewClinicianProfileInDb runs, so getRow and getCurrentClinicianName see no
     * row before then.
     */
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = WoundDb.getCliniciansDb(this);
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
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow patientProfileDbRow) {
        return new PatientProfileDbRowInfo(patientProfileDbRow).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinicianProfileDbRow) {
        return new ClinicianProfileDbRowInfo(clinicianProfileDbRow).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse response) {
        AsyncTask.execute(() -> {
            // Replaces the row's metadata wholesale with one built from the response identity,
            // then updates the stored row off the UI thread.
            dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
            db.clinicians().update(dbRow);
        });
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest request) {
        LocalClinicianProfile newClnProfile = new LocalClinicianProfile(request);
        LocalMetadata metadata = new LocalMetadata();

        // A second submission reuses the existing row object and resets its metadata to a fresh
        // LocalMetadata.
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(newClnProfile, metadata);
        } else {
            dbRow.setLocalData(newClnProfile);
            dbRow.setMetadata(metadata);
        }
        AsyncTask.execute(() -> {
            // The id returned by insert is cast to int and becomes both the row's local id and the
            // logged-in clinician id.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });

    }

    @Override
    protected String getCurrentClinicianName() {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}
