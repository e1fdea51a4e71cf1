/*
 * Sends a POST asking to leave a group and passes the server's reply, decoded as the PostResponse
 * type from the token package, to a callback. The request body is this package's own PostRequest.
 * Construction either uses production settings built from the activity with a class-wide
 * dispatcher, or takes both from the caller. callApi resolves the URL and the active token at call
 * time, bundles them with body, callback and response class, and dispatches.
 */
package com.brivitec.apilib.apis.auth.leave_group;

import android.app.Activity;

import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class LeaveGroupApi {
    private final static String TAG = "LeaveGroupApi";

    /**
     * Created once with the class and reused by every instance made through the activity-only
     * constructor.
     */
    private final static ApiDispatcher<com.brivitec.apilib.apis.auth.leave_group.PostRequest, PostResponse> prodDispatcher  = new ApiDispatcher<com.brivitec.apilib.apis.auth.leave_group.PostRequest, PostResponse>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Create a API Instance with the given configurations
     *
     * @param activity Current Running Activity
     */
    public LeaveGroupApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Stores its arguments unchecked, so test settings or a stub dispatcher can be injected.
     */
    public LeaveGroupApi(ApiSettingsIFace apis, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apis;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // The endpoint path is read from settings on every request rather than stored.
        return apiSettings.getApiUrl(apiSettings.getLeaveGroupUrl());
    }

    public void callApi(com.brivitec.apilib.apis.auth.leave_group.PostRequest postRequest, ResponseCallback<PostResponse> responseCallback) {
        // The reply type here differs from the request type, so setResponseTypeClass must name
        // PostResponse for the reply to be read as that class.
        com.brivitec.apilib.apis.common.RequestParams<com.brivitec.apilib.apis.auth.leave_group.PostRequest, PostResponse> params = new com.brivitec.apilib.apis.common.RequestParams.Builder<com.brivitec.apilib.apis.auth.leave_group.PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        // No return value; the result arrives through responseCallback.
        apiDispatcher.dispatch(params);
    }
}
