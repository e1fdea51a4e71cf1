/*
 * Submits an edited patient profile with a POST and passes the patient profile the server returns
 * to the caller's callback. The request body and the expected response share one type. The
 * activity-only constructor wires production settings and a dispatcher shared by the class, and
 * the three-argument constructor lets callers supply both. Each callApi call reads the URL and the
 * active token afresh, packs them into request parameters and dispatches them.
 */
package com.brivitec.apilib.apis.auth.edit_profile.patient;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class EditPatientProfileApi {
    private final static String TAG = "EditPatientProfileApi";

    /**
     * Static, so every instance built with the activity constructor sends through this one
     * dispatcher.
     */
    private final static ApiDispatcher<ServerPatientProfile, ServerPatientProfile> prodDispatcher  = new ApiDispatcher<ServerPatientProfile, ServerPatientProfile>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Create a API Instance with the given configurations
     *
     * @param activity Current Running Activity
     */
    public EditPatientProfileApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Arguments are stored unchecked; a null settings or dispatcher fails only when callApi runs.
     */
    public EditPatientProfileApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Resolved per call through settings, never cached in a field.
        return apiSettings.getApiUrl(apiSettings.getEditPatientProfileUrl());
    }

    /**
     * The profile is passed to the builder unvalidated, and the same class names the reply type.
     */
    public void callApi(ServerPatientProfile serverPatientProfile, ResponseCallback<ServerPatientProfile> responseCallback) {
        com.brivitec.apilib.apis.common.RequestParams<ServerPatientProfile, ServerPatientProfile> params = new com.brivitec.apilib.apis.common.RequestParams.Builder<ServerPatientProfile, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(serverPatientProfile)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // Hand-off only; the caller learns the outcome through the callback.
        apiDispatcher.dispatch(params);
    }
}
