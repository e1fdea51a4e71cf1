/*
 * Sends a clinician's view-measurements query as a POST and delivers the reply, typed as
 * PostResponse, to the caller's callback through a dispatcher. The endpoint URL and the active
 * token both come from the settings object, and both are read again on every call. The Activity
 * constructor pairs new settings with one dispatcher shared by every instance, while the
 * three-argument constructor lets callers supply both.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_measurements.questionnaire.clinician;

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
    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;
    /**
     * Static, so every instance built with the Activity constructor posts through this same
     * dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    public ClinicianViewMeasurementsApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianViewMeasurementsApi(ApiSettingsIFace settings, ApiDispatcherIFace dispatcher, Activity activity) {
        apiSettings = settings;
        apiDispatcher = dispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> responseCallback) {
	    apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
			    .setMethod(HTTP_METHOD.POST)
			    .setUrl(url())
			    .setRequest(postRequest)
			    .setResponseCallback(responseCallback)
			    .setResponseTypeClass(PostResponse.class)
			    .setToken(apiSettings.getActiveToken())
			    .build());
    }
}
