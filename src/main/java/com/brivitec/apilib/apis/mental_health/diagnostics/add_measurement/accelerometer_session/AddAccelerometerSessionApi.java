/*
 * Uploads a session of accelerometer readings for a patient as an authenticated POST to the
 * accelerometer_session measurement endpoint, with ServerDiagnosticMeasurement as the expected
 * response type. callApi puts the method, URL, request, callback, response type and current token
 * into RequestParams and passes them to the dispatcher. The settings and dispatcher are chosen at
 * construction. The Context-only constructor makes ApiSettings from the Context and uses a static
 * dispatcher.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session;

import android.content.Context;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;

public class AddAccelerometerSessionApi {

    private static final String TAG = AddAccelerometerSessionApi.class.getSimpleName();
    /**
     * Static, so one dispatcher serves every default-constructed instance of this class.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AddAccelerometerSessionApi(Context context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Accepts interface types, so other settings or dispatcher implementations can be passed in.
     */
    public AddAccelerometerSessionApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Context context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Only the path is given here; the settings supply the address it is resolved against.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/accelerometer_session/");
    }

    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // URL and token are both read at call time, so a token refreshed between calls takes
        // effect on the next upload.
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
