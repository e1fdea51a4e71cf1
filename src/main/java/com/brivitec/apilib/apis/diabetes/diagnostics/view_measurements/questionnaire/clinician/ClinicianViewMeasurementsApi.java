/*
 * Retrieves clinician measurements by POSTing a PostRequest to the view-measurements endpoint and
 * passing the reply, typed as PostResponse, to a callback. url() takes its base from the settings,
 * and callApi adds the settings' active token, read at call time. The dispatcher fixed at
 * construction then sends the bundle.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewMeasurementsApi {

    private static final String TAG = ClinicianViewMeasurementsApi.class.getSimpleName();
    /**
     * One shared production dispatcher, held statically for every instance made from an Activity.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher =
            new ApiDispatcher<PostRequest, PostResponse>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianViewMeasurementsApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Accepts any settings and dispatcher implementations, replacing the production ones used by
     * the Activity constructor.
     */
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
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
        // callApi returns nothing; results arrive through the callback inside params.
        apiDispatcher.dispatch(params);
    }

}
