/*
 * Submits a clinician-entered questionnaire measurement. callApi turns an AddMeasurementRequest
 * into POST parameters with the endpoint and active token from the settings object. The dispatcher
 * sends the parameters, and the result arrives at the callback as a ServerDiagnosticMeasurement.
 * The same result type serves the PFM and PFT variants.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddMeasurementApi {

    private final static String TAG = ClinicianAddMeasurementApi.class.getSimpleName();
    /**
     * Shared across instances created from an Activity, because the field is static.
     */
    private static final ApiDispatcher<AddMeasurementRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    /**
     * Package-private, so same-package code can reach the settings and dispatcher directly.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Injection point for alternative settings and dispatcher implementations.
     */
    public ClinicianAddMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    /**
     * URL and token are both taken from the settings at call time, not cached when the object is
     * built.
     */
    public void callApi(AddMeasurementRequest addMeasurementRequest, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<AddMeasurementRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(addMeasurementRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
