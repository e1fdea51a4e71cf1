/*
 * Cloud login screen that saves a successful login into the clinicians database and marks that
 * clinician as logged in. The database is opened only through the storage-permission callback set
 * up in onStart. onRequestPermissionsResult forwards the results to that handler, so the callback
 * can still run after the user answers the permission prompt.
 */
package com.brivitec.storagelib.wound.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.wound.WoundDb;

public class CloudLoginActivity extends BaseCloudLoginActivity {
    private static final String TAG = CloudLoginActivity.class.getSimpleName();

    private StorageSettings storageSettings;
    protected WoundDb db;
    private PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        // A new PermissionsHandler is made on each start, and db stays null until its callback
        // runs.
        super.onStart();

        // init db if it requires permission
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,
                () -> db = WoundDb.getCliniciansDb(this));
    }
    @Override
    protected void onCreateNewBtnClicked(int requestCode) {
        // Create-new opens the registration screen for a result.
        Intent intent = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onLoginSuccessful(PostResponse response, PostRequest loginRequest) {
        // Without storage permission db is null, so the login is neither saved nor recorded as the
        // logged-in clinician.
        if (db == null) {
            ToastUtils.toast(this, "Storage permission is required to log in");
            return;
        }
        // Storing is handed to the static helper of the diabetes CloudLoginActivity; it returns
        // the written row, whose local id is then saved as the logged-in clinician.
        ClinicianProfileDbRow cRow = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity.storeCloudCredentialsInDb(
                db.clinicians(), response, loginRequest
        );
        Log.i(TAG, "Upserted row: " + cRow);

        storageSettings.setLoggedInClinicianLocalId(cRow.localId);

        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(cRow).getName());
    }

}
