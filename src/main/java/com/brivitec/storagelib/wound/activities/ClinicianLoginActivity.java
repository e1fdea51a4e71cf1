/*
 * Clinician login screen backed by the clinicians database. fetchCliniciansFromDb copies every
 * stored row into cliniciansDataSet, getClinicianAdapter wraps those rows and sorts them by name
 * for the list, and the index-based lookups and deletes then work on that sorted list.
 * Registration and cloud login are opened as child activities for a result, and the static helpers
 * start this screen in online-login mode.
 */
package com.brivitec.storagelib.wound.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.wound.WoundDb;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {
     /**
      * Sorted wrappers shown by the adapter; this is null until getClinicianAdapter runs, and list
      * positions index into it.
      */
     ArrayList<ClinicianProfileDbRowInfo> clinicians;
     ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<ClinicianProfileDbRow>();
     WoundDb db;
     StorageSettings storageSettings;

    /**
     * Sets ONLINE_LOGIN_BOOL to true; the second overload does the same but starts the screen for
     * a result under requestCode.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists if the base onCreate calls code that
        // reads it.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDb() {
        db = WoundDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb() {
        // Clearing first means a repeated fetch replaces the rows instead of appending duplicates.
        cliniciansDataSet.clear();
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }

    @Override
    protected ClinicianProfilesDAO getCliniciansDAO() {
        return db.clinicians();
    }

    @Override
    protected ListAdapter getClinicianAdapter() {
        // The wrapper list is rebuilt from the latest fetch on every call. String.compareTo is
        // case-sensitive, so the names "Ada", "ben" and "Zed" sort as Ada, Zed, ben.
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow row : cliniciansDataSet)
            clinicians.add(new ClinicianProfileDbRowInfo(row));
        Collections.sort(clinicians, (r1, r2) -> (r1.getName().compareTo(r2.getName())));
        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int i) {
        return clinicians.get(i);
    }

    @Override
    protected void deleteClinicianAtIndex(int i) {
        // Deletes the stored row behind position i of the sorted list; the in-memory list is not
        // changed here.
        db.clinicians().delete(clinicians.get(i).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        Intent intent = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled) {
        Intent intent = new Intent(this, CloudLoginActivity.class);
        // createNewEnabled is passed through to CloudLoginActivity as an extra.
        intent.putExtra("createNewEnabled", createNewEnabled);
        startActivityForResult(intent, requestCode);
    }
}
