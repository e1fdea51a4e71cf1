/*
 * Sends a thermal-scanner measurement to the server as a POST and passes the parsed
 * ServerDiagnosticMeasurement reply to a callback. The Activity-only constructor wires in
 * ApiSettings and a dispatcher shared by all instances, and callApi reads the URL and token from
 * those settings each time it runs.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddThermalScannerMeasurementApi {

    private static final String TAG = "ClinicianAddThermalScannerMeasurementApi";

    /**
     * Static, so one dispatcher serves every object made through the Activity-only constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddThermalScannerMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets a caller pass its own settings and dispatcher in place of the defaults.
     */
    public ClinicianAddThermalScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The path is joined to a base by the settings, so the full address follows whatever
        // getApiUrl returns at call time.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/thermal_scanner/clinician/");
    }

    /**
     * The request is passed to the dispatcher as given. Any upload conversion of its
     * ThermalScanner must already have run, since nothing here calls prepareForUpload. The reply
     * arrives only through callback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }

}
