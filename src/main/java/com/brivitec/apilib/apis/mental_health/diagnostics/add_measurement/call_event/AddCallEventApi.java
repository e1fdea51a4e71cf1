/*
 * Sends one call-event diagnostic measurement to the server as an authenticated POST and delivers
 * the parsed reply to the caller's callback. The one-argument constructor combines settings built
 * from the Android context with a dispatcher shared by every instance made that way. The
 * three-argument constructor accepts any settings and dispatcher implementations instead. Each
 * callApi builds the URL and reads the active token when it runs, so a token change between calls
 * is picked up.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event;

import android.content.Context;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddCallEventApi {

    private static final String TAG = "AddCallEventApi";

    /**
     * Static, so every instance built with the context-only constructor dispatches through this
     * one ApiDispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AddCallEventApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public AddCallEventApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The settings object turns this relative path into the full endpoint address.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/call_event/");
    }

    /**
     * The outcome reaches the caller only through the callback. The response class passed to the
     * builder tells the dispatcher which type to build from the reply.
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
