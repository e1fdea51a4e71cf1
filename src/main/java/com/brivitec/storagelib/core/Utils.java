package com.brivitec.storagelib.core;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.utils.StorageSettings;

public class Utils {

    /**
     * A measurement can go to the server only with cloud credentials and a patient profile that is
     * on the server. Otherwise a dialog tells which is missing and false is returned.
     */
    public static boolean canTalkToServer(Activity activity, PatientProfileDbRowInfo pInfo, StorageSettings storageSettings) {
        if (!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Cloud login required")
                    .setMessage("In order to reach the cloud, you need to log in with your cloud credentials first.")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }
        if (pInfo == null || !pInfo.isAvailableOnServer()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Patient Profile missing from Cloud")
                    .setMessage(R.string.upload_patient_first_msg)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return false;
        }
        return true;
    }
}
