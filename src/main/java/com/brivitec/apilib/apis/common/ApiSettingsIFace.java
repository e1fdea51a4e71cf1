package com.brivitec.apilib.apis.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass provides the API settings.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ApiSettingsIFace {

    /**
     * One constant per server. Each one must get a URL in the static block below, or class loading
     * fails.
     */
    public enum ServerEndPoint {
        PULMONARY, DIABETES, MALNUTRITION, WOUND, CARDIO, MENTAL_HEALTH
    }

    static final String DEFAULT_PULMONARY_SERVER_URL = "https://203.0.113.10";
    static final String DEFAULT_DIABETES_SERVER_URL = "https://203.0.113.11";
    static final String DEFAULT_MALNUTRITION_SERVER_URL = "https://child-growth.example";
    static final String DEFAULT_CARDIO_SERVER_URL = "https://203.0.113.12";
    static final String DEFAULT_WOUND_SERVER_URL = "https://skin-care.example";
    static final String DEFAULT_MENTAL_HEALTH_SERVER_URL = "https://mind-app.example";

    /**
     * Sized to the number of endpoints. Keys are ServerEndPoint constants and values are the
     * default root URLs.
     */
    static final Map<ServerEndPoint, String> SERVER_URLS = new HashMap<>(ServerEndPoint.values().length);
    static {
        SERVER_URLS.put(ServerEndPoint.PULMONARY, DEFAULT_PULMONARY_SERVER_URL);
        SERVER_URLS.put(ServerEndPoint.DIABETES, DEFAULT_DIABETES_SERVER_URL);
        SERVER_URLS.put(ServerEndPoint.MALNUTRITION, DEFAULT_MALNUTRITION_SERVER_URL);
        SERVER_URLS.put(ServerEndPoint.CARDIO, DEFAULT_CARDIO_SERVER_URL);
        SERVER_URLS.put(ServerEndPoint.WOUND, DEFAULT_WOUND_SERVER_URL);
        SERVER_URLS.put(ServerEndPoint.MENTAL_HEALTH, DEFAULT_MENTAL_HEALTH_SERVER_URL);


        // Class initialization fails with an AssertionError if a constant was added without a put.
        // It also fails if one key was put twice, because the duplicate leaves the map one entry
        // short.
        if (SERVER_URLS.size() != ServerEndPoint.values().length) {
            throw new AssertionError("All server endpoints need to have urls.");
        }
    }


    /**
     * Each path starts and ends with "/", so getApiUrl appends it unchanged: "/auth/token/" gives
     * root + "/auth/token/".
     */
    static final String DEFAULT_CLINICIAN_REG_REQ_URL = "/auth/registration_request/clinician/";
    static final String DEFAULT_SERVER_AUTH_TOKEN_URL = "/auth/token/";
    static final String DEFAULT_SERVER_REGISTER_PATIENT_URL = "/auth/register/patient/";
    static final String DEFAULT_EDIT_CLINICIAN_PROFILE_URL = "/auth/edit_profile/clinician/";
    static final String DEFAULT_EDIT_PATIENT_PROFILE_URL = "/auth/edit_profile/patient/";
    static final String DEFAULT_ADD_PATIENT_TO_GROUP_URL = "/auth/add_patient_to_group/";
    static final String DEFAULT_LEAVE_GROUP_URL = "/auth/leave_group/";
    static final String DEFAULT_REMOVE_PATIENT_FROM_GROUP_URL = "/auth/remove_patient_from_group/";


    /**
     * True only when the token is non-null and non-empty and the ID is positive. With the base
     * defaults (null and 0) it is always false. getActiveToken is called twice, so a subclass
     * should return the same value both times.
     */
    public boolean isLoggedInWithCloudCredentials() {
        return getActiveToken() != null && !getActiveToken().isEmpty() && getClinicianServerId() > 0;
    }

    /**
     * Subclass should return the root url of the cloud server.
     */
    public String getServerUrl() {
        // The base returns null, which makes getApiRoot null as well.
        return null;
    }


    /**
     * Subclass should store the given value.
     */
    public void setApiRoot(String apiRoot) {
    }

    /**
     * Subclass should return the prefix url of the API end points.
     */
    public String getApiRoot() {
        return getServerUrl() != null
                ? getServerUrl() + "/api"
                : null;
    }

    /**
     * Adds a leading and a trailing slash only where missing: "auth/token" and "/auth/token/" both
     * give root + "/auth/token/". An empty endpoint gives root + "//". Throws NullPointerException
     * when apiEndpoint or getApiRoot() is null.
     */
    public String getApiUrl(String apiEndpoint) {
        StringBuilder builder = new StringBuilder(getApiRoot());
        if (!apiEndpoint.startsWith("/")) {
            builder.append("/");
        }
        builder.append(apiEndpoint);
        if (!apiEndpoint.endsWith("/")) {
            builder.append("/");
        }
        return builder.toString();
    }


    /**
     * Subclass should return the active login token.
     */
    public String getActiveToken() {
        return null;
    }

    /**
     * Subclass should store the active login token.
     */
    public void setActiveToken(String token) {
    }

    /**
     * Subclass should return the clinician's server ID.
     */
    public long getClinicianServerId() {
        // 0 means not logged in for isLoggedInWithCloudCredentials, which requires a value above
        // 0.
        return 0;
    }

    /**
     * Subclass should store the clinician's server ID.
     */
    public void setClinicianServerId(Long id) {
    }

    /**
     * Subclass should return the URL where a new clinician can register.
     */
    public String getClinicianRegRequestUrl() {
        return DEFAULT_CLINICIAN_REG_REQ_URL;
    }

    /**
     * Subclass should store the URL where a new clinician can register.
     */
    public void setClinicianRegRequestUrl(String url) {
    }

    /**
     * Subclass should return the URL where a clinician can log in and return an auth token to be
     * used for authentication with the server.
     */
    public String getAuthTokenUrl() {
        return DEFAULT_SERVER_AUTH_TOKEN_URL;
    }

    /**
     * Subclass should store the URL where a clinician can log in and return an auth token to be
     * used for authentication with the server.
     */
    public void setAuthTokenUrl(String url) {
    }

    /**
     * Subclass should return the URL where a new patient can register.
     */
    public String getRegisterPatientUrl() {
        return DEFAULT_SERVER_REGISTER_PATIENT_URL;
    }

    /**
     * Subclass should store the URL where a new patient can register.
     */
    public void setRegisterPatientUrl(String url) {
    }

    /**
     * Subclass should return the URL where the clinician can edit their profile.
     */
    public String getEditClinicianProfileUrl() {
        return DEFAULT_EDIT_CLINICIAN_PROFILE_URL;
    }

    /**
     * Subclass should store the URL where the clinician can edit their profile.
     */
    public void setEditClinicianProfileUrl(String url) {
    }

    /**
     * Subclass should return the URL where the patient can edit their profile.
     */
    public String getEditPatientProfileUrl() {
        return DEFAULT_EDIT_PATIENT_PROFILE_URL;
    }

    /**
     * Subclass should store the URL where the patient can edit their profile.
     */
    public void setEditPatientProfileUrl(String url) {
    }

    public String getAddPatientToGroupUrl() {
        return DEFAULT_ADD_PATIENT_TO_GROUP_URL;
    }

    /**
     * Subclass should store the URL for adding a patient to a group.
     */
    public void setAddPatientToGroupUrl(String url) {
    }

    /**
     * Subclass should return the URL where the patient can leave the group.
     */
    public String getLeaveGroupUrl() {
        return DEFAULT_LEAVE_GROUP_URL;
    }

    /**
     * Subclass should store the URL where the patient can leave the group.
     */
    public void setLeaveGroupUrl(String url) {
    }

    /**
     * Subclass should return the URL where the clinician will be able to remove the patient from a group.
     */
    public String getRemovePatientFromGroupUrl() {
        return DEFAULT_REMOVE_PATIENT_FROM_GROUP_URL;
    }

    /**
     * Subclass should store the URL where the clinician will be able to remove the patient from a group.
     */
    public void setRemovePatientFromGroupUrl(String url) {
    }

    /**
     * Subclass should return the active user group ID, if any.
     */
    public Long getActiveUserGroupId() {
        // The base returns 0L and "" rather than null, so callers get non-null values until a
        // subclass overrides them.
        return 0L;
    }

    /**
     * Subclass should return the active user group name, if any.
     */
    public String getActiveUserGroupName() {
        return "";
    }

    /**
     * Subclass should store the active user group information.
     */
    public void setActiveUserGroup(Long id, String name) {
    }
}
