package com.brivitec.lungsoundrecorder.profile;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.brivitec.lungsoundrecorder.Commons;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A patient's profile: named fields kept as JSON in "<id>.json" inside the profiles folder. An
 * existing profile is only overwritten in edit mode.
 */
public class Profile {

    private static final String TAG = Profile.class.getSimpleName();

    private final File profileFile;
    private JSONObject fields = new JSONObject();
    private boolean editMode = false;

    public Profile(String id, File dir) {
        profileFile = (id == null) ? null : new File(dir, id + ".json");
        if (profileExists()) {
            try {
                fields = Commons.getJSONObjectFromFile(profileFile);
            } catch (Exception e) {
                Log.e(TAG, "Profile read failed: " + e.toString());
            }
        }
    }

    /**
     * Pads a patient id with leading zeros to Commons.PATIENT_ID_LENGTH digits, e.g. "12" becomes
     * "00012". Null stays null and an empty id stays empty.
     */
    public static String formatUncheckedPatientId(String id) {
        return padId(id, Commons.PATIENT_ID_LENGTH);
    }

    /**
     * Pads a clinician id with leading zeros to Commons.CLINICIAN_ID_LENGTH digits.
     */
    public static String formatUncheckedClinicianId(String id) {
        return padId(id, Commons.CLINICIAN_ID_LENGTH);
    }

    private static String padId(String id, int length) {
        if (id == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(id.trim());
        if (sb.length() == 0) {
            return "";
        }
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public boolean profileExists() {
        return profileFile != null && profileFile.exists();
    }

    /**
     * Returns "" for a field the profile does not hold.
     */
    public String getField(String name) {
        return fields.optString(name, "");
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void addField(String name, String value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            Log.e(TAG, "Field not added: " + e.toString());
        }
    }

    public void addField(String name, int value) {
        addField(name, Integer.toString(value));
    }

    public void saveProfile(Context context) {
        if (profileExists() && !editMode) {
            return;
        }
        try {
            PrintWriter out = new PrintWriter(new FileWriter(profileFile));
            out.print(fields.toString());
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "Profile write failed: " + e.toString());
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{profileFile.getAbsolutePath()}, null, null);
    }
}
