/*
 * Fetches a clinician's questionnaire analyses with a POST, delivering the PostResponse to the
 * given callback. The settings object supplies the endpoint URL and the active token. The
 * dispatcher sends the request assembled from them. Tests or other callers can swap both through
 * the three-argument constructor.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewAnalysesApi {
    private static final String TAG = "ClinicianViewAnalysesApi";
    /**
     * Static, so instances built from an Activity all share this single dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;


    public ClinicianViewAnalysesApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
            return apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/");
    }

    /**
     * Builds a fresh RequestParams per call; URL and token reflect the settings at that moment.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
