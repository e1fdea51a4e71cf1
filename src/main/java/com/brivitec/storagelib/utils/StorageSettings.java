/*
 * Persists the local ids of the logged-in clinician and the selected patient in private shared
 * preferences named "storagelib". It also holds an ApiSettings object for API-side session state.
 * An id of 0 means none: the getters default to 0, and logout writes 0 back. logout also resets
 * the API settings through getApiSettings.
 */
package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivitec.apilib.apis.common.ApiSettings;

public class StorageSettings {

    private static final String LIBRARY_SHARED_PREFERENCE_NAME = "storagelib";

    //Tells us the localDB local_id of the currently logged in clinician
    private static final String CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY = "loggedInClinician";

    //Tells us the localDB local_id of the currently selected patient
    private static final String SELECTED_PATIENT_PREF_KEY = "selectedPatient";


    private final SharedPreferences store;

    private ApiSettings apiSettings;

    public StorageSettings(Context context) {
        // Uses the application context, so every instance reads and writes the same preference
        // file whatever context is passed.
        store = context.getApplicationContext().getSharedPreferences(LIBRARY_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        apiSettings = new ApiSettings(context);
    }

    /**
     * Delegates with the application context, so ApiSettings here receives the application context
     * rather than the activity.
     */
    public StorageSettings(Activity context){
        this(context.getApplicationContext());
    }

    public int getLoggedInClinicianLocalId() {
        return store.getInt(CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY, 0);
    }

    public void setLoggedInClinicianLocalId(int localClinicianId) {
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background, so later getters see the new value at once.
        store.edit().putInt(CURRENT_LOGGED_IN_CLINICIAN_PREF_KEY, localClinicianId).apply();
    }

    public int getSelectedPatientLocalId() {
        return store.getInt(SELECTED_PATIENT_PREF_KEY, 0);
    }

    public void setSelectedPatientLocalId(int localPatientId) {
        store.edit().putInt(SELECTED_PATIENT_PREF_KEY, localPatientId).apply();
    }

    public void logout() {
        //Remove clinician and patient locally
        setSelectedPatientLocalId(0);
        // Writing 0 makes isLoggedInLocally return false and getSelectedPatientLocalId return 0,
        // the same as on a fresh install.
        setLoggedInClinicianLocalId(0);

        //All the api settings cleared
        getApiSettings().setActiveUserGroup(0L, "");
        getApiSettings().setActiveToken(null);
        getApiSettings().setClinicianServerId(0L);
    }

    public boolean isLoggedInWithCloudCredentials() {
        return getApiSettings().isLoggedInWithCloudCredentials();
    }

    public boolean isLoggedInLocally() {
        // Any id of 0 or below, including the default from an unset key, counts as not logged in
        // locally.
        return getLoggedInClinicianLocalId() > 0;
    }

    public ApiSettings getApiSettings() {
        return apiSettings;
    }
}
