/*
 * Uploads a clinician's iris-scanner measurement as an authenticated POST and passes the resulting
 * ServerDiagnosticMeasurement to the callback. The request is the iris PostRequest of this
 * package. callApi reads the URL and active token from the settings on each call and gives the
 * dispatcher one POST description. Built from an Activity, it uses ApiSettings for that Activity
 * and a static dispatcher shared by all such instances. The other constructor accepts any settings
 * and dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddIrisScannerMeasurementApi {

    private static final String TAG = "ClinicianAddIrisScannerMeasurementApi";
    /**
     * Static, so this dispatcher is shared across every Activity-built instance.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    public ClinicianAddIrisScannerMeasurementApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    /**
     * Lets the caller supply the settings and dispatcher, for example substitutes.
     */
    public ClinicianAddIrisScannerMeasurementApi(ApiSettingsIFace apiSettings,
                                                 ApiDispatcherIFace apiDispatcher,
                                                 Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The path segment here is iris, not iris_scanner, and the settings expand it to the full URL.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/iris/clinician/");
    }

    /**
     * Sends the request exactly as given and never calls prepareForUpload itself, so any image
     * conversion must happen before this call.
     */
    public void callApi(PostRequest request,
                        ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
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
