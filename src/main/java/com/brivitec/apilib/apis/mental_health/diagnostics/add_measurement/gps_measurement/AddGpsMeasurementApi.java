/*
 * Posts one GPS diagnostic measurement to the server with the current auth token and hands the
 * typed reply to a callback. A context-only constructor pairs settings derived from that context
 * with a dispatcher shared by all such instances. The second constructor lets other settings or
 * dispatcher implementations take their place. The endpoint address and token are both read from
 * the settings on every call, not stored at construction.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement;

import android.content.Context;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddGpsMeasurementApi {

    private static final String TAG = "AddGpsMeasurementApi";

    /**
     * Shared across instances through the static field; only the context-only constructor uses it.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AddGpsMeasurementApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public AddGpsMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Relative path; the settings object supplies the base address.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/gps/");
    }

    /**
     * Returns nothing itself; the ServerDiagnosticMeasurement result or failure comes back through
     * the callback, and the class passed to the builder tells the dispatcher what to parse the
     * reply into.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {


        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());

    }

}
