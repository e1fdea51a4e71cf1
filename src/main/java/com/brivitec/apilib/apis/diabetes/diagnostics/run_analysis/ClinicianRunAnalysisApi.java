/*
 * Requests a diagnostic analysis by POSTing a PostRequest to the clinician run-analysis endpoint
 * and passes the reply, parsed as a ServerDiagnosticPrediction, to a callback. url() resolves the
 * path through the settings. callApi bundles the method, address, body, callback, response class
 * and the settings' active token, and the dispatcher chosen at construction sends it.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRunAnalysisApi {

    private static final String TAG = ClinicianRunAnalysisApi.class.getSimpleName();
    /**
     * One production dispatcher, held statically and reused by all instances built from an
     * Activity.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher =
            new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianRunAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianRunAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The base address comes from the settings, so only the endpoint path is fixed here.
        return apiSettings.getApiUrl("/diagnostics/run_analysis/clinician/");
    }

    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticPrediction> callback) {

        RequestParams<PostRequest, ServerDiagnosticPrediction> params = new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticPrediction.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // callApi returns nothing, so the caller gets the outcome through the callback placed in
        // params.
        apiDispatcher.dispatch(params);
    }

}
