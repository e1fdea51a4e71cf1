/*
 * Sends a berry pulse measurement to the server as a POST and delivers the answer, typed as
 * ServerDiagnosticMeasurement, to a callback supplied by the caller. Each call builds fresh
 * RequestParams from the current settings. It hands them to either the class-wide shared
 * dispatcher or one passed to the second constructor.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddPwaBerryMeasurementApi {

    private final static String TAG = "ClinicianAddPwaBerryMeasurementApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so every instance built with the Activity-only constructor dispatches through this
     * same object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Reads settings from the activity and routes requests through the shared prodDispatcher.
     */
    public ClinicianAddPwaBerryMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianAddPwaBerryMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/pwa_berry/clinician/");
    }

    /**
     * The URL and the active token are read again on every call, so a token change between calls
     * is picked up. The method returns nothing; the outcome reaches the caller only through the
     * callback handed to the dispatcher.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {

        RequestParams<PostRequest, ServerDiagnosticMeasurement> requestParams = new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build();

        apiDispatcher.dispatch(requestParams);
    }

}
