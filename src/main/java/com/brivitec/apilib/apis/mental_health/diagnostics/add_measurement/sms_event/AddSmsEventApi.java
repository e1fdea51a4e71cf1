/*
 * Posts an SMS event measurement to the diagnostics service and hands the parsed
 * ServerDiagnosticMeasurement to the caller's callback. Each callApi builds one POST RequestParams
 * and passes it to the dispatcher. The RequestParams carries the endpoint URL resolved by the
 * settings, the request body, the expected response class and the currently active token.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event;

import android.content.Context;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddSmsEventApi {

    private static final String TAG = AddSmsEventApi.class.getSimpleName();

    /**
     * Static, so every instance built through the Context constructor dispatches through this one
     * shared dispatcher object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AddSmsEventApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Lets a caller supply its own settings and dispatcher in place of the defaults.
     */
    public AddSmsEventApi(ApiSettingsIFace apiSettings,
                               ApiDispatcherIFace apiDispatcher,
                               Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/sms_event/");
    }

    /**
     * URL and token are read from the settings on each call, so a token changed between calls
     * applies to the next request.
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
