/*
 * Starts a server-side analysis over a list of measurements and returns the resulting
 * ServerDiagnosticPrediction through an asynchronous callback. Callers build a PostRequest with
 * measurement ids, a user group id and an analysis type, then pass it with a callback to callApi,
 * which sends a POST carrying the current token. The Activity constructor reuses a dispatcher
 * shared across instances, and the other constructor accepts injected settings and dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRunAnalysisApi {

    private static final String TAG = "ClinicianRunAnalysisApi";
    private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher
            = new ApiDispatcher<PostRequest, ServerDiagnosticPrediction>();

    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;

    public ClinicianRunAnalysisApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianRunAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/run_analysis/clinician/");
    }

    /**
     * The token is fetched at call time, so each request uses the settings' active token when it
     * is built.
     */
    public void callApi(PostRequest postData, ResponseCallback<ServerDiagnosticPrediction> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postData)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticPrediction.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
