/*
 * Posts to the clinician questionnaire view-analyses endpoint, sending this package's PostRequest
 * and passing the reply, parsed as PostResponse, to the given callback. The Activity constructor
 * uses ApiSettings over the activity and the class-wide static dispatcher. The three-argument
 * constructor takes injected settings and a dispatcher, for example in tests. Each callApi reads
 * the endpoint URL and the active token from the settings when it runs.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianViewAnalysesApi {
    // ============================== class constants & variables ====================================
    private static final ApiDispatcher<PostRequest,PostResponse> prodDispatcher = new ApiDispatcher<>();
    private static final String TAG = ClinicianViewAnalysesApi.class.getSimpleName();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    // ============================== constructor ====================================
    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * The activity parameter is accepted but not stored.
     */
    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher,Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ============================== setters and getters ====================================
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/");
    }

    // ============================== public functions ====================================
    public void callApi(final PostRequest request, final ResponseCallback<PostResponse> callback) {
        // PostResponse.class is passed so the dispatcher knows which type to parse the reply into
        // before handing it to the callback.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
