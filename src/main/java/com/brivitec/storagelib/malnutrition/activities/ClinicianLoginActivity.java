/*
 * Lists the clinicians stored in the shared clinicians database on the base login screen and maps
 * list positions back to rows. fetchCliniciansFromDb refreshes the raw rows, and
 * getClinicianAdapter wraps them and sorts them by name into clinicians. The index-based lookup
 * and delete read that sorted list, so positions match the adapter only after the adapter is
 * rebuilt. Registration and cloud login are started for a result, and the static helpers open this
 * screen in online mode.
 */
package com.brivitec.storagelib.malnutrition.activities;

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
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Collections;

public class ClinicianLoginActivity extends BaseClinicianLoginActivity {

    StorageSettings storageSettings;

    MalnutritionDb db;

    /**
     * Raw rows in database order, refilled in place by fetchCliniciansFromDb.
     */
    ArrayList<ClinicianProfileDbRow> cliniciansDataSet = new ArrayList<>();

    /**
     * Sorted wrappers behind the adapter; null until getClinicianAdapter runs.
     */
    ArrayList<ClinicianProfileDbRowInfo> clinicians;


    /**
     * Opens this screen with ONLINE_LOGIN_BOOL set to true without waiting for a result; the
     * overload below returns a result under the given request code.
     */
    public static void startCloudLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivity(intent);
    }


    public static void startCloudLoginActivity(Activity activity, int loginActivityRequestCode) {
        Intent intent = new Intent(activity, ClinicianLoginActivity.class);
        intent.putExtra("ONLINE_LOGIN_BOOL", true);
        activity.startActivityForResult(intent, loginActivityRequestCode);
    }


    @Override
    protected ClinicianProfilesDAO getCliniciansDAO() {
        return db.clinicians();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already exists while the base class's onCreate runs.
        storageSettings = new StorageSettings(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initDb() {
        db = MalnutritionDb.getCliniciansDb(this);
    }


    @Override
    protected void fetchCliniciansFromDb() {
        cliniciansDataSet.clear();
        // Blocking query; the list is cleared first so repeated calls do not duplicate rows.
        cliniciansDataSet.addAll(db.clinicians().getAllRows());
    }


    @Override
    protected ListAdapter getClinicianAdapter() {
        clinicians = new ArrayList<>(cliniciansDataSet.size());
        for (ClinicianProfileDbRow dbRow : cliniciansDataSet)
            clinicians.add(new ClinicianProfileDbRowInfo(dbRow));

        // String.compareTo orders by UTF-16 code unit, so the sort is case-sensitive: "Zara" sorts
        // before "adam".
        Collections.sort(clinicians, (o1, o2) -> o1.getName().compareTo(o2.getName()));

        return new ClinicianProfileAdapter(clinicians, this);
    }


    @Override
    protected ClinicianProfileIface getClinicianAtIndex(int index) {
        // The index is a position in the sorted list, not in the database order of
        // cliniciansDataSet.
        return clinicians.get(index);
    }


    @Override
    protected void deleteClinicianAtIndex(int index) {
        // Removes the row from the database only; both lists keep it until they are fetched and
        // rebuilt.
        db.clinicians().delete(clinicians.get(index).getDbRow());
    }


    @Override
    protected void gotoClinicianRegistration(int requestCode) {
        startActivityForResult(new Intent(this, ClinicianRegistrationActivityActivity.class), requestCode);
    }


    @Override
    protected void gotoClinicianCloudLogin(int requestCode, boolean createNewEnabled) {
        Intent intent = new Intent(this, CloudLoginActivity.class);
        intent.putExtra("createNewEnabled", createNewEnabled);
        startActivityForResult(intent, requestCode);
    }

}
