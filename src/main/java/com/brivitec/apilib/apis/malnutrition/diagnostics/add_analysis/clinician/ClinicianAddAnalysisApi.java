/*
 * Sends a clinician's analysis to the server and hands the result back through a callback. The
 * Activity constructor builds settings from the Activity and uses one static dispatcher shared by
 * all such instances. The other constructor takes any settings and dispatcher, so other
 * implementations can be supplied. Each callApi call reads the URL and token from settings, packs
 * them with the request into a POST RequestParams and passes it to the dispatcher.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddAnalysisApi {
    private final static String TAG = ClinicianAddAnalysisApi.class.getSimpleName();
    // PROD FACTORIES
    private final static ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Default PROD CONSTRUCTOR
     */
    public ClinicianAddAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianAddAnalysisApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return this.apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }


    /**
     * The URL and active token are read on each call rather than stored, so a token that changes
     * between calls is used. ServerClinicianDiagnosis.class tells the dispatcher what type
     * responseCallback receives.
     */
    public void callApi(PostRequest postRequest, final ResponseCallback<ServerClinicianDiagnosis> responseCallback) {
        this.apiDispatcher.dispatch(
            new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerClinicianDiagnosis.class)
                .setToken(this.apiSettings.getActiveToken())
                .build()
        );
    }
}
