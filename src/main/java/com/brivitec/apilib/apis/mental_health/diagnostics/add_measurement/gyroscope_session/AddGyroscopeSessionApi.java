/*
 * Uploads one gyroscope-session diagnostic measurement as an authenticated POST and passes the
 * parsed ServerDiagnosticMeasurement to a callback. With only a context, the instance builds its
 * settings from that context and reuses a dispatcher held in a static field. The other constructor
 * takes settings and dispatcher from outside. On each call the endpoint URL and the active token
 * are fetched from the settings, so they reflect the settings' state at that moment.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session;

import android.content.Context;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddGyroscopeSessionApi {

    private static final String TAG = "AddGyroscopeSessionApi";

    /**
     * One static dispatcher serves every instance created through the context-only constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AddGyroscopeSessionApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public AddGyroscopeSessionApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The settings object expands this relative path into the full URL.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/gyroscope_session/");
    }

    /**
     * The request type is this package's PostRequest. The reply arrives only via the callback, and
     * setResponseTypeClass tells the dispatcher which class to parse it into.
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
