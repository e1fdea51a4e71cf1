/*
 * Sends a clinician's blood test questionnaire as a POST request and hands the parsed reply to the
 * caller's callback. The settings object supplies both the full URL and the auth token. The
 * dispatcher carries out the request, and both can be swapped through the second constructor.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

/**
 * Client for posting a clinician's pulmonary blood test questionnaire. The reply is parsed into
 * ServerDiagnosticMeasurement, the type from the questionnaire package.
 */
public class ClinicianAddBloodTestQuestionnaireApi {
    private static final String TAG = ClinicianAddBloodTestQuestionnaireApi.class.getSimpleName();
    /**
     * Static, so every instance built with the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddBloodTestQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets a caller, such as a test, supply its own settings and dispatcher in place of
     * ApiSettings and the shared production dispatcher.
     */
    public ClinicianAddBloodTestQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/blood_test_questionnaire/clinician/");
    }

    /**
     * The URL and the active token are read from the settings on each call, so a token changed
     * between calls is used by the next request. The result comes back only through the callback.
     */
    public void callApi(PostRequest postRequest, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postRequest)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
