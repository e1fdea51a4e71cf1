/*
 * Posts to the endpoint for viewing clinician analyses as a clinician, sending this package's
 * PostRequest and delivering a parsed PostResponse to the caller's callback. It is wired like the
 * other clinician APIs: by default it uses a shared static dispatcher and ApiSettings built from
 * the activity, and the three-argument constructor takes injected implementations instead. The URL
 * and token are resolved when callApi runs, not at construction.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ViewClinicianAnalysesAsClinicianApi {
    /**
     * Static, so one dispatcher serves every object created through the Activity constructor.
     */
    private static final ApiDispatcher<PostRequest,PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    // ============================== constructor ====================================
    public ViewClinicianAnalysesAsClinicianApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Stores only the settings and the dispatcher; the activity argument is not used.
     */
    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher,Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ============================== setters and getters ====================================
    private String url() {
        return this.apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    // ============================== public functions ====================================
    public void callApi(final PostRequest request, final ResponseCallback<PostResponse> callback) {
        // A new RequestParams is built per call, and PostResponse.class tells the dispatcher which
        // type to hand to the callback.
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
