/*
 * Posts a clinician's walk-test measurement to the server and passes the reply, read as
 * ServerDiagnosticMeasurement, to the caller's callback. The Activity-only constructor builds
 * ApiSettings from the Activity and uses the class-wide dispatcher. The three-argument constructor
 * accepts any settings and dispatcher, so either can be replaced. Every callApi reads the endpoint
 * URL and active token from the settings again before dispatching.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddWalkTestApi {
    private static final String TAG = "ClinicianAddWalkTestApi";
    /**
     * A single dispatcher, shared by every instance built with the Activity-only constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddWalkTestApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianAddWalkTestApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/walk_test/clinician/");
    }

    /**
     * The request object is passed on unchanged. Because the token is fetched on each call, a
     * token changed in the settings takes effect on the next call.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
