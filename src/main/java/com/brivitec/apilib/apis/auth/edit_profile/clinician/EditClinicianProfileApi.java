/*
 * Submits an edited clinician profile with a POST and passes the clinician profile the server
 * returns to the caller's callback. The same profile type serves as both the request body and the
 * response class. Settings and dispatcher come either from the activity plus a class-wide
 * production dispatcher, or from the second constructor. Each callApi call builds new request
 * parameters from them, including the token current at that moment.
 */
package com.brivitec.apilib.apis.auth.edit_profile.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class EditClinicianProfileApi {
    private final static String TAG = "EditClinicianProfileApi";

    /**
     * A single instance shared by every object of this class that uses the activity-only
     * constructor.
     */
    private final static ApiDispatcher<ServerClinicianProfile, ServerClinicianProfile> prodDispatcher  = new ApiDispatcher<ServerClinicianProfile, ServerClinicianProfile>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Create a API Instance with the given configurations
     *
     * @param activity Current Running Activity
     */
    public EditClinicianProfileApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Stores the injected settings and dispatcher unchecked; callApi relies on both being
     * non-null.
     */
    public EditClinicianProfileApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The endpoint path comes from settings and is resolved again on each call.
        return apiSettings.getApiUrl(apiSettings.getEditClinicianProfileUrl());
    }

    /**
     * The caller's profile object is sent as is; nothing here checks its fields or whether it is
     * null.
     */
    public void callApi(ServerClinicianProfile serverClinicianProfile, ResponseCallback<ServerClinicianProfile> responseCallback) {
        com.brivitec.apilib.apis.common.RequestParams<ServerClinicianProfile, ServerClinicianProfile> params = new com.brivitec.apilib.apis.common.RequestParams.Builder<ServerClinicianProfile, ServerClinicianProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(serverClinicianProfile)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerClinicianProfile.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // Results come back only through responseCallback.
        apiDispatcher.dispatch(params);
    }
}
