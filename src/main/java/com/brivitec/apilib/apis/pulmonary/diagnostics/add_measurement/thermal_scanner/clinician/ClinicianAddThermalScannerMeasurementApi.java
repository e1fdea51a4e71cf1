package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

/**
 * Interacts with the add_measurement/thermal_scanner/clinician endpoint
 * so that clinicians can add these values.
 *
 *
 * @see ResponseCallback
 * @see ServerDiagnosticMeasurement
 * @see PostRequest
 */
public class ClinicianAddThermalScannerMeasurementApi {
    private static final String TAG = ClinicianAddThermalScannerMeasurementApi.class.getSimpleName();
    /**
     * This dispatcher is static, so every instance built from an Activity shares the same one.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    /**
     * Uses ApiSettings built from the activity together with the shared dispatcher.
     */
    public ClinicianAddThermalScannerMeasurementApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    /**
     * Calls go through whatever settings and dispatcher are passed here. The activity is not kept
     * by this class.
     */
    public ClinicianAddThermalScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The path keeps its leading and trailing slash. getApiUrl turns it into the full address.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/thermal_scanner/clinician/");
    }

    /**
     * The api call that takes place with a thermal scanner.
     * @param req The request base
     * @param responseCallback The callback to handle the response with
     *
     * @see ResponseCallback
     * @see PostRequest
     *
     *
     */
    public void callApi(PostRequest req, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        // The url and the token are read again on every call, so a token changed between calls is
        // picked up. The image and csv are sent as they stand, so prepareForUpload must already
        // have run on the ThermalScanner.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(req)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
