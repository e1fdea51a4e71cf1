/*
 * Posts a new wound-image measurement for a clinician and delivers the server's reply, parsed as a
 * ServerDiagnosticMeasurement, to the caller's callback. The URL and the active token are fetched
 * from settings on every call. The Activity constructor pairs new settings with one dispatcher
 * shared by every instance, while the three-argument constructor takes both from the caller.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_image;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddWoundImageApi {
	private static final String TAG = ClinicianAddWoundImageApi.class.getSimpleName();
    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    public ClinicianAddWoundImageApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianAddWoundImageApi(ApiSettingsIFace settings, ApiDispatcherIFace dispatcher, Activity activity) {
        apiSettings = settings;
        apiDispatcher = dispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/wound_image/clinician/");
    }

    /**
     * Sends postRequest exactly as given. It does not call WoundImage.prepareForUpload itself, so
     * any conversion of the image fields happens before this call or not at all.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
	    apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
			    .setMethod(HTTP_METHOD.POST)
			    .setUrl(url())
			    .setRequest(postRequest)
			    .setResponseCallback(responseCallback)
			    .setResponseTypeClass(ServerDiagnosticMeasurement.class)
			    .setToken(apiSettings.getActiveToken())
			    .build());
    }
}
