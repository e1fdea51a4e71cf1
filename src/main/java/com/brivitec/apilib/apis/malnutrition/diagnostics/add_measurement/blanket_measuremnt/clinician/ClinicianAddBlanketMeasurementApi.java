/*
 * Posts a clinician's blanket (height) measurement and returns the stored
 * ServerDiagnosticMeasurement through a callback. The Activity constructor builds ApiSettings from
 * the Activity and uses a static dispatcher shared by all instances made that way. The second
 * constructor accepts any settings and dispatcher implementation. Each callApi call builds a POST
 * RequestParams from the request, the callback and the current URL and token, then hands it to the
 * dispatcher.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddBlanketMeasurementApi {
    private final static String TAG = ClinicianAddBlanketMeasurementApi.class.getSimpleName();
    // PROD FACTORIES
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Default PROD CONSTRUCTOR
     */
    public ClinicianAddBlanketMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianAddBlanketMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The path is resolved against the base URL held by the settings on every call.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/blanket/");
    }


    /**
     * The token is fetched at dispatch time, not at construction, so it always matches the
     * settings' current active token. The response type is ServerDiagnosticMeasurement, the same
     * class the MUAC endpoint returns.
     */
    public void callApi(PostRequest postRequest, final ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        this.apiDispatcher.dispatch(
            new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build()
        );
    }
}
