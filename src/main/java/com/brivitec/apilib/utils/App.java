package com.brivitec.apilib.utils;

import android.app.Application;
import android.content.Context;

/**
 * The Application: keeps itself so that code without a Context can reach one.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static String String(int resId) {
        return instance.getString(resId);
    }
}
