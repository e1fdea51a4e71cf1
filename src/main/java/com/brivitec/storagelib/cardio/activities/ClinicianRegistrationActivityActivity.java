/*
 * Registers a new clinician in the clinicians-only database. storeNewClinicianProfileInDb builds a
 * row from the registration request, inserts it in the background and marks it as the logged-in
 * clinician. storeRegistrationRequestId later writes the server's request identity into that same
 * row. The dbRow field is shared by both steps and by getRow and getCurrentClinicianName, so it
 * stays null until a registration request has been stored.
 */
package com.brivitec.storagelib.cardio.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class ClinicianRegistrationActivityActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    CardioDb db;
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow() {
        return dbRow;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> getClinicians() {
        // Both DAOs come from the clinicians database opened in initDb.
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> getPatients() {
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow dbRow) {
        PatientProfileDbRowInfo info = new PatientProfileDbRowInfo(dbRow);
        return info.getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        ClinicianProfileDbRowInfo info = new ClinicianProfileDbRowInfo(dbRow);
        return info.getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse response) {
        AsyncTask.execute(() -> {
            // Replaces the whole metadata object with one built from the response identity instead
            // of editing the existing one. AsyncTask.execute runs on the serial executor, so this
            // update is queued behind an earlier insert submitted the same way.
            dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
            db.clinicians().update(dbRow);
        });
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest regRequest) {
        LocalClinicianProfile localProfile = new LocalClinicianProfile(regRequest);
        LocalMetadata localMetadata = new LocalMetadata();
        // A repeated request reuses the existing row object and overwrites its local profile and
        // metadata.
        if (dbRow == null) {
            dbRow = new ClinicianProfileDbRow(localProfile, localMetadata);
        } else {
            dbRow.setLocalData(localProfile);
            dbRow.setMetadata(localMetadata);
        }
        AsyncTask.execute(() -> {
            // The insert's long row id is narrowed to int and saved both as the row's localId and
            // as the logged-in clinician id, so later updates target this row.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName() {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}
