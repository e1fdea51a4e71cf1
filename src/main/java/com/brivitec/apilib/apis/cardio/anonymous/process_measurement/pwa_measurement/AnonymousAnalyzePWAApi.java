/*
 * Wraps a single POST to the anonymous PWA analysis endpoint. A caller constructs it from an
 * Activity, or injects settings and a dispatcher, and then passes a PostRequest holding the
 * encoded pulse series to callApi. The dispatcher receives the method, URL, active token and
 * response type, and it reports a PostResponse carrying an identity through the callback.
 */
package com.brivitec.apilib.apis.cardio.anonymous.process_measurement.pwa_measurement;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class AnonymousAnalyzePWAApi {

    private static final String TAG = AnonymousAnalyzePWAApi.class.getSimpleName();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * A single dispatcher is created when the class loads and is shared by every instance made
     * with the Activity constructor.
     */
    private final static ApiDispatcher<PostRequest, PostResponse> prodDispatcher;
    static {
        prodDispatcher=new ApiDispatcher();
    }

    /**
     * Use this constructor to use the default instances for ApiSettings and ApiDispatcher
     */
    public AnonymousAnalyzePWAApi (Activity activity){
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Use this constructor to specify explicit instances for ApiSettings and ApiDispatcher
     */
    public AnonymousAnalyzePWAApi(ApiSettingsIFace apiSettings, ApiDispatcher apiDispatcher, Activity activity){
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url(){
        // The host and prefix come from the settings. Only this path is fixed.
        return apiSettings.getApiUrl("/anonymous_diagnostics/analyze_pwa/");
    }

    /**
     * Create and execute a anonymous analyze pwa server request
     */
    public void callApi(PostRequest postRequest, ResponseCallback<PostResponse> callback){
        // Whatever token is active at the moment of the call is attached, even though this is the
        // anonymous endpoint.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST).setUrl(url())
                .setRequest(postRequest).setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
