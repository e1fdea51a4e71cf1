/*
 * Posts a depression questionnaire measurement to its clinician endpoint and delivers the server's
 * ServerDiagnosticMeasurement to the callback. The response type is shared with the other
 * add-measurement APIs. Each callApi call asks the settings for the full URL and the active token,
 * then hands one POST description to the dispatcher. Activity-based construction reuses a static
 * dispatcher, while the other constructor takes the settings and dispatcher from the caller.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddDepressionQuestionnaireApi {

    private static final String TAG = "ClinicianAddDepressionQuestionnaireApi";


    /**
     * Shared by every instance built with the Activity constructor, since it is static.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddDepressionQuestionnaireApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    public ClinicianAddDepressionQuestionnaireApi(ApiSettingsIFace settings, ApiDispatcherIFace dispatcher, Activity ctx) {
        this.apiSettings = settings;
        this.apiDispatcher = dispatcher;
    }

    /**
     * The settings resolve this slash-prefixed relative path into the complete endpoint URL.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/depression_questionnaire/clinician/");
    }

    /**
     * No result is returned here. The callback receives the parsed measurement, and the token used
     * is whichever one is active at this moment.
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
