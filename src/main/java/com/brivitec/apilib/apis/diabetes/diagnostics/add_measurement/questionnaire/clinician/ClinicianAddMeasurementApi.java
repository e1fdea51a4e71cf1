package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 *
 *   This class is a wrapper for the API endpoint "/diagnostics/add_measurement/questionnaire/clinician/"<br>
 *     It does not listen for any events. You tell it to make a call to the endpoint and it will. Any problems are reported back to
 *     you when you tell it to make the request.
 *
 */
public class ClinicianAddMeasurementApi {
    private static final String TAG = "ClinicianAddMeasurementApi";

    /**
     * Production ApiDispatcher instance
     */
    private static final ApiDispatcher<AddMeasurementRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    /**
     * Package-private, so code in the same package can read the injected settings and dispatcher.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddMeasurementApi(Activity activity) {
        // The static production dispatcher is typed for AddMeasurementRequest and shared by every
        // instance made from an Activity.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * This constructor can be used by tests or other classes to inject the class' dependencies
     *
     * @param apiSettings   instance to be used
     * @param apiDispatcher instance to be used
     */
    public ClinicianAddMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ====================================================================
    // PUBLIC FUNCTIONS
    // ====================================================================
    /**
     * @return url to tell server to add diagnostic measurement
     "/diagnostics/add_measurement/questionnaire/clinician/"
     */
    private String url() {
        // The Javadoc path and this string must agree; only this string decides where the request
        // goes.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    /**
     * Add measurement with all parts to request
     *
     * @param measurement the complete measurement.
     * @param callback    API response for callback user
     */
    public void callApi(AddMeasurementRequest measurement, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The whole AddMeasurementRequest is handed to the dispatcher. The token is fetched on
        // each call, so a later token change in settings applies. A null dependency from the
        // injecting constructor surfaces here as an exception.
        this.apiDispatcher.dispatch(
                new RequestParams.Builder<AddMeasurementRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(this.url())
                        .setRequest(measurement)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build()
        );
    }
}
