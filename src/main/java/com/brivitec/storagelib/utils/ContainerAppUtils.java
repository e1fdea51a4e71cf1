package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ContainerAppUtils {

    // ------------------------------          CONTAINER LAUNCH EXTRAS

    public static final String FROM_CONTAINER_BOOL_KEY = "FROM_CONTAINER";
    public static final String CONTAINER_PATIENT_LOCAL_ID_INT_KEY = "CONTAINER_PATIENT_LOCAL_ID";
    public static final String CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY = "CONTAINER_CLINICIAN_LOCAL_ID";
    public static final String CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY = "CONTAINER_CLINICIAN_SERVER_ID";
    public static final String CONTAINER_CLINICIAN_TOKEN_STR_KEY = "CONTAINER_CLINICIAN_TOKEN";
    public static final String CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY = "CONTAINER_CLINICIAN_GROUP_ID";
    public static final String CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY = "CONTAINER_CLINICIAN_GROUP_NAME";

    /**
     * Checks whether we are launched as a sub-app through an intent with the container values of the
     * authenticated user and patient, and updates our at-rest settings with these values.
     * @return true if the app was started from the container app, false otherwise
     */
    public static boolean maybeImportCredentialsFromContainerApp(Activity activity, StorageSettings settings) {
        Intent containerIntent = activity.getIntent();
        boolean fromContainer = containerIntent.getBooleanExtra(FROM_CONTAINER_BOOL_KEY, false);
        if (!fromContainer) {
            return false;
        }
        settings.logout(); // make sure no outdated settings remain
        settings.setSelectedPatientLocalId(containerIntent.getIntExtra(CONTAINER_PATIENT_LOCAL_ID_INT_KEY, 0));
        settings.setLoggedInClinicianLocalId(containerIntent.getIntExtra(CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY, 0));
        settings.getApiSettings().setActiveToken(containerIntent.getStringExtra(CONTAINER_CLINICIAN_TOKEN_STR_KEY));
        settings.getApiSettings().setActiveUserGroup(containerIntent.getLongExtra(CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY, 0), containerIntent.getStringExtra(CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY));
        settings.getApiSettings().setClinicianServerId(containerIntent.getLongExtra(CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY, 0));
        return true;
    }

    /**
     * Writes the authenticated user and patient to the given bundle, which will then be sent to the sub-apps.
     * @param activity valid context with settings
     * @param bundle bundle to send to the sub-apps when they are launched
     */
    public static void exportCredentialsForSubAppBundle(Activity activity, Bundle bundle) {
        StorageSettings settings = new StorageSettings(activity);
        bundle.putBoolean("FROM_CONTAINER", true);
        bundle.putInt(CONTAINER_PATIENT_LOCAL_ID_INT_KEY, settings.getSelectedPatientLocalId());
        bundle.putInt(CONTAINER_CLINICIAN_LOCAL_ID_INT_KEY, settings.getLoggedInClinicianLocalId());
        bundle.putLong(CONTAINER_CLINICIAN_SERVER_ID_LONG_KEY, settings.getApiSettings().getClinicianServerId());
        bundle.putString(CONTAINER_CLINICIAN_TOKEN_STR_KEY, settings.getApiSettings().getActiveToken());
        bundle.putLong(CONTAINER_CLINICIAN_GROUP_ID_LONG_KEY, settings.getApiSettings().getActiveUserGroupId());
        bundle.putString(CONTAINER_CLINICIAN_GROUP_NAME_STR_KEY, settings.getApiSettings().getActiveUserGroupName());
    }

    /**
     * Reads whether the app was started as a sub-app within the container app
     */
    public static boolean wasStartedFromContainerApp(Activity activity) {
        Intent containerIntent = activity.getIntent();
        return containerIntent.getBooleanExtra(FROM_CONTAINER_BOOL_KEY, false);
    }

}
