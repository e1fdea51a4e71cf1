/*
 * Finishes a cloud login by storing the server's clinician profile locally. The clinicians
 * database is opened only once storage permission is granted, through a PermissionsHandler created
 * in onStart. onLoginSuccessful refuses to continue while db is still null. On success it upserts
 * the clinician row with the server data, user groups and a bcrypt hash of the password, then
 * records that row's local id as the logged-in clinician.
 */
package com.brivitec.storagelib.diabetes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import at.favre.lib.crypto.bcrypt.BCrypt;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {

  private static final String TAG = CloudLoginActivity.class.getSimpleName();
  private StorageSettings storageSettings;
  private PermissionsHandler permissionsHandler;
  protected DiabetesDb db;

  @Override
  protected void onStart() {
    super.onStart();
    // A new handler is made on each onStart. Its callback opens the database only after the
    // permission is granted, and the permission result is forwarded to it below.
    permissionsHandler = new PermissionsHandler(
        this, PermissionsHandler.STORAGE, () -> {
          db = DiabetesDb.getCliniciansDb(this);
        });
  }

  @Override
  protected void onCreateNewBtnClicked(int requestCode) {
    startActivityForResult(
        new Intent(this, NewClinicianRegistrationActivity.class), requestCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    storageSettings = new StorageSettings(this);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Reuses the stored row that matches the server profile, or creates a new one. It overwrites the
   * server data and keeps the other metadata, but replaces the user groups and the offline
   * password hash. The row is read back by server id after insert so the returned row is the
   * stored one, including its localId.
   */
  public static ClinicianProfileDbRow storeCloudCredentialsInDb(
      ClinicianProfilesDAO clinicians, PostResponse response, PostRequest request) {
    ServerClinicianProfile serverData = response.getClinicianProfile();
    ClinicianProfileDbRowInfo cInfo = new ClinicianProfileDbRowInfo(
        serverData);
    ClinicianProfileDbRow cRow = clinicians.getMatchingRow(cInfo);
    if (cRow == null) cRow = new ClinicianProfileDbRow(serverData);
    cRow.setServerData(serverData);

    LocalMetadata metadata = cRow.getMetadata();
    if (metadata == null) metadata = new LocalMetadata();
    metadata.setUserGroups(response.getMyUserGroups());
    // Stores a bcrypt hash with cost 12 (2^12 rounds) instead of the plain password, so offline
    // login can check a typed password against it.
    metadata.setHashedOfflinePassword(
        BCrypt.withDefaults().hashToString(12, request.getPassword().toCharArray()));
    cRow.setMetadata(metadata);
    clinicians.insert(cRow);
    cRow = clinicians.getRowWithServerId(serverData.getIdentity());
    return cRow;
  }

  @Override
  protected void onLoginSuccessful(PostResponse response, PostRequest request) {
    // db is null until the storage permission callback has run.
    if (db == null) {
      ToastUtils.toast(this, "Storage permission is required to log in");
      return;
    }
    ClinicianProfileDbRow cRow = storeCloudCredentialsInDb(
        db.clinicians(), response, request);
    Log.i(TAG, "Upserted row: " + cRow);
    // Uses the localId from the re-read row, because the row built in memory may not carry it.
    storageSettings.setLoggedInClinicianLocalId(cRow.localId);
    ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(cRow).getName());
  }
}
