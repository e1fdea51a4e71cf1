/*
 * Sends a POST that removes a patient from a group and passes the returned patient profile with
 * common user groups to a callback. It reuses the request type from the add-to-group package. An
 * instance takes its settings and dispatcher either from the activity plus a class-wide production
 * dispatcher, or from the caller. Each callApi call gathers the URL, body, callback, response
 * class and current token into request parameters and hands them to the dispatcher.
 */
package com.brivitec.apilib.apis.auth.add_patient_to_group;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRemovePatientFromGroupApi {
    private final static String TAG = "ClinicianRemovePatientFromGroupApi";

    /**
     * Shared static dispatcher; it is a separate object from the one in the add-to-group class,
     * though both have the same type arguments.
     */
    private final static ApiDispatcher<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups> prodDispatcher  = new ApiDispatcher<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Create a API Instance with the given configurations
     *
     * @param activity Current Running Activity
     */
    public ClinicianRemovePatientFromGroupApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * This injectable form stores its arguments exactly as given, with no null checks.
     */
    public ClinicianRemovePatientFromGroupApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Recomputed on every call by passing this endpoint's path through getApiUrl on the
        // settings object.
        return apiSettings.getApiUrl(apiSettings.getRemovePatientFromGroupUrl());
    }

    public void callApi(com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest postRequest, ResponseCallback<ServerPatientProfileWithCommonUserGroups> responseCallback) {
        // The request and response classes must match the dispatcher's type arguments;
        // setResponseTypeClass names the class the reply is read as.
        com.brivitec.apilib.apis.common.RequestParams<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups> params = new com.brivitec.apilib.apis.common.RequestParams.Builder<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfileWithCommonUserGroups.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // Returns as soon as the parameters are handed off; results come back only through the
        // callback.
        apiDispatcher.dispatch(params);
    }
}
