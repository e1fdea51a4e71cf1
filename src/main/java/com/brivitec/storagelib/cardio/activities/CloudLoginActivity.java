/*
 * After a cloud token login succeeds, saves the clinician's server profile and credentials into
 * the clinicians-only database and marks that clinician as logged in. The database handle is
 * assigned only in the PermissionsHandler callback set up in onStart. Permission results are
 * forwarded to that handler, so onLoginSuccessful must check that the handle was obtained before
 * writing.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {
    private static final String TAG = CloudLoginActivity.class.getSimpleName();

    private StorageSettings storageSettings;
    protected CardioDb db;

    private PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //this is where we will check for the storage permission
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,
                ()->db = CardioDb.getCliniciansDb(this));
    }


    @Override
    protected void onCreateNewBtnClicked(int requestCode) {
        Intent intent = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Forwarding lets the handler see the answer to the storage permission request.
        permissionsHandler.onRequestPermissionsResult(requestCode,permissions,results);
    }

    @Override
    protected void onLoginSuccessful(PostResponse response, PostRequest credentials) {
        // Without the storage permission the login result is not saved and no clinician is marked
        // as logged in.
        if (db == null) {
            Log.w(TAG, "Clinicians database not open; storage permission not granted");
            ToastUtils.toast(this, "Storage permission is required to save the login");
            return;
        }
        // Reuses the diabetes module's static helper, which returns the stored row; that row's
        // localId becomes the logged-in clinician id.
        ClinicianProfileDbRow row = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity.storeCloudCredentialsInDb(db.clinicians(),response, credentials);
        Log.i(TAG, "Upserted row: "+row);
        storageSettings.setLoggedInClinicianLocalId(row.localId);
        ToastUtils.toast(this, "Logged in as " + (new ClinicianProfileDbRowInfo(row)).getName());
    }
}
