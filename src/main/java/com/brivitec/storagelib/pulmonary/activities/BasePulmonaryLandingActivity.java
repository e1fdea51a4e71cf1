/*
 * Connects BaseLandingActivity's hooks to PulmonaryDb and the pulmonary screens. initDb always
 * opens the clinicians database, and opens the data database only when one is available. It then
 * loads the logged-in clinician and the selected patient on a background thread and posts the
 * clinician's name to the UI thread. The navigation hooks start the patient-select, registration,
 * patient-profile, clinician-edit and login screens.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BasePulmonaryLandingActivity extends BaseLandingActivity {
    /**
     * Stays null when no data database is available. loadRowsFromDb checks it before reading
     * patients.
     */
    protected PulmonaryDb db;
    protected PulmonaryDb cliniciansDb;

    protected ClinicianProfileDbRowInfo cInfo;
    /**
     * Starts as an empty wrapper so pInfo is never null, even when db is null and no patient row
     * is loaded.
     */
    protected PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();

    @Override
    protected void goToPatientSelect(int requestCode) {
        startActivityForResult(new Intent(this, PatientSelectActivity.class), requestCode);
    }

    @Override
    protected ClinicianProfileIface cInfo() {
        return cInfo;
    }

    @Override
    protected void initDb() {
        if (DbUtils.isDataDbAvailable(this))
            db = PulmonaryDb.getInstance(this);
        cliniciansDb = PulmonaryDb.getCliniciansDb(this);
        // Queries run off the main thread. The UI update is posted only after loadRowsFromDb,
        // because cInfo is first assigned there.
        AsyncTask.execute(() -> {
            loadRowsFromDb();
            runOnUiThread(() -> {
                setLoggedInClinicianName(cInfo.getName());
            });
        });
    }

    @Override
    protected void loadRowsFromDb() {
        // The id comes from the stored login state. When no row matches, the wrapper below holds a
        // null row, and the logout check that follows depends on that.
        ClinicianProfileDbRow cProfDbRow = cliniciansDb.clinicians().getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId());
        cInfo = new ClinicianProfileDbRowInfo(cProfDbRow);

        if (db != null) {
            PatientProfileDbRow pProfileDbRow = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
            pInfo = new PatientProfileDbRowInfo(pProfileDbRow);
        }

        // if invalid data, logout
        if(cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0 )
            storageSettings.logout();
    }

    @Override
    protected void goToNewPatientActivity(int requestCode) {
        startActivityForResult(new Intent(BasePulmonaryLandingActivity.this, NewPatientRegistrationActivity.class), requestCode);
    }

    @Override
    protected void goToPatientProfile(int requestCode) {
        startActivityForResult(new Intent(BasePulmonaryLandingActivity.this, PatientProfileActivity.class), requestCode);
    }

    @Override
    protected void goToEditProfile() {
        Intent intent = new Intent(BasePulmonaryLandingActivity.this, EditClinicianActivity.class);
        BasePulmonaryLandingActivity.this.startActivity(intent);
    }

    @Override
    protected void goToClinicianLogin(boolean isOnlineLogin) {
        Intent intent = new Intent(BasePulmonaryLandingActivity.this, ClinicianLoginActivity.class);
        // Same extra key that ClinicianLoginActivity.startCloudLoginActivity sets to true.
        intent.putExtra("ONLINE_LOGIN_BOOL", isOnlineLogin);
        BasePulmonaryLandingActivity.this.startActivity(intent);
    }

}
