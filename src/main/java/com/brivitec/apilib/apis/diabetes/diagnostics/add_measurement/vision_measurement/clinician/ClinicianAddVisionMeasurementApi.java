/*
 * Sends a vision measurement to the server as a POST and passes the parsed
 * ServerDiagnosticMeasurement reply to a callback. The Activity-only constructor wires in
 * ApiSettings and a dispatcher shared by all instances; callApi builds the request parameters from
 * those settings on each call.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddVisionMeasurementApi {

    private static final String TAG = "ClinicianAddVisionMeasurementApi";

    /**
     * Static, so every instance made through the Activity-only constructor uses this one
     * dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddVisionMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets a caller pass its own settings and dispatcher in place of the defaults.
     */
    public ClinicianAddVisionMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The server path is visual_acuity, not the vision_measurement name this package uses, so
        // keep the two apart when changing either.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/visual_acuity/clinician/");
    }

    /**
     * URL and token are read when the call is made, so a token swapped in the settings between
     * calls is picked up. Nothing is returned; the reply reaches the caller only through callback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build()
        );
    }

}
