/*
 * Base for the malnutrition landing screen. It opens the shared clinicians database and, when
 * DbUtils reports one, the per-name data database. It then loads the selected patient and the
 * logged-in clinician on a background thread before showing the clinician's name. The navigation
 * overrides start the malnutrition screens, passing the subclass's measurement type to patient
 * selection and to measurement viewing.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BaseMalnutritionLandingActivity extends BaseLandingActivity {

    /**
     * Null when no data database is available; loadRowsFromDb then leaves pInfo unset.
     */
    protected MalnutritionDb db;
    protected MalnutritionDb cliniciansDb;
    protected PatientProfileDbRowInfo pInfo;
    protected ClinicianProfileDbRowInfo cInfo;


    @Override
    protected void goToPatientSelect(int requestCode) {
        Intent patientSelectIntent = new Intent(this, PatientSelectActivity.class);

        patientSelectIntent.putExtra("ARG_MEASUREMENT_TYPE",
                getMeasurementType());

        startActivityForResult(patientSelectIntent, requestCode);
    }


    /**
     * Supplied by each subclass and sent as an extra when patient selection or measurement viewing
     * is started.
     */
    protected abstract LocalMetadata.MeasurementType getMeasurementType();


    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }


    @Override
    protected void initDb() {
        cliniciansDb = MalnutritionDb.getCliniciansDb(this);
        if (DbUtils.isDataDbAvailable(this))
            db = MalnutritionDb.getInstance(this);

        // The reads run off the main thread, since Room rejects queries there by default; only the
        // name update returns to the UI thread.
        AsyncTask.execute(() -> {
            loadRowsFromDb();

            runOnUiThread(() -> {
                setLoggedInClinicianName(cInfo.getName());
            });
        });
    }


    @Override
    protected void loadRowsFromDb() {
        if (db != null)
            pInfo = new PatientProfileDbRowInfo(db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));

        // The clinician always comes from the shared clinicians database, whichever data database
        // is open.
        cInfo = new ClinicianProfileDbRowInfo(cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));

        // A nonzero logged-in id with no matching row ends the session through logout; with id 0
        // nothing is done.
        if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0)
            storageSettings.logout();
    }


    @Override
    protected void goToNewPatientActivity(int requestCode) {
        startActivityForResult(new Intent(this, NewPatientRegistrationActivity.class), requestCode);
    }


    @Override
    protected void goToPatientProfile(int requestCode) {
        startActivityForResult(new Intent(this, PatientProfileActivity.class), requestCode);
    }


    @Override
    protected void goToEditProfile() {
        startActivity(new Intent(this, EditClinicianActivity.class));
    }


    @Override
    protected void goToClinicianLogin(boolean isOnline) {
        Intent intent = new Intent(this, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", isOnline);
        startActivity(intent);
    }


    @Override
    protected void goToViewMeasurementsActivity(int requestCode) {

        Intent intent;

        intent = new Intent(this, ViewMeasurementsActivity.class);

        intent.putExtra("measurementType", getMeasurementType());

        startActivityForResult(intent, requestCode);
    }


}
