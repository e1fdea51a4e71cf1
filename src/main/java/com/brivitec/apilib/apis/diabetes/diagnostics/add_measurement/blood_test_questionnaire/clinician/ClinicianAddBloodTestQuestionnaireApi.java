/*
 * Sends a blood test questionnaire measurement to its clinician endpoint as an authenticated POST
 * and hands back a ServerDiagnosticMeasurement through the caller's callback. The URL and token
 * come from the settings object each time callApi runs. The Activity constructor uses ApiSettings
 * built from that Activity and a dispatcher that all such instances share. The three-argument
 * constructor accepts any settings and dispatcher, such as substitutes.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddBloodTestQuestionnaireApi {

    private static final String TAG = "ClinicianAddBloodTestQuestionnaireApi";


    /**
     * Static, so every instance created from an Activity uses this same dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddBloodTestQuestionnaireApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    public ClinicianAddBloodTestQuestionnaireApi(ApiSettingsIFace settings, ApiDispatcherIFace dispatcher, Activity ctx) {
        this.apiSettings = settings;
        this.apiDispatcher = dispatcher;
    }

    /**
     * The relative path starts with a slash, and the settings expand it into the full URL.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/blood_test_questionnaire/clinician/");
    }

    /**
     * The token is read at dispatch time. The request goes out as given, and the reply or failure
     * comes back only via the callback.
     */
    public void callApi(
            PostRequest request,
            ResponseCallback<ServerDiagnosticMeasurement> callback) {
        apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(url())
                        .setRequest(request)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(apiSettings.getActiveToken())
                        .build()
        );
    }


}
