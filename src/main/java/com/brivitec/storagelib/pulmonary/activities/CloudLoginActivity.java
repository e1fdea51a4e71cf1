/*
 * Cloud login screen for the pulmonary module. After a successful server login, it stores the
 * returned credentials as a clinician row in the default clinicians database and marks that
 * clinician as logged in. The database handle is opened only in PermissionsHandler's
 * storage-permission callback, and a new handler is created on every onStart. If login succeeds
 * before that callback has run, a toast is shown and nothing is stored.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {
    private static final String TAG = CloudLoginActivity.class.getSimpleName();

    private StorageSettings storageSettings;

    protected PulmonaryDb db;

    private PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // db is assigned only inside this callback, so it stays null until the handler runs it.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,() -> {
            db = PulmonaryDb.getCliniciansDb(this);
        });
    }

    @Override
    protected void onCreateNewBtnClicked(int requestCode) {
        startActivityForResult(new Intent(CloudLoginActivity.this, NewClinicianRegistrationActivityActivity.class), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the handler created in onStart sees the outcome of
        // its request.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onLoginSuccessful(PostResponse response, PostRequest request) {
        if (db == null) {
            ToastUtils.toast(this, "Storage permission is required to log in");
            return;
        }
        // Reuses the diabetes module's static helper to write the clinician row built from the
        // server response and the request. The returned row supplies the local id.
        ClinicianProfileDbRow row = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity.storeCloudCredentialsInDb(db.clinicians(), response, request);
        Log.i(TAG, "Upserted row: " + row);

        // BasePulmonaryLandingActivity later looks up this local id in the clinicians database.
        storageSettings.setLoggedInClinicianLocalId(row.localId);

        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(row).getName());
    }
}
