package com.brivitec.lungsoundrecorder;

import android.util.Log;

public class AppLog
{
    private static final String APP_TAG = "AudioRecorder";

    // use this tag in order to be able to filter logs only from this app + system tags
    // Example command: adb logcat -s <TAG_NAME>
    public static int logString(String message)
    {
        // Always logs at info level under the fixed tag, and returns whatever Log.i returns.
        return Log.i(APP_TAG, message);
    }

}
