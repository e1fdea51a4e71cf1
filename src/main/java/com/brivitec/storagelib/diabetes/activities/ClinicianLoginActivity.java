/*
 * Supplies the shared clinician login screen with clinicians from the clinicians database.
 * fetchCliniciansFromDb loads the raw rows. getClinicianAdapter wraps them and sorts them by name.
 * Lookups and deletes by index use that sorted list, so the adapter must be built after a fetch
 * and before any index is used.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {

  StorageSettings storageSettings;
  DiabetesDb db;

  ArrayList<ClinicianProfileDbRowInfo> clinicians;
  ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Created before super.onCreate so the settings exist before the base class's creation logic
    // runs.
    storageSettings = new StorageSettings(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initDb() {
    db = DiabetesDb.getCliniciansDb(this);
  }

  @Override
  protected void fetchCliniciansFromDb() {
    // Clearing first makes each fetch replace the data set instead of appending duplicates.
    cliniciansDataSet.clear();
    cliniciansDataSet.addAll(db.clinicians().getAllRows());
  }

  @Override
  protected ClinicianProfilesDAO getCliniciansDAO() { return db.clinicians(); }

  @Override
  protected ListAdapter getClinicianAdapter() {
    // Rebuilt on every call, so indexes always refer to the most recently built adapter list.
    clinicians = new ArrayList<>(cliniciansDataSet.size());
    for (ClinicianProfileDbRow row : cliniciansDataSet)
      clinicians.add(new ClinicianProfileDbRowInfo(row));
    // Sorts with case-sensitive String.compareTo, so "Zoe" comes before "adams". A null name would
    // throw here.
    Collections.sort(
        clinicians, (c1, c2) -> c1.getName().compareTo(c2.getName()));
    return new ClinicianProfileAdapter(clinicians, this);
  }

  @Override
  protected ClinicianProfileIface getClinicianAtIndex(int index) {
    return clinicians.get(index);
  }

  @Override
  protected void deleteClinicianAtIndex(int index) {
    // Deletes only the database row. The in-memory list keeps the entry until the next fetch and
    // adapter build.
    db.clinicians().delete(clinicians.get(index).getDbRow());
  }

  @Override
  protected void gotoClinicianRegistration(int requestCode) {
    Intent intent = new Intent(this, NewClinicianRegistrationActivity.class);
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled) {
    Intent intent = new Intent(this, CloudLoginActivity.class);
    intent.putExtra("createNewEnabled", createNewEnabled);
    startActivityForResult(intent, requestCode);
  }

  /**
   * Opens this screen with online login turned on. The overload below does the same but returns a
   * result to the caller.
   */
  public static void startCloudLoginActivity(Activity activity) {
    Intent intent = new Intent(activity, ClinicianLoginActivity.class);
    intent.putExtra("ONLINE_LOGIN_BOOL", true);
    activity.startActivity(intent);
  }

  public static void startCloudLoginActivity(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, ClinicianLoginActivity.class);
    intent.putExtra("ONLINE_LOGIN_BOOL", true);
    activity.startActivityForResult(intent, requestCode);
  }
}
