/*
 * Sends a POST that adds a patient to a group and passes the server's reply, a patient profile
 * with common user groups, to the caller's callback. An instance gets its settings and dispatcher
 * in one of two ways: the activity-only constructor builds production settings from the activity
 * and uses a dispatcher shared by every instance of this class, while the three-argument
 * constructor takes them from the caller. Each callApi call builds fresh request parameters from
 * the URL, request body, callback, expected response class and active token, then hands them to
 * the dispatcher.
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

public class ClinicianAddPatientToGroupApi {
    private final static String TAG = "ClinicianAddPatientToGroupApi";

    /**
     * Static, so one dispatcher instance serves every object made through the activity-only
     * constructor of this class.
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
    public ClinicianAddPatientToGroupApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Use this form when settings or dispatcher must be replaced, for example with test doubles;
     * the one-argument constructor delegates here.
     */
    public ClinicianAddPatientToGroupApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Resolves the endpoint path through the settings object on every call instead of storing
        // it, so later requests see any change made in settings.
        return apiSettings.getApiUrl(apiSettings.getAddPatientToGroupUrl());
    }

    public void callApi(com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest postRequest, ResponseCallback<ServerPatientProfileWithCommonUserGroups> responseCallback) {
        // The token is read when the request is built, not at construction, so a token changed in
        // settings between calls is used by the next request.
        com.brivitec.apilib.apis.common.RequestParams<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups> params = new com.brivitec.apilib.apis.common.RequestParams.Builder<com.brivitec.apilib.apis.auth.add_patient_to_group.PostRequest, ServerPatientProfileWithCommonUserGroups>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfileWithCommonUserGroups.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // Nothing is returned here; the outcome reaches the caller only through responseCallback.
        apiDispatcher.dispatch(params);
    }
}
