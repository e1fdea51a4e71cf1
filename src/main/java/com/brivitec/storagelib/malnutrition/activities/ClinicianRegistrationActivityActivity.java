/*
 * Registers a new clinician in the shared clinicians database for the base registration flow.
 * storeNewClinicianProfileInDb builds the row from the request, inserts it off the main thread and
 * marks it as the logged-in clinician. storeRegistrationRequestId later stores the server's
 * identity on that same row. Both writes go through AsyncTask.execute, whose default executor runs
 * tasks one at a time in submission order.
 */
package com.brivitec.storagelib.malnutrition.activities;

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
import com.brivitec.storagelib.malnutrition.MalnutritionDb;

public class ClinicianRegistrationActivityActivity extends BaseNewClinicianRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    MalnutritionDb db;
    /**
     * Null until storeNewClinicianProfileInDb runs; getRow and getCurrentClinicianName read it as
     * it is.
     */
    ClinicianProfileDbRow dbRow;


    @Override
    protected void initDb() {
        db = MalnutritionDb.getCliniciansDb(this);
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
    protected String getPatientName(PatientProfileDbRow pRow) {
        return new PatientProfileDbRowInfo(pRow).getName();
    }


    @Override
    protected String getClinicianName(ClinicianProfileDbRow dbRow) {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }


    @Override
    protected void storeRegistrationRequestId(PostResponse postResponse) {
        AsyncTask.execute(() -> {
            // Replaces the whole metadata with one built from the response identity. Because of
            // the serial order, this runs after the queued insert has set localId.
            dbRow.setMetadata(new LocalMetadata(postResponse.getIdentity()));
            db.clinicians().update(dbRow);
        });
    }


    @Override
    protected void storeNewClinicianProfileInDb(PostRequest postRequest) {
        LocalClinicianProfile localData = new LocalClinicianProfile(postRequest);
        LocalMetadata metadata = new LocalMetadata();

        // A second call reuses the existing row object, overwriting its local data and resetting
        // its metadata.
        if (dbRow == null)
            dbRow = new ClinicianProfileDbRow(localData, metadata);
        else {
            dbRow.setLocalData(localData);
            dbRow.setMetadata(metadata);
        }

        AsyncTask.execute(() -> {
            // The insert returns the new row id as a long, narrowed here to the int localId. The
            // logged-in id is saved only after the insert, so it matches the stored row.
            dbRow.localId = (int) db.clinicians().insert(dbRow);
            storageSettings.setLoggedInClinicianLocalId(dbRow.localId);
        });
    }


    @Override
    protected String getCurrentClinicianName() {
        return new ClinicianProfileDbRowInfo(dbRow).getName();
    }

}
