/*
 * Sends a clinician's PWA measurement to the server as a POST to a fixed relative path. The target
 * address is resolved through the settings object, and the request goes out through a dispatcher.
 * Callers build a PostRequest, prepare its measurement for upload, and pass it to callApi. The
 * result comes back through the given callback typed as ServerDiagnosticMeasurement. Settings and
 * dispatcher can be supplied from outside, while the Activity constructor falls back to production
 * defaults.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician;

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
 * The implementation does not validate Metadata tree and values, assumes 'everything is in order'.
 *
 */
public class ClinicianAddPwaMeasurementApi {
    private static final String TAG = ClinicianAddPwaMeasurementApi.class.getSimpleName();


    /**
     * One dispatcher shared by every instance created through the Activity constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddPwaMeasurementApi(Activity hostActivity) {
        this(new ApiSettings(hostActivity), prodDispatcher, hostActivity);
    }

    /**
     * Lets callers supply their own settings and dispatcher, for example test doubles, in place of
     * the production ones.
     */
    public ClinicianAddPwaMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity hostActivity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }


    private String url() {
        // The path is relative, and apiSettings turns it into the full address on each call.
        return apiSettings.getApiUrl("/diagnostics/add_measurement/pwa/clinician/");
    }

    /**
     * The URL and the active token are read again on every call, so a token change in the settings
     * applies to the next request. reqObj is sent as the request body unchanged.
     */
    public void callApi(PostRequest reqObj, ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(reqObj)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(apiSettings.getActiveToken())
                .build()
        );
    }


}
