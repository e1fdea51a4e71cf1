/*
 * Requests, as a clinician, the analyses list for the view-clinician-analyses endpoint via POST
 * and returns the PostResponse through the callback. URL and active token are read from the
 * settings on each call, and the dispatcher performs the request. The Activity constructor
 * supplies ApiSettings and the shared dispatcher.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ViewClinicianAnalysesAsClinicianApi {
    /**
     * Class-wide dispatcher reused by every Activity-constructed instance.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewClinicianAnalysesAsClinicianApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    /**
     * The token is read per call, so a change of active user in the settings applies to the next
     * request.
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
