package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

/**
 * <p>
 *     This is a wrapper which takes in a pwa measurement and uploads it to the server
 *
 */
public class ClinicianAddPwaMeasurementApi {
    private static final String TAG = "ClinicianAddPwaMeasurementApi";

    /**
     * Production ApiDispatcher instance
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    public ClinicianAddPwaMeasurementApi(Activity activity) {
        // As in the other add-measurement wrappers, all Activity-built instances share one static
        // production dispatcher.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * This constructor can be used by tests or other classes to inject the class' dependencies
     *
     * @param apiSettings   instance to be used
     * @param apiDispatcher instance to be used
     */
    public ClinicianAddPwaMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ====================================================================
    // PUBLIC FUNCTIONS
    // ====================================================================
    /**
     * @return url to tell server to add diagnostic measurement, for Described in
     *     "com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.ClinicianAddPwaMeasurementApi"
     */
    private String url() {
        // The route ends in "pwa", not "pwa_measurement" as the package and the Javadoc name
        // suggest; this string alone decides the request target.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/pwa/clinician/");
    }

    /**
     * Take ClinicianAddPwaMeasurementApi request and respond back with internal standardized format
     * so that user of the API can understand and react properly to whatever happens.
     *
     * @param measurement incoming measurement to send to server
     * @param callback API call response
     */
    public void callApi(PostRequest measurement, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The request goes out as given. callApi never calls PwaMeasurement.prepareForUpload, so
        // any encoding of the pulse series must be done by the caller beforehand. A null
        // apiSettings or apiDispatcher from the injecting constructor fails here, not earlier.
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(measurement)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }
}
