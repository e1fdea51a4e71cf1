/*
 * Registers a patient through the self-enrollment endpoint. registerPatient posts the
 * register/patient PostRequest and names ServerPatientProfile as the type the response is read
 * into. Unlike the measurement calls, the RequestParams it builds carry no token, so this call
 * never reads the active token from the settings. The one-argument constructor builds ApiSettings
 * from the Activity and uses a dispatcher shared across instances.
 */
package com.brivitec.apilib.apis.mental_health.auth.self_enrollment;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class SelfEnrollmentApi {

    private static final String TAG = SelfEnrollmentApi.class.getSimpleName();
    /**
     * Static and typed to this endpoint's request and profile types; every default-constructed
     * instance reuses it.
     */
    private static final ApiDispatcher<PostRequest, ServerPatientProfile> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    private final Activity activity;

    public SelfEnrollmentApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Accepts any settings and dispatcher implementations, which lets the defaults be replaced.
     */
    public SelfEnrollmentApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/auth/self_enrollment/");
    }

    /**
     * The URL is resolved through the settings each time. The method returns void, so any result
     * reaches the caller only through the callback it passes in.
     */
    public void registerPatient(PostRequest request, ResponseCallback<ServerPatientProfile> callback){
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerPatientProfile>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerPatientProfile.class)
                .build());
    }
}
