/*
 * Sends a POST to the anonymous_diagnostics/analyze_bayesian endpoint with a run_analysis
 * PostRequest, and hands the reply, typed as PostResponse, to the caller's ResponseCallback. The
 * activity constructor builds ApiSettings from the activity and uses a dispatcher shared by the
 * whole class. The other constructor lets callers supply both. Each callApi reads the URL and the
 * active token from the settings afresh, so a token change takes effect on the next call.
 */
package com.brivitec.apilib.apis.cardio.anonymous.run_analysis;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class AnonymousAnalyzeBayesianApi {
    private static final String TAG = AnonymousAnalyzeBayesianApi.class.getSimpleName() ;
    /**
     * Static, so every instance made with the activity constructor sends through this one
     * dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AnonymousAnalyzeBayesianApi(Activity mainActivity ) {
        this(new ApiSettings(mainActivity), prodDispatcher, mainActivity);
    }
    public AnonymousAnalyzeBayesianApi(ApiSettingsIFace s, ApiDispatcher d, Activity mainActivity) {
        this.apiSettings = s;
        this.apiDispatcher = d;
    }
    private String url(){

        return this.apiSettings.getApiUrl("/anonymous_diagnostics/analyze_bayesian/");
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
