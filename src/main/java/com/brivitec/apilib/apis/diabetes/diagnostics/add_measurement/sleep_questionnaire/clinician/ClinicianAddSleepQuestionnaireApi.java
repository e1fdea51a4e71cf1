/*
 * Sends a sleep-questionnaire measurement to the server as a POST and hands the parsed
 * ServerDiagnosticMeasurement reply to a callback. A caller builds the object, usually through the
 * Activity-only constructor that supplies ApiSettings and the shared dispatcher, then calls
 * callApi once per request.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddSleepQuestionnaireApi {

    private static final String TAG = "ClinicianAddSleepQuestionnaireApi";

    /**
     * Static, so every object made through the Activity-only constructor shares this one
     * dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddSleepQuestionnaireApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets a caller pass its own settings and dispatcher in place of the defaults.
     */
    public ClinicianAddSleepQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/sleep_questionnaire/clinician/");
    }

    /**
     * Builds the URL and reads the active token on every call, so a token changed between two
     * calls is used by the later one. Nothing is returned; the reply reaches the caller only
     * through callback.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build()
        );
    }

}
