package com.brivitec.storagelib.utils;

import android.content.Context;

/**
 * Patients and measurements live in a data database per active user group; clinicians live in each
 * module's fixed-name clinicians database.
 */
public class DbUtils {

    /**
     * A data database is open to a clinician logged in locally with an active user group.
     */
    public static boolean isDataDbAvailable(Context context) {
        StorageSettings settings = new StorageSettings(context);
        return settings.isLoggedInLocally() && settings.getApiSettings().getActiveUserGroupId() > 0;
    }

    /**
     * The file name of the active user group's data database.
     */
    public static String getDbName(Context context) {
        return "group-" + new StorageSettings(context).getApiSettings().getActiveUserGroupId() + "-db";
    }
}
