/*
 * Registers a new clinician locally and records the registration request the server returns.
 * storeNewClinicianProfileInDb builds or refreshes dbRow from the request with empty metadata. It
 * inserts the row on a background thread and then stores the new local id as the logged-in
 * clinician in storageSettings. storeRegistrationRequestId later swaps that metadata for the
 * response identity. Both the clinician and patient DAOs come from the clinicians database here.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.os.AsyncTask;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.storagelib.activities.BaseNewClinicianRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalClinicianProfile;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewClinicianRegistrationActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    DiabetesDb db;
    ClinicianProfileDbRow dbRow;

    @Override
    protected void initDb()
    {
        db = DiabetesDb.getCliniciansDb(this);
    }

    @Override
    protected BaseTable getRow()
    {
        // Returns null until storeNewClinicianProfileInDb has run.
        return dbRow;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> getClinicians()
    {
        return db.clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> getPatients() {
        return db.patients();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow row)
    {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row)
    {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected void storeRegistrationRequestId(PostResponse response)
    {
        // Replaces the empty metadata set in storeNewClinicianProfileInDb with the server's
        // registration request identity. dbRow must already exist, so that method has to run
        // first.
        // The update is queued on the same serial executor as the insert, so it runs after it.
        AsyncTask.execute(() ->
        {
            dbRow.setMetadata(new LocalMetadata(response.getIdentity()));
            db.clinicians().update(dbRow);
        });
    }

    @Override
    protected void storeNewClinicianProfileInDb(PostRequest newRequest)
    {
        LocalClinicianProfile localProfile = new LocalClinicianProfile(newRequest);
        LocalMetadata metadata = new LocalMetadata();
        // A repeated submission reuses the same row object instead of creating another one. It
        // overwrites the local profile and resets the metadata to empty.
        if (dbRow == null)
        {
            dbRow = new ClinicianProfileDbRow(localProfile, metadata);
        }
        else
        {
            dbRow.setLocalData(localProfile);
            dbRow.setMetadata(metadata);
        }

        AsyncTask.execute(() ->
        {
            // insert returns a long id, which is narrowed to int. The row keeps this id so later
            // updates reach the same record, and the same value becomes the logged-in clinician's
            // local id.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }

    @Override
    protected String getCurrentClinicianName()
    {
        // Reads dbRow, so storeNewClinicianProfileInDb must have run first.
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }
}
