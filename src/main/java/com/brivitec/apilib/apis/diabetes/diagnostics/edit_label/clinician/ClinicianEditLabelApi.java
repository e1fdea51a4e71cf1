/*
 * Sends an authenticated POST to the clinician edit-label endpoint and delivers the reply, typed
 * as ServerDiagnosticMeasurement, to a caller's callback. The settings and dispatcher are fixed at
 * construction. On each call, callApi takes the address and token from the settings and hands one
 * RequestParams bundle to the dispatcher.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class ClinicianEditLabelApi {

    private static final String TAG = ClinicianEditLabelApi.class.getSimpleName();
    /**
     * Static, so every instance made with the Activity constructor shares this one dispatcher.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher =
            new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianEditLabelApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Lets a caller supply other settings and dispatcher implementations in place of the
     * production ones.
     */
    public ClinicianEditLabelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    /**
     * The token is read from the settings on each call, so a token set after construction is still
     * the one sent.
     */
    public void callApi(PostRequest request, ResponseCallback<ServerDiagnosticMeasurement> callback) {

        RequestParams<PostRequest, ServerDiagnosticMeasurement> params = new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build();
        apiDispatcher.dispatch(params);
    }

}
