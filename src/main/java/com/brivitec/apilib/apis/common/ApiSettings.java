/*
 * Works out which app family the running package belongs to and keeps the per-install API
 * settings. The package name is matched against fixed groups of package names. The first match
 * picks a ServerEndPoint, which is cached in a static field and used to look up the default server
 * URL in SERVER_URLS. Every getter reads the private "apilib" SharedPreferences and falls back to
 * a built-in default when no value has been stored. Every setter writes with apply().
 */
package com.brivitec.apilib.apis.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivitec.apilib.utils.App;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Each instance holds its own handle to the shared preference file, so values written through one
 * instance can be read through another.
 */
public class ApiSettings extends ApiSettingsIFace {
    //region Package Naming
    public static final String DIABETES_CONTAINER_PACKAGE = "com.brivitec.diabetes_screener";
    public static final String DIABETES_IRIS_SCANNER_PACKAGE = "com.brivitec.iris_scanner";
    public static final String DIABETES_RETINA_SCANNER_PACKAGE = "com.brivitec.retina_scanner";
    public static final String DIABETES_QUESTIONNAIRE_PACKAGE = "com.brivitec.diabetes_questionnaire";
    public static final String DIABETES_BLOOD_TEST_QUESTIONNAIRE_PACKAGE = "com.brivitec.blood_test_questionnaire";
    public static final String DIABETES_ANXIETY_QUESTIONNAIRE_PACKAGE = "com.brivitec.anxiety_questionnaire";
    public static final String DIABETES_PERSEVERATIVE_THINKING_QUESTIONNAIRE_PACKAGE = "com.brivitec.perseverative_thinking_questionnaire";
    public static final String DIABETES_SLEEP_QUESTIONNAIRE_PACKAGE = "com.brivitec.sleep_questionnaire";
    public static final String DIABETES_DEPRESSION_QUESTIONNAIRE_PACKAGE = "com.brivitec.depression_questionnaire";
    public static final String DIABETES_VISION_MEASUREMENT_PACKAGE = "com.brivitec.vision_measurement";
    public static final String DIABETES_THERMAL_PACKAGE = "com.brivitec.thermaldiabetes";
    /**
     * Has the same value as CARDIO_PPG_CAMERA_PACKAGE. Because getAppFamilyInner checks the
     * diabetes group first, that package always resolves to DIABETES.
     */
    public static final String DIABETES_PPG_CAMERA_PACKAGE = "edu.mit.dlab.ppg_analyzer";

    // Pulmonary
    public static final String PULMONARY_CONTAINER_PACKAGE = "com.brivitec.pulmonary_screener";
    public static final String PULMONARY_LSR_PACKAGE = "com.brivitec.lungsoundrecorder";
    public static final String PULMONARY_PFM_PACKAGE = "com.brivitec.peakflowmeter_v2";
    public static final String PULMONARY_QUESTIONNAIRE_PACKAGE = "com.brivitec.pulmonary_questionnaire";
    public static final String PULMONARY_BLOOD_TEST_QUESTIONNAIRE_PACKAGE = "com.brivitec.pulmonary_bloodtest";
    public static final String PULMONARY_THERMAL_PACKAGE = "com.brivitec.thermalpulmonary";
    public static final String PULMONARY_WALK_TEST_PACKAGE = "com.brivitec.walk_test";
    public static final String PULMONARY_PFT_PACKAGE = "com.brivitec.pft";
    public static final String PULMONARY_SPIROMETRY_PACKAGE = "com.brivitec.spirometry";

    // Cardiometabolic
    public static final String CARDIO_CONTAINER_PACKAGE = "com.brivitec.cardio_screener";
    public static final String CARDIO_QUESTIONNAIRE_PACKAGE = "com.brivitec.framingham_questionnaire";
    public static final String CARDIO_PPG_CAMERA_PACKAGE = "edu.mit.dlab.ppg_analyzer";
    public static final String CARDIO_PPG_BERRY_PACKAGE = "edu.mit.dlab.ppg_berry";
    public static final String CARDIO_NAJA_PACKAGE = "edu.mit.dlab.ppg_usb";

    // MalNutrition
    public static final String MALNUTRITION_CONTAINER_PACKAGE = "com.brivitec.nc_screener";
    /**
     * A second package name for the same container, so either build maps to MALNUTRITION.
     */
    public static final String MALNUTRITION_CONTAINER_PACKAGE_2 = "com.brivitec.ncscreenerv2";
    public static final String MUAC_PACKAGE = "com.brivitec.babymuac";

    // Mental Health
    public static final String MENTAL_HEALTH_CONTAINER_PACKAGE = "com.brivitec.mental_health_screener";
    public static final String HEALTH_BUDDY_PACKAGE = "com.brivitec.healthmonitor";

    // Wound
    public static final String WOUND_CONTAINER_PACKAGE = "com.brivitec.wound_screener";
    public static final String WOUND_ASSESSMENT_PACKAGE = "com.brivitec.wound_imager";

    //Group Packages
    public static final Set<String> DIABETES_PACKAGES = new HashSet<>(Arrays.asList(
            DIABETES_CONTAINER_PACKAGE,
            DIABETES_IRIS_SCANNER_PACKAGE,
            DIABETES_RETINA_SCANNER_PACKAGE,
            DIABETES_QUESTIONNAIRE_PACKAGE,
            DIABETES_BLOOD_TEST_QUESTIONNAIRE_PACKAGE,
            DIABETES_PERSEVERATIVE_THINKING_QUESTIONNAIRE_PACKAGE,
            DIABETES_ANXIETY_QUESTIONNAIRE_PACKAGE,
            DIABETES_SLEEP_QUESTIONNAIRE_PACKAGE,
            DIABETES_DEPRESSION_QUESTIONNAIRE_PACKAGE,
            DIABETES_VISION_MEASUREMENT_PACKAGE,
            DIABETES_THERMAL_PACKAGE,
            DIABETES_PPG_CAMERA_PACKAGE
    ));

    /**
     * Like the other group sets, this one is checked with contains() in getAppFamilyInner.
     */
    public static final Set<String> PULMONARY_PACKAGES = new HashSet<>(Arrays.asList(
            PULMONARY_CONTAINER_PACKAGE,
            PULMONARY_LSR_PACKAGE,
            PULMONARY_PFM_PACKAGE,
            PULMONARY_QUESTIONNAIRE_PACKAGE,
            PULMONARY_BLOOD_TEST_QUESTIONNAIRE_PACKAGE,
            PULMONARY_THERMAL_PACKAGE,
            PULMONARY_WALK_TEST_PACKAGE,
            PULMONARY_PFT_PACKAGE,
            PULMONARY_SPIROMETRY_PACKAGE
    ));

    public static final Set<String> CARDIO_PACKAGES = new HashSet<>(Arrays.asList(
            CARDIO_CONTAINER_PACKAGE,
            CARDIO_QUESTIONNAIRE_PACKAGE,
            CARDIO_PPG_CAMERA_PACKAGE,
            CARDIO_PPG_BERRY_PACKAGE,
            CARDIO_NAJA_PACKAGE
    ));

    public static final Set<String> MALNUTRITION_PACKAGES = new HashSet<>(Arrays.asList(
            MALNUTRITION_CONTAINER_PACKAGE,
            MALNUTRITION_CONTAINER_PACKAGE_2,
            MUAC_PACKAGE
    ));

    public static final Set<String> MENTAL_HEALTH_PACKAGES = new HashSet<>(Arrays.asList(
            MENTAL_HEALTH_CONTAINER_PACKAGE,
            HEALTH_BUDDY_PACKAGE
    ));

    public static final Set<String> WOUND_PACKAGES = new HashSet<>(Arrays.asList(
            WOUND_CONTAINER_PACKAGE,
            WOUND_ASSESSMENT_PACKAGE
    ));
    //endregion

    //region Constants and Properties
    private static final String LIBRARY_SHARED_PREFERENCE_NAME = "apilib";

    //region Preferences
    private static final String SERVER_ROOT_URL_PREF_KEY = "rootUrl";
    /**
     * These keys hold the server's root URL and the endpoint paths. A stored value overrides the
     * default given in the matching getter.
     */
    private static final String SERVER_AUTH_TOKEN_URL_PREF_KEY = "authTokenUrl";
    private static final String SERVER_REGISTER_PATIENT_URL_PREF_KEY = "registerPatientUrl";
    private static final String SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY = "clinicianRegReq";
    private static final String SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY = "editClinician";
    private static final String SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY = "ediPatient";

    /**
     * These keys hold the session: token, active user group and clinician id.
     */
    private static final String ACTIVE_TOKEN_PREF_KEY = "activeToken";
    private static final String ACTIVE_USER_GROUP_ID_PREF_KEY = "activeUserGroupId";
    private static final String ACTIVE_USER_GROUP_NAME_PREF_KEY = "activeUserGroupName";
    private static final String CLINICIAN_SERVER_ID = "clinicianServerId";
    //endregion

    private static ServerEndPoint CUR_SERVER_ENDPOINT = null;

    /**
     * Default root URL chosen from the app family when the instance was built. It is used only
     * when no root URL has been stored.
     */
    private final String serverUrl;
    //endregion

    private final SharedPreferences store;

    /**
     * Opens the preference file in MODE_PRIVATE, so only this app can read it.
     */
    private ApiSettings(Context context, String defaultServerUrl) {
        serverUrl = defaultServerUrl;
        store = context.getSharedPreferences(LIBRARY_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first successful lookup is cached for the life of the process. Later calls return it
     * even when given a different context.
     */
    public static ServerEndPoint getAppFamily(Context context){
        if(CUR_SERVER_ENDPOINT != null) {
            return CUR_SERVER_ENDPOINT;
        }

        return CUR_SERVER_ENDPOINT = getAppFamilyInner(context);
    }

    /**
     * The groups are tested in a fixed order: diabetes, pulmonary, cardio, mental health,
     * malnutrition, wound. An unknown package throws instead of falling back to any family.
     */
    private static ServerEndPoint getAppFamilyInner(Context context){
        String pckName = context.getPackageName();
        if(DIABETES_PACKAGES.contains(pckName))
            return ServerEndPoint.DIABETES;
        else if(PULMONARY_PACKAGES.contains(pckName))
            return ServerEndPoint.PULMONARY;
        else if(CARDIO_PACKAGES.contains(pckName))
            return ServerEndPoint.CARDIO;
        else if(MENTAL_HEALTH_PACKAGES.contains(pckName))
            return ServerEndPoint.MENTAL_HEALTH;
        else if(MALNUTRITION_PACKAGES.contains(pckName))
            return ServerEndPoint.MALNUTRITION;
        else if(WOUND_PACKAGES.contains(pckName))
            return ServerEndPoint.WOUND;
        else throw new RuntimeException("App not registered within ApiLib: " + pckName);
    }

    /**
     * Uses App.getContext(), so that context must be available before this is called.
     */
    public static ServerEndPoint getAppFamily(){
        return getAppFamily(App.getContext());
    }

    private static String getServerUrl(Context context){
        // Returns whatever SERVER_URLS holds for the family, or null if it has no entry.
        return SERVER_URLS.get(getAppFamily(context));
    }

    public ApiSettings(Context context){
        // The family lookup runs here, so building settings in an unregistered package throws.
        this(context, getServerUrl(context));
    }

    public ApiSettings(Activity context){
        // Goes through the application context. It has the same package name, so the family and
        // the preference file are the same as for the activity.
        this(context.getApplicationContext());
    }

    //region Getters / Setters
    @Override
    public String getServerUrl() {
        // A stored root URL, set through setApiRoot, takes priority over the family default.
        return store.getString(SERVER_ROOT_URL_PREF_KEY, serverUrl);
    }

    @Override
    public void setApiRoot(String apiRoot){
        // apply() makes the value visible to later reads at once and writes it to disk in the
        // background.
        store.edit().putString(SERVER_ROOT_URL_PREF_KEY, apiRoot).apply();
    }

    @Override
    public String getActiveToken() {
        // Returns null when no token has been stored.
        return store.getString(ACTIVE_TOKEN_PREF_KEY, null);
    }

    @Override
    public void setActiveToken(String newToken){
        store.edit().putString(ACTIVE_TOKEN_PREF_KEY, newToken).apply();
    }

    @Override
    public Long getActiveUserGroupId() {
        // Returns 0 when no group has been stored.
        return store.getLong(ACTIVE_USER_GROUP_ID_PREF_KEY, 0);
    }

    @Override
    public void setActiveUserGroup(Long activeUserGroupId, String activeUserGroupName) {
        // Id and name go in one edit, so they are saved together.
        store
                .edit()
                .putLong(ACTIVE_USER_GROUP_ID_PREF_KEY, activeUserGroupId)
                .putString(ACTIVE_USER_GROUP_NAME_PREF_KEY, activeUserGroupName)
                .apply();
    }

    @Override
    public String getActiveUserGroupName() {
        return store.getString(ACTIVE_USER_GROUP_NAME_PREF_KEY, "");
    }

    @Override
    public long getClinicianServerId() {
        // Returns 0 when no id has been stored.
        return store.getLong(CLINICIAN_SERVER_ID, 0l);
    }

    @Override
    public void setClinicianServerId(Long clinicianServerId) {
        // A null id is ignored and the previously stored id is kept.
        if(clinicianServerId == null) return;
        store.edit().putLong(CLINICIAN_SERVER_ID, clinicianServerId).apply();
    }

    @Override
    public String getAuthTokenUrl() {
        // The default is a path only. It has no host and is separate from the root URL.
        return store.getString(SERVER_AUTH_TOKEN_URL_PREF_KEY, "/auth/token/");
    }

    @Override
    public void setAuthTokenUrl(String newUrl){
        store.edit().putString(SERVER_AUTH_TOKEN_URL_PREF_KEY, newUrl).apply();
    }

    @Override
    public String getRegisterPatientUrl() {
        return store.getString(SERVER_REGISTER_PATIENT_URL_PREF_KEY, "/auth/register/patient/");
    }

    @Override
    public void setRegisterPatientUrl(String newUrl){
        store.edit().putString(SERVER_REGISTER_PATIENT_URL_PREF_KEY, newUrl).apply();
    }

    @Override
    public String getClinicianRegRequestUrl() {
        return store.getString(SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY, "/auth/registration_request/clinician/");
    }

    @Override
    public void setClinicianRegRequestUrl(String newUrl){
        store.edit().putString(SERVER_CLINICIAN_REG_REQ_URL_PREF_KEY, newUrl).apply();
    }

    @Override
    public String getEditClinicianProfileUrl() {
        return store.getString(SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY, "/auth/edit_profile/clinician/");
    }

    @Override
    public void setEditClinicianProfileUrl(String newUrl){
        store.edit().putString(SERVER_EDIT_CLINICIAN_PROFILE_URL_PREF_KEY, newUrl).apply();
    }


    @Override
    public String getEditPatientProfileUrl() {
        return store.getString(SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY, "/auth/edit_profile/patient/");
    }

    @Override
    public void setEditPatientProfileUrl(String newUrl){
        store.edit().putString(SERVER_EDIT_PATIENT_PROFILE_URL_PREF_KEY, newUrl).apply();
    }
    //endregion
}
