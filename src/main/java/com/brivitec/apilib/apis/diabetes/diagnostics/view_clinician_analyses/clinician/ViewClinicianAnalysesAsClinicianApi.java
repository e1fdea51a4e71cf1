/*
 * Sends a PostRequest by authenticated POST to the view-clinician-analyses clinician endpoint and
 * hands the PostResponse reply to a callback. Construction fixes the settings and dispatcher.
 * callApi gathers the address and active token from the settings and passes everything to the
 * dispatcher in one RequestParams.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician;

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
     * Static, so all instances created through the Activity constructor share it.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewClinicianAnalysesAsClinicianApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // Only the endpoint path is fixed here; the settings supply the base address.
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    public void callApi(PostRequest request, ResponseCallback<PostResponse> callback) {

        RequestParams<PostRequest, PostResponse> params = new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // callApi returns nothing; the outcome reaches the caller through the callback carried in
        // params.
        apiDispatcher.dispatch(params);
    }

}
