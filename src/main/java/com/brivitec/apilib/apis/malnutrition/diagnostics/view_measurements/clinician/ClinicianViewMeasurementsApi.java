/*
 * Sends a clinician's view-measurements request as an authenticated POST. callApi collects the
 * method, the endpoint URL from the settings, the caller's request and callback, PostResponse as
 * the response type and the active token into RequestParams, then passes them to the dispatcher.
 * The settings and dispatcher are fixed when the object is built. The Activity-only constructor
 * creates a new ApiSettings and uses a dispatcher shared by every instance.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_measurements.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi {

    private static final String TAG = ClinicianViewMeasurementsApi.class.getSimpleName();
    /**
     * Static, so every instance made through the Activity-only constructor dispatches through this
     * one object.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewMeasurementsApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Takes the interfaces, so callers can supply their own settings or dispatcher in place of the
     * defaults.
     */
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity){
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    /**
     * The URL and token are read from the settings on each call, so a token that changes between
     * calls is used from the next call on.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
