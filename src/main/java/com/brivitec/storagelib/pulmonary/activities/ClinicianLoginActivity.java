/*
 * Clinician login screen for the pulmonary module, backed by the default clinicians database.
 * fetchCliniciansFromDb refills cliniciansDataSet with every stored clinician. getClinicianAdapter
 * wraps those rows, sorts them by name into clinicians, and hands the sorted list to the adapter.
 * Index-based lookup and delete read that sorted list, so an index is meaningful only against the
 * adapter most recently built. Registration and cloud login are started for a result.
 */
package com.brivitec.storagelib.pulmonary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.brivitec.storagelib.activities.BaseClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.adapters.ClinicianProfileAdapter;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {
    PulmonaryDb db;
    StorageSettings storageSettings;

    ArrayList<ClinicianProfileDbRowInfo> clinicians;
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();

    /**
     * Opens this screen in online-login mode without waiting for a result.
     */
    public static void startCloudLoginActivity(Activity launchingActivity) {
        Intent i = new Intent(launchingActivity, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", true);
        launchingActivity.startActivity(i);
    }
    /**
     * Same as above, but the caller receives a result under requestCode.
     */
    public static void startCloudLoginActivity(Activity launchingActivity, int requestCode) {
        Intent i = new Intent(launchingActivity, ClinicianLoginActivity.class);
        i.putExtra("ONLINE_LOGIN_BOOL", true);
        launchingActivity.startActivityForResult(i, requestCode);
    }


    @Override
    protected ClinicianProfilesDAO getCliniciansDAO() {
        return db.clinicians();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the field is already set while the base class's
        // onCreate runs.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDb() {
        db = PulmonaryDb.getCliniciansDb(this);
    }

    @Override
    protected void fetchCliniciansFromDb() {
        // Clearing first keeps repeated fetches from duplicating rows.
        cliniciansDataSet.clear();
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }

    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int selectedIndex) {
        return clinicians.get(selectedIndex);
    }

    @Override
    protected ListAdapter getClinicianAdapter() {
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow row : cliniciansDataSet) {
            clinicians.add(new ClinicianProfileDbRowInfo(row));
        }
        // Case-sensitive String.compareTo order, so "Zoe" sorts before "adam" because uppercase
        // letters have lower codes.
        Collections.sort(clinicians, (i1, i2) -> i1.getName().compareTo(i2.getName()));
        return new ClinicianProfileAdapter(clinicians, this);
    }

    @Override
    protected void deleteClinicianAtIndex(int selectedIndex) {
        // Deletes the row behind the sorted entry; clinicians itself is not changed here.
        db.clinicians().delete(clinicians.get(selectedIndex).getDbRow());
    }

    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        startActivityForResult(new Intent(this, NewClinicianRegistrationActivityActivity.class), requestCode);
    }

    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled) {
        Intent i = new Intent(this, CloudLoginActivity.class);
        // Tells the cloud screen whether to show its "no account" button.
        i.putExtra("createNewEnabled", createNewEnabled);
        startActivityForResult(i, requestCode);
    }
}
