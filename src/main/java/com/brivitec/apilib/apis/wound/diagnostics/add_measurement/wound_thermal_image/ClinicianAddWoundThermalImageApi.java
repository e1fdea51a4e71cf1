/*
 * Sends a wound thermal image measurement to the server as a POST carrying the active token, with
 * ServerDiagnosticMeasurement as the expected response type. The settings supply the endpoint URL
 * and the token, and the dispatcher performs the send. Instances created from an Activity all go
 * through one static dispatcher held by the class.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_thermal_image;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddWoundThermalImageApi {
    private static final String TAG = "ClinicianAddWoundThermalImageApi"; // for logging purpose

    // region Shared dispatcher used by the activity constructor
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher =
        new ApiDispatcher<>();
    // endregion

    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;

    // region Constructors
    public ClinicianAddWoundThermalImageApi(final Activity activity) {
        // Builds settings from the activity and reuses the class-wide dispatcher, so all instances
        // made this way share it.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Takes the settings and dispatcher from the caller, so any implementation of either interface
     * can stand in for the defaults.
     */
    public ClinicianAddWoundThermalImageApi(final ApiSettingsIFace apiSettings,
                                             final ApiDispatcherIFace apiDispatcher, final Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }
    // endregion

    private String url() {
        // The settings turn this fixed path into the full URL used for the request.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/wound_thermal_image/clinician/");
    }

    /**
     * Reads the URL and active token afresh on each call, so a new token set between calls is used
     * by the next request. Results come back only via responseCallback, since nothing is returned.
     * The request should already have had prepareForUpload run on its image.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        this.apiDispatcher.dispatch(
            new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
