/*
 * Sends a clinician registration request as a POST to the endpoint that the settings object
 * resolves. submitRegistration packs the caller's request body and callback, the resolved URL, the
 * response class and the settings' active token into RequestParams. It then hands them to the
 * dispatcher. The one-argument constructor builds settings from the activity and uses a dispatcher
 * shared by every such instance, while the three-argument constructor lets callers supply their
 * own settings and dispatcher.
 */
package com.brivitec.apilib.apis.auth.registration_request.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianRegRequestApi {

    private static final String TAG = ClinicianRegRequestApi.class.getSimpleName();
    /**
     * Static, so every instance built through the one-argument constructor shares this one
     * dispatcher.
     */
    private static final ApiDispatcher<PostRequest,PostResponse> prodDispatcher = new ApiDispatcher<>();

    private final Activity activity;
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Resolved on each call, so a change to the settings' URLs takes effect on the next
     * submission.
     */
    private String url(){return apiSettings.getApiUrl(apiSettings.getClinicianRegRequestUrl());}

    public ClinicianRegRequestApi(Activity activity){
        this(new ApiSettings(activity),prodDispatcher, activity );
    }

    public ClinicianRegRequestApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.activity = activity;
        this.apiDispatcher = apiDispatcher;
    }

    public void submitRegistration(PostRequest req, ResponseCallback<PostResponse> cb) {

        // The token is read when the request is built, so it is whatever token the settings hold
        // at this moment.
        RequestParams<PostRequest,PostResponse> params = new RequestParams.Builder<PostRequest,PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(req)
                .setResponseCallback(cb)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(params);
    }

}
