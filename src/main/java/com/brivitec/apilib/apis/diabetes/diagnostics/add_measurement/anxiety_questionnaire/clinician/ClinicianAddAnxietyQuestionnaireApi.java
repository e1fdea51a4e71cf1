/*
 * Posts an anxiety questionnaire measurement to its clinician endpoint and passes the server's
 * ServerDiagnosticMeasurement to the callback. That response type is shared with the other
 * add-measurement APIs. The settings give both the full URL and the active token, and callApi
 * reads them on every call rather than caching them. The Activity constructor wires in the class's
 * static dispatcher, and the three-argument constructor lets callers supply their own.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianAddAnxietyQuestionnaireApi {

    private static final String TAG = "ClinicianAddAnxietyQuestionnaireApi";


    /**
     * One dispatcher for the class, shared by every instance built from an Activity.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<>();
    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddAnxietyQuestionnaireApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    public ClinicianAddAnxietyQuestionnaireApi(ApiSettingsIFace settings, ApiDispatcherIFace dispatcher, Activity ctx) {
        this.apiSettings = settings;
        this.apiDispatcher = dispatcher;
    }

    /**
     * The settings turn this relative path, which starts with a slash, into the full endpoint URL.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/add_measurement/anxiety_questionnaire/clinician/");
    }

    /**
     * A new RequestParams is built per call, and nothing is returned, so the outcome arrives only
     * through the callback.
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
