/*
 * Connects the shared landing screen to diabetes storage. initDb opens the data and clinicians
 * databases. loadRowsFromDb then loads the selected patient and the logged-in clinician in the
 * background before the clinician's name is shown. Navigation methods open the diabetes screens,
 * and some forward the measurement type that each subclass supplies.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brivitec.storagelib.activities.BaseLandingActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.DbUtils;

public abstract class BaseDiabetesLandingActivity extends BaseLandingActivity {

  /**
   * Starts as an empty info object, so pInfo is never null when no data database exists.
   */
  protected PatientProfileDbRowInfo pInfo = new PatientProfileDbRowInfo();
  protected ClinicianProfileDbRowInfo cInfo;
  protected DiabetesDb db, cliniciansDb;
  protected abstract LocalMetadata.MeasurementType getMeasurementType();

  @Override
  protected void goToPatientSelect(int requestCode) {
    Intent intent = new Intent(this, PatientSelectActivity.class);
    intent.putExtra("ARG_MEASUREMENT_TYPE", getMeasurementType());
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected ClinicianProfileIface cInfo() { return this.cInfo; }

  @Override
  protected void initDb() {
    // db stays null without a data database, and loadRowsFromDb checks for that.
    if (DbUtils.isDataDbAvailable(this)) db = DiabetesDb.getInstance(this);
    cliniciansDb = DiabetesDb.getCliniciansDb(this);
    // Database reads run off the main thread. Only the name update is posted back to the UI
    // thread, after loadRowsFromDb has set cInfo.
    AsyncTask.execute(() -> {
      loadRowsFromDb();
      runOnUiThread(() -> setLoggedInClinicianName(cInfo.getName()));
    });
  }

  @Override
  protected void loadRowsFromDb() {
    if (db != null) pInfo = new PatientProfileDbRowInfo(
        db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId()));
    cInfo = new ClinicianProfileDbRowInfo(cliniciansDb.clinicians()
        .getRowWithLocalId(storageSettings.getLoggedInClinicianLocalId()));
    // A nonzero stored clinician id with no matching row ends the session. An id of 0 never
    // triggers logout here.
    if (cInfo.getDbRow() == null && storageSettings.getLoggedInClinicianLocalId() != 0)
      storageSettings.logout();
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
    startActivity(new Intent(this, EditClinicianActivity.class));
  }

  @Override
  protected void goToClinicianLogin(boolean onlineLogin) {
    Intent intent = new Intent(this, ClinicianLoginActivity.class);
    intent.putExtra("ONLINE_LOGIN_BOOL", onlineLogin);
    startActivity(intent);
  }

  @Override
  protected void goToViewMeasurementsActivity(int requestCode) {
    Intent intent = new Intent(this, ViewMeasurementsActivity.class);
    intent.putExtra("measurementType", getMeasurementType());
    startActivityForResult(intent, requestCode);
  }
}
