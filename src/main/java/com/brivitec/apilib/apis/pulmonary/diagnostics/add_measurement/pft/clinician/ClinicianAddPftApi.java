/*
 * Posts a clinician's pulmonary function test result through the shared dispatch path. A
 * PostRequest becomes a POST to the settings-resolved endpoint with the active token attached. The
 * response is typed with the questionnaire package's ServerDiagnosticMeasurement, the same result
 * class used by the other add-measurement calls.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddPftApi {

    private final static String TAG = ClinicianAddPftApi.class.getSimpleName();
    /**
     * Class-wide instance reused by all objects made with the single-argument constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    /**
     * Visible to other classes in this package, unlike a private field.
     */
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddPftApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets the settings and dispatcher be swapped for other implementations of their interfaces.
     */
    public ClinicianAddPftApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Built per request from the configured API base and this fixed path.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/pulmonary_function_test/clinician/");
    }

    public void callApi(PostRequest postRequest, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
