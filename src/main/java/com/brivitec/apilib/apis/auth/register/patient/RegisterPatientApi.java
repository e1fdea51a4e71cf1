/*
 * Registers a new patient by POSTing this package's PostRequest and passes the patient profile the
 * server returns to the caller's callback. The activity-only constructor wires production settings
 * and a dispatcher shared by all instances of the class, and the three-argument constructor
 * accepts replacements. registerPatient reads the URL and the active token at call time, packs
 * them with the body, callback and response class into RequestParams, and dispatches them.
 */
package com.brivitec.apilib.apis.auth.register.patient;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class RegisterPatientApi {
    private final static String TAG = "RegisterPatientApi";

    /**
     * Static, so it is created once when the class loads and reused by every instance built with
     * the activity constructor.
     */
    private final static ApiDispatcher<PostRequest, ServerPatientProfile> prodDispatcher  = new ApiDispatcher<PostRequest, ServerPatientProfile>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Create a API Instance with the given configurations
     *
     * @param activity Current Running Activity
     */
    public RegisterPatientApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Arguments are stored without checks; a null settings object fails only when registerPatient
     * runs.
     */
    public RegisterPatientApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Resolved on each call through settings rather than kept in a field.
        return apiSettings.getApiUrl(apiSettings.getRegisterPatientUrl());
    }

    /**
     * Unlike the other API classes shown, the entry point is named registerPatient rather than
     * callApi.
     */
    public void registerPatient(PostRequest postRequest, ResponseCallback<ServerPatientProfile> responseCallback) {
        // The token is taken from settings at this moment and is passed to the builder unchanged.
        RequestParams<PostRequest, ServerPatientProfile> params = new RequestParams.Builder<PostRequest, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // Hands the parameters off and returns; the outcome arrives only through the callback.
        apiDispatcher.dispatch(params);
    }
}
