/*
 * Fetches clinician analyses by POSTing a PostRequest to the view-analyses endpoint and passes the
 * reply, read as a PostResponse, to a callback. The address and token are both read from the
 * settings on every call, while the dispatcher is chosen once at construction.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewAnalysesApi {

    private static final String TAG = ClinicianViewAnalysesApi.class.getSimpleName();
    /**
     * A single static dispatcher, reused by every instance built from an Activity.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<PostRequest, PostResponse>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Takes the settings and dispatcher as interfaces so that other implementations can be passed
     * in.
     */
    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_analyses/clinician/");
    }

    /**
     * Bundles the method, address, body, callback, response type and token into one RequestParams
     * before dispatch.
     */
    public void callApi(PostRequest request, ResponseCallback<PostResponse> callback) {

        RequestParams<PostRequest, PostResponse> params = new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(params);
    }

}
