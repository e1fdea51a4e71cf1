/*
 * Sends a clinician's retina-scanner measurement to the server as a POST and passes the response,
 * typed as ServerDiagnosticMeasurement, to the caller's callback. The endpoint URL and the token
 * come from the settings object. The finished RequestParams are handed to a dispatcher, which can
 * be supplied through the second constructor.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddRetinaScannerMeasurementApi {

    private static final String TAG = ClinicianAddRetinaScannerMeasurementApi.class.getSimpleName();
    /**
     * Shared by every instance built with the single-argument constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    // alternative instantiation with default parameters.
    public ClinicianAddRetinaScannerMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    // alternative instantiation with custom parameters.
    public ClinicianAddRetinaScannerMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /*---------- HELPERS----------*/

    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/retina/clinician/");
    }

    /*---------- APIs ----------*/

    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        // URL and token are read on each call, so a token change in the settings applies to the
        // next request without rebuilding this object; setResponseTypeClass names the type the
        // response is read as.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
