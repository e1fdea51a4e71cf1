/*
 * Posts a view_analysis_results PostRequest to the
 * anonymous_diagnostics/get_anonymous_analysis_result endpoint and passes the reply, typed as
 * PostResponse, to the given ResponseCallback. The activity constructor creates ApiSettings from
 * the activity and uses one dispatcher held statically for the class. The second constructor
 * accepts any ApiSettingsIFace and ApiDispatcherIFace, which allows substitutes. The URL and the
 * active token are read from the settings on every callApi, not stored.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_analysis_results;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class AnonymousGetAnalysisResultApi {
    private static final String TAG = AnonymousGetAnalysisResultApi.class.getSimpleName() ;
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public AnonymousGetAnalysisResultApi(Activity mainActivity) {
        this(new ApiSettings(mainActivity), prodDispatcher, mainActivity);
    }
    public AnonymousGetAnalysisResultApi(ApiSettingsIFace s, ApiDispatcherIFace d, Activity mainActivity) {
        this.apiSettings = s;
        this.apiDispatcher = d;
    }
    private String url(){

        return this.apiSettings.getApiUrl("/anonymous_diagnostics/get_anonymous_analysis_result/");
    }
    /**
     * A fresh RequestParams is built for each call, so separate calls share no request state in
     * this class.
     */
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
