/*
 * Sends a clinician's analysis to the diagnostics add-analyses endpoint as an authenticated POST
 * and passes the parsed ServerClinicianDiagnosis to the caller's callback. The Activity
 * constructor builds ApiSettings from that Activity and reuses one static dispatcher. The other
 * constructor accepts any settings and dispatcher. callApi reads the URL and the active token from
 * the settings each time it runs, so a token change between calls applies to the next call.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddAnalysisApi {

    private static final String TAG = "ClinicianAddAnalysisApi";
    /**
     * Static, so every instance made through the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    public ClinicianAddAnalysisApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    /**
     * Takes the settings and dispatcher from the caller, so substitutes can stand in for the
     * production pair.
     */
    public ClinicianAddAnalysisApi(ApiSettingsIFace apiSettings,
                                   ApiDispatcherIFace apiDispatcher,
                                   Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    /**
     * Builds a new RequestParams on every call, and the result reaches the caller only through the
     * callback.
     */
    public void callApi(PostRequest request,
                        ResponseCallback<ServerClinicianDiagnosis> callback) {
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerClinicianDiagnosis.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }

}
