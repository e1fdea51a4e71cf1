/*
 * Sends a clinician's label edit for a diagnostic measurement as a POST and delivers the server
 * reply, typed as ServerDiagnosticMeasurement, to a callback. Settings supply the endpoint URL and
 * bearer token, and a dispatcher carries out the request. The short constructor wires in
 * ApiSettings built from the Activity and the shared static dispatcher. The long constructor takes
 * both as interfaces.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianEditLabelApi {
    private static final String TAG = "ClinicianEditLabelApi";
    /**
     * A static dispatcher, so every instance made with the short constructor reuses this one
     * object.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianEditLabelApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    public ClinicianEditLabelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    /**
     * The URL and token are looked up at dispatch time rather than cached in the instance.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
