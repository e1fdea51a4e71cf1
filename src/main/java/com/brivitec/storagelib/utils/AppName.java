package com.brivitec.storagelib.utils;

import android.content.Context;

public class AppName {

    /**
     * The label the application is shown under.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
