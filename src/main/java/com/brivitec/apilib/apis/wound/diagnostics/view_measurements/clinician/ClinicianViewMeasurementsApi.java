/*
 * Sends a clinician view-measurements POST through a dispatcher and reports the parsed result to
 * the caller's callback. The URL comes from the settings object, which is given the feature path
 * joined with the action path. The token is fetched from the same settings on every call, so a
 * token change takes effect on the next request.
 */
package com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi {

    private static final String FEATURE_URL = "/diagnostics/view_measurements/";
    private static final String ACTION_URL = "clinician/";
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * One dispatcher instance, shared by every object built through the activity-only constructor.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<>();

    private static final String TAG = "ClinicianViewMeasurementsApi";

    public ClinicianViewMeasurementsApi(Activity activity) {
        this((new ApiSettings(activity)), prodDispatcher, activity);
    }

    public ClinicianViewMeasurementsApi(
            ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl(FEATURE_URL + ACTION_URL);
    }

    /**
     * Builds the request parameters fresh on each call; the response type class tells the
     * dispatcher to decode the body as a PostResponse.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST).setUrl(url()).setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken()).build());
    }
}
