/*
 * Calls the authentication token endpoint, whose URL comes from the settings object. login POSTs
 * the request body without a token, while getUserInfo sends a bodyless GET carrying the currently
 * active token. Both wrap the caller's callback in an interceptor that logs each outcome and
 * forwards it to the caller. On success, the interceptor first stores the response's token as the
 * settings' active token, so later requests built from these settings carry it.
 */
package com.brivitec.apilib.apis.auth.token;

import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

import java.io.IOException;

public class TokenApi {

    private static final String TAG = TokenApi.class.getSimpleName();

    /**
     * Static and shared by every instance built through the one-argument constructor.
     */
    private static final ApiDispatcher<PostRequest,PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Both methods post to or fetch from this same URL, resolved from the settings on each call.
     */
    private String url(){return apiSettings.getApiUrl(apiSettings.getAuthTokenUrl());}

    public TokenApi(Activity activity){
        this(new ApiSettings(activity),prodDispatcher, activity );
    }

    public TokenApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Authenticates with the stored token and, on success, replaces that token with the one in the
     * response.
     */
    public void getUserInfo( final ResponseCallback<PostResponse> cb ) {

        ResponseCallback<PostResponse> interceptor = new ResponseCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse payload) {
                Log.i(TAG, "Login successful: " + payload);
                apiSettings.setActiveToken(payload.getToken());
                Log.v(TAG, "Token successfully stored");
                // The token is stored before the caller is told, so the caller's onSuccess already
                // sees the new active token.
                cb.onSuccess(payload);
            }

            @Override
            public void onDone() {
                cb.onDone();
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Login failed: " + code + " - " + message);
                cb.onError(code, message);
            }

            @Override
            public void onIOException(IOException error) {
                Log.e(TAG, "Login -- IoException occurred" , error);
                cb.onIOException(error);
            }
        };

        // No request body is set for this GET; the active token is the only credential sent.
        RequestParams<PostRequest,PostResponse> params = new RequestParams.Builder<PostRequest,PostResponse>()
                .setMethod(HTTP_METHOD.GET)
                .setUrl(url())
                .setResponseCallback(interceptor)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(params);

    }


    /**
     * Unlike getUserInfo, this sets no token on the request; the credentials travel in req, and a
     * success replaces the stored token.
     */
    public void login(final PostRequest req, final ResponseCallback<PostResponse> cb) {

        ResponseCallback<PostResponse> interceptor = new ResponseCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse payload) {
                Log.i(TAG, "Login successful: " + payload);
                apiSettings.setActiveToken(payload.getToken());
                Log.v(TAG, "Token successfully stored");
                cb.onSuccess(payload);
            }

            @Override
            public void onDone() {
                cb.onDone();
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Login failed: " + code + " - " + message);
                cb.onError(code, message);
            }

            @Override
            public void onIOException(IOException error) {
                Log.e(TAG, "Login -- IoException occurred" , error);
                cb.onIOException(error);
            }
        };

        RequestParams<PostRequest,PostResponse> params = new RequestParams.Builder<PostRequest,PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(req)
                .setResponseCallback(interceptor)
                .setResponseTypeClass(PostResponse.class)
                .build();
        apiDispatcher.dispatch(params);
    }

}
