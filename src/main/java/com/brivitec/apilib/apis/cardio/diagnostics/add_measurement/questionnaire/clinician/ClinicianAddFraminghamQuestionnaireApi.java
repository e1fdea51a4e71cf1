/*
 * Posts a clinician-entered questionnaire to the server's add-measurement endpoint and delivers
 * the parsed ServerDiagnosticMeasurement to a caller-supplied callback without blocking. The
 * Activity constructor builds settings from that Activity and reuses one dispatcher held by the
 * class, while the three-argument constructor accepts any settings and dispatcher implementations.
 * Each callApi call asks the settings for the URL and the active token at that moment, so the
 * request carries whatever token is current when it is sent.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * A simple interface for communicating asynchronously with the add measurement API on the server.
 * */
public class ClinicianAddFraminghamQuestionnaireApi {

    private static final String TAG = "ClinicianAddFraminghamQuestionnaireApi";
    /**
     * Created once per class load and shared by every instance made through the Activity
     * constructor, so those instances all send through the same dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<PostRequest, ServerDiagnosticMeasurement>();
    final ApiDispatcherIFace apiDispatcher;
    final ApiSettingsIFace apiSettings;


    public ClinicianAddFraminghamQuestionnaireApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianAddFraminghamQuestionnaireApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/questionnaire/clinician/");
    }

    /**
     * The response class passed to the builder must match the callback's type parameter, because
     * it tells the dispatcher what to parse the response body into.
     */
    public void callApi(PostRequest postData, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postData)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
