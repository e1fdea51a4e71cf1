/*
 * Requests an anonymous measurement result by sending a view_measurement_results PostRequest as
 * POST to the anonymous_diagnostics/get_anonymous_result endpoint. The reply is typed as
 * PostResponse and delivered through the caller's ResponseCallback. The settings supply the full
 * URL for the path and the active token, and both are fetched on each callApi rather than at
 * construction. The activity constructor wires in ApiSettings and a class-wide dispatcher, while
 * the other constructor takes injected implementations.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class AnonymousGetResultApi {
    private static final String TAG = AnonymousGetResultApi.class.getSimpleName() ;
    /**
     * Static, so every instance built from an activity shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AnonymousGetResultApi(Activity mainActivity) {
        this(new ApiSettings(mainActivity), prodDispatcher, mainActivity);
    }
    public AnonymousGetResultApi(ApiSettingsIFace s, ApiDispatcherIFace d, Activity mainActivity) {
        this.apiSettings = s;
        this.apiDispatcher = d;
    }
    private String url(){

        return this.apiSettings.getApiUrl("/anonymous_diagnostics/get_anonymous_result/");
    }
    public void callApi(final PostRequest request, final ResponseCallback<PostResponse> cb){
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(request)
                .setResponseCallback(cb)
                .setResponseTypeClass(PostResponse.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());

    }

}
