/*
 * Lists the clinician profiles stored in the clinicians-only database for login, sorted by name,
 * and opens the registration or cloud login screens on request. fetchCliniciansFromDb fills the
 * raw row list, getClinicianAdapter wraps and sorts those rows into the clinicians list, and the
 * index-based getter and delete then read that sorted list. So the fetch must run before the
 * adapter is built, and an index must follow the adapter's order.
 */
package com.brivitec.storagelib.cardio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {
    ArrayList<ClinicianProfileDbRowInfo> clinicians;
    StorageSettings storageSettings;
    CardioDb db;

    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();

    /**
     * Opens this screen with the online-login flag set to true and does not wait for a result; the
     * overload below does the same but reports back under the given request code.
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
        // Assigned before super.onCreate so it is already set if the base class's creation path
        // calls overridden methods that read it.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    protected void initDb() {
        db = CardioDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb() {
        // Clearing first keeps repeated fetches from stacking duplicate rows.
        cliniciansDataSet.clear();
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }

    @Override
    protected ClinicianProfilesDAO getCliniciansDAO() {
        return db.clinicians();
    }

    @Override
    protected ListAdapter getClinicianAdapter() {
        //a list of ClinicianProfileDbRowInfo
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow dbRow : cliniciansDataSet) {
            clinicians.add(new ClinicianProfileDbRowInfo(dbRow));
        }
        //sort them alphabetically
        Collections.sort(clinicians, (c1,c2)->c1.getName().compareTo(c2.getName()));

        return new ClinicianProfileAdapter(clinicians,this);
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int index) {
        return clinicians.get(index);
    }

    @Override
    protected void deleteClinicianAtIndex(int index) {
        // The index refers to the sorted clinicians list built by getClinicianAdapter, not to the
        // order of the fetch.
        db.clinicians().delete(clinicians.get(index).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        Intent intent = new Intent(this, ClinicianRegistrationActivityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled) {
        Intent intent = new Intent(this, CloudLoginActivity.class);
        intent.putExtra("createNewEnabled", createNewEnabled);
        startActivityForResult(intent, requestCode);
    }
}
