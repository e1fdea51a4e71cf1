/*
 * Asks the server to run a questionnaire analysis for a clinician with a POST, and hands back the
 * resulting ServerDiagnosticPrediction through the callback. Endpoint URL and active token come
 * from the settings object on every call. The dispatcher carries out the request built from them.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician;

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
    /**
     * Shared by all instances created with the Activity-only constructor; the other constructor
     * can supply a different dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticPrediction> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    public ClinicianRunAnalysisApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianRunAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
            return apiSettings.getApiUrl("/diagnostics/run_analysis/questionnaire/clinician/");
    }

    /**
     * The response class given here is what the dispatcher is told to expect for this endpoint,
     * and it matches the callback's type parameter.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticPrediction> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticPrediction>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticPrediction.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
