/*
 * Sends a clinician's spirometry measurement to the server as a POST and hands the parsed
 * ServerDiagnosticMeasurement to the caller's callback. Each instance holds a settings object and
 * a dispatcher. On every call, callApi reads the URL and the active token from the settings, then
 * gives a RequestParams bundle to the dispatcher. All instances made from an Activity share one
 * static dispatcher, while the second constructor lets other settings and dispatchers be supplied.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician;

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
 *
 * API call that interacts with the add_spirometry clinician endpoint.
 *
 * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.ClinicianAddSpirometryApi
 * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement
 */
public class ClinicianAddSpirometryApi {
    private static final String TAG = ClinicianAddSpirometryApi.class.getSimpleName();
    /**
     * One dispatcher for the whole process, shared by every instance built through the Activity
     * constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();


    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddSpirometryApi(Activity ctx) {
        this(new ApiSettings(ctx), prodDispatcher, ctx);
    }

    /**
     * Neither argument is checked here, so a null settings or dispatcher only shows up as a
     * NullPointerException when callApi dereferences it.
     */
    public ClinicianAddSpirometryApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity ctx) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // just creates the url.
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/spirometry_test/clinician/");
    }

    /**
     * The end point for the Api Call.
     *
     * @param req The request parameters
     * @param responseCallback The response callback.
     *
     * @see PostRequest
     * @see ResponseCallback
     */
    public void callApi(PostRequest req, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        // The token and URL are read at call time rather than at construction, so a token that
        // changes between calls is picked up by the next call.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(req)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
