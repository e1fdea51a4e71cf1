package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DbUtils;

/**
 * Holds two databases: cliniciansDb always, db only once a data database is available.
 */
public abstract class BaseCardioLandingActivity extends BaseLandingActivity {
    protected CardioDb db;
    protected CardioDb cliniciansDb;
    protected PatientProfileDbRowInfo pInfo;
    protected ClinicianProfileDbRowInfo cInfo;

    protected abstract LocalMetadata.MeasurementType getMeasurementType();

    @Override
    protected void goToPatientSelect(int requestCode) {
        Intent intent = new Intent(this, PatientSelectActivity.class);
        // This extra uses the key "ARG_MEASUREMENT_TYPE", while ViewMeasurementsActivity gets
        // "measurementType". Keep each key matched to its receiver.
        intent.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return this.cInfo;
    }

    @Override
    protected void initDb() {
        cliniciansDb = CardioDb.getCliniciansDb(this);

        // Otherwise db stays null, and loadRowsFromDb skips the patient lookup.
        if (DbUtils.isDataDbAvailable(this)) {
            db = CardioDb.getInstance(this);
        }

        // Queries run off the main thread. The name is set afterwards on the UI thread, where
        // views may be touched. cInfo is assigned before that runnable is posted.
        AsyncTask.execute(() -> {
            loadRowsFromDb();

            runOnUiThread(() -> {
                setLoggedInClinicianName(cInfo.getName());
            });
        });
    }

    @Override
    protected void loadRowsFromDb() {
        //prepare patient profile info
        if (db!=null) {  //db is not available yet or a storage auth hasnt been given yet
            // When db is null, pInfo is not rebuilt and keeps whatever it held before.
            pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
        }
        //should only be null if no patient is selected

        //prepare clinician profile info
        cInfo = new ClinicianProfileDbRowInfo(cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));

        //clinician profile should never be null except when the user isnt logged in. if it is null
        //and the loggedclinician localid is nonzero, this is probably because the clinician was deleted but still
        //the localid was stored as the one logged in. we assume this is a mistake and so we reset the local id to be 0
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0) {
            // A local id of 0 means nobody is logged in. A nonzero id with no matching row is
            // reset by logging out.
            storageSettings.logout();
        }
    }

    @Override
    protected void goToNewPatientActivity(int requestCode) {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode) {
        Intent intent = new Intent(this, PatientProfileActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void goToEditProfile() {
        Intent intent = new Intent(this, EditClinicianActivity.class);
        startActivity(intent);
    }

    @Override
    protected void goToClinicianLogin(boolean withCloudEnabled) {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", withCloudEnabled);
        startActivity(intent);
    }

    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {
        Intent intent = new Intent(this, ViewMeasurementsActivity.class);
        intent.putExtra("measurementType", getMeasurementType());
        startActivityForResult(intent, requestCode);
    }
}
