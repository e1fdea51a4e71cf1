/*
 * Completes the base cloud login by saving the returned credentials as a clinician row in the
 * shared clinicians database and marking that clinician as logged in. The database opens only
 * after the storage permission is granted, through the handler created in onStart. A login that
 * finishes before then is refused with a toast.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.activities.BaseCloudLoginActivity;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

public class CloudLoginActivity extends BaseCloudLoginActivity {

    protected MalnutritionDb db;

    private static final String TAG = CloudLoginActivity.class.getSimpleName();

    /**
     * Rebuilt on every onStart; its callback is what opens db.
     */
    private PermissionsHandler permissionsHandler;

    private StorageSettings storageSettings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageSettings = new StorageSettings(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE,
                () -> db = MalnutritionDb.getCliniciansDb(this));
    }


    @Override
    protected void onCreateNewBtnClicked(int requestCode) {
        Intent intent = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler sees the outcome of its permission request.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onLoginSuccessful(PostResponse loginResponse, PostRequest loginRequest) {
        // Null means the permission callback has not run, so there is nowhere to store the
        // credentials.
        if (db == null) {
            ToastUtils.toast(this, "Storage permission is required to log in");
            return;
        }
        // Uses the diabetes module's static helper, so both modules write cloud credentials the
        // same way. The returned row carries the localId saved below as the logged-in clinician.
        ClinicianProfileDbRow dbRow = com.brivitec.storagelib.diabetes.activities.CloudLoginActivity
                .storeCloudCredentialsInDb(db.clinicians(), loginResponse, loginRequest);

        Log.i(TAG, "Upserted row: " + dbRow);

        storageSettings.setLoggedInClinicianLocalId(dbRow.localId);

        ToastUtils.toast(this, "Logged in as " + new ClinicianProfileDbRowInfo(dbRow).getName());
    }

}
