package com.brivitec.lungsoundrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Define common attributes and methods
 */
public class Commons {

    public static final String HOME_FOLDER = "MobileTechLab";
    public static final String APPS_URL = "https://www.dropbox.com";
    public static final String EXTRA_PATIENT_GENDER_KEY = "PATIENT_GENDER";
    public static final String EXTRA_PATIENT_NAME_KEY = "PATIENT_NAME";
    public static final String EXTRA_PATIENT_AGE_KEY = "PATIENT_AGE";
    public static final String EXTRA_PATIENT_HEIGHT_KEY = "PATIENT_HEIGHT";
    public static final String EXTRA_MOTHER_NAME_KEY = "MOTHER_NAME";
    public static final String EXTRA_MOTHER_DOB_KEY = "MOTHER_DOB";
    public static final String EXTRA_COOKING_MATERIALS_KEY = "COOKING_MATERIALS";
    public static final String EXTRA_RATION_KEY = "RATION";
    public static final String EXTRA_FOOD_TYPE_KEY = "FOOD_TYPE";
    public static final String EXTRA_PHONE_KEY = "PHONE";
    public static final String EXTRA_ADDRESS_KEY = "ADDRESS";
    public static final String EXTRA_GPS_KEY = "GPS";
    public static final String EXTRA_OUTCOME_KEY = "OUTCOME";
    public static final String EXTRA_ANEMIA_INFO_KEY = "ANEMIA_INFO";
    public static final String EXTRA_APP_VERSION_KEY = "APP_VERSION";
    public static final String EXTRA_EDIT_MODE_KEY = "EDIT_MODE";
    public static final String EXTRA_APP_MEASUREMENT_KEY = "APP_MEASUREMENT";
    public static final String EXTRA_MANUAL_MEASUREMENT_KEY = "MANUAL_MEASUREMENT";
    public static final String EXTRA_TIMESTAMP_KEY = "TIMESTAMP";
    public static final String EXTRA_TIME_ELAPSED_KEY = "TIME_ELAPSED";
    public static final String EXTRA_DURATION_KEY = "DURATION";
    public static final String EXTRA_SHOW_INSTRUCTIONS_KEY = "SHOW_INSTRUCTIONS";
    public static final String EXTRA_PATIENT_ID_KEY = "PATIENT_ID";
    public static final String EXTRA_CLINICIAN_ID_KEY = "CLINICIAN_ID";
    public static final String EXTRA_CLINICIAN_ID_DIGIT_KEY_PREFIX =
        "CLINICIAN_ID_DIGIT_";
    public static final String EXTRA_PATIENT_ID_DIGIT_KEY_PREFIX = "PATIENT_ID_DIGIT_";
    public static final String EXTRA_PATIENT_DOB_KEY = "PATIENT_DOB";
    /**
     * Folder paths are relative. getDir resolves them under the external storage root, so
     * PROFILES_FOLDER becomes <root>/MobileTechLab/Profiles.
     */
    public static final String PROFILES_FOLDER = HOME_FOLDER + File.separator + "Profiles";
    public static final String APP_FOLDER = HOME_FOLDER + File.separator + "LungSoundRecorder";

    public static final String MEASUREMENTS_FOLDER = APP_FOLDER + File.separator +
        "Measurements";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MMM" +
        ".dd");

    // Empty string
    public static final String EMPTY_STRING = "";

    // ID reserved for anonymous patients
    public static final String ID_RESERVED_FOR_ANONYMOUS = "00000";

    // Patient ID length
    public static final int PATIENT_ID_LENGTH = 5;
    // Patient ID short length
    public static final int PATIENT_ID_SHORT_LENGTH = 5;

    // Clinician ID length
    public static final int CLINICIAN_ID_LENGTH = 2;

    // Prevent instantiation
    private Commons() {
    }

    /**
     * Get directory path given the directory name
     *
     * @param dirName Name of directory
     * @return File object
     */
    private static File getDir(final String dirName) {
        // The root is looked up on every call. Nothing is created here; only the get*Dir methods
        // create directories.
        return new File(Environment.getExternalStorageDirectory().getPath(),
            dirName);
    }

    /**
     * Check if a directory exists and create as necessary
     *
     * @param dir Directory
     * @return The same input directory
     */
    private static File checkIfExistsOrMkDir(File dir) {
        // The mkdirs result is only logged, and the File is returned either way. Callers cannot
        // assume the directory exists.
        if (!dir.exists()) {
            boolean isDirCreated = dir.mkdirs();
            Log.d("SAVED", Boolean.toString(isDirCreated));
        }
        return dir;
    }

    /**
     * Obtain version number of an application
     *
     * @param activity An activity which is currently visible to the user
     * @param version  TextView in which the version is shown
     */
    public static void setVersionNumberInTextView(Activity activity, TextView version) {
        String versionName;
        try {
            versionName = activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), 0).versionName;
            // If the package lookup fails, the TextView keeps its previous text.
            version.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get home directory within phone's external storage
     *
     * @return Home directory
     */
    public static File getHomeDir() {
        return checkIfExistsOrMkDir(getDir(HOME_FOLDER));
    }

    /**
     * Get application directory within phone's external storage
     *
     * @return Application directory
     */
    public static File getAppDir() {
        return checkIfExistsOrMkDir(getDir(APP_FOLDER));
    }

    /**
     * Get profile directory within the home directory
     *
     * @return Profile directory
     */
    public static File getProfilesDir() {
        return checkIfExistsOrMkDir(getDir(PROFILES_FOLDER));
    }

    /**
     * Get measurement directory within the app's directory
     *
     * @return Measurement directory
     */
    public static File getMeasurementsDir() {
        return checkIfExistsOrMkDir(getDir(MEASUREMENTS_FOLDER));
    }

    /**
     * Prints toast message safely on UI thread
     *
     * @param activity            Activity
     * @param message             Message to be shown in toast
     */
    public static void safeToast(Activity activity,
                                 String message) {
        // A null activity or a null or empty message is ignored without any feedback.
        if (activity == null || message == null || message
            .isEmpty()) {
            return;
        }
        // Toasts are posted to the UI thread, so this may be called from background threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,
                    message,
                    Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Update elapsed time spent on measurement process
     *
     * @param elapsedTime   Accumulated elapsed time
     * @param startTime     Start of the current time interval
     * @return              Updated elapsed time and new start time respectively.
     */
    public static Long[] updateElapsedTime(Long elapsedTime, Long startTime){
        // Two values are returned in one array, so the caller must store both. Keeping the old
        // start would count the same interval again. Example: elapsed 5000, start 1000, now 3000
        // gives {7000, 3000}.
        Long now = System.currentTimeMillis();
        Long delta = now - startTime;
        elapsedTime += delta;
        startTime = now;
        Long[] result = new Long[2];
        result[0] = elapsedTime;
        result[1] = startTime;
        return result;
    }

    /**
     * Convert an input file to a JSONObject
     *
     * @param patientInformationFile Input file
     * @return JSONObject converted from input file
     * @throws Exception Failed to convert input file to JSONObject
     */
    public static JSONObject getJSONObjectFromFile(File patientInformationFile) throws Exception {
        JSONObject mPatientJsonObject = new JSONObject();
        String mPatientJsonString = null;

        // A missing file gives an empty JSONObject instead of an exception. Content that is not
        // valid JSON throws when it is parsed below.
        if (patientInformationFile.exists()) {
            InputStream is = new FileInputStream
                (patientInformationFile
                    .getAbsolutePath());
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            mPatientJsonString = new String(buffer, "UTF-8");
        }

        // Load JSON from  file if JSON data was found.
        if (mPatientJsonString != null) {
            mPatientJsonObject = new JSONObject(mPatientJsonString);
        }
        return mPatientJsonObject;
    }

    /**
     * Extract/compute Patient's Age from given Date
     * @param dateString Date in `DD.MM.YYYY`
     * @return age given date separated by dots
     */
    public static int getPatientAge(String dateString) {
        // Date is like "DD.MM.YYYY"
        String[] dob = dateString.split("\\.");

        // Input that does not split into exactly three dot-separated parts returns -1. A part that
        // is not a number throws NumberFormatException.
        if (dob.length != 3) {
            return -1;
        }

        int year = Integer.parseInt(dob[2]);
        int month = Integer.parseInt(dob[1]) - 1;
        int day = Integer.parseInt(dob[0]);

        return getPatientAge(day, month, year);
    }

    /**
     * @param dayOfMonth Day of birth
     * @param month      Month of birth
     * @param year       Year of birth
     * @return  Age of patient for given date
     */
    public static int getPatientAge(int dayOfMonth, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set counts months from 0 (0 is January), and the month is passed here
        // unchanged. The time of day stays at the current time.
        calendar.set(year, month, dayOfMonth);

        Calendar now = Calendar.getInstance();
        long timeDiffInMillis = now.getTimeInMillis() - calendar.getTimeInMillis();

        // Integer division truncates toward zero, so a birth date less than one period in the
        // future also gives 0.
        return (int) (timeDiffInMillis / 31557599232L);
    }

    /**
     * An empty Intent is sent with RESULT_OK so the caller's onActivityResult sees success before
     * this activity closes.
     */
    public static void finishWithOkStatus(Activity activity) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

}
