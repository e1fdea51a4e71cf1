/*
 * Sends a clinician's label change for a diagnostic measurement as an asynchronous POST and
 * returns the updated ServerDiagnosticMeasurement through the given callback. Instances built from
 * an Activity get fresh settings and a dispatcher shared by the whole class, and other callers can
 * inject both through the second constructor. The endpoint URL and the bearer token are resolved
 * from the settings on each call rather than stored.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.edit_label.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianEditLabelApi {

    private static final String TAG = "ClinicianEditLabelApi";
    /**
     * Shared across all instances made with the Activity constructor; its type parameters match
     * the request and response classes used in callApi.
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher
            = new ApiDispatcher<PostRequest, ServerDiagnosticMeasurement>();

    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;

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
     * Nothing is returned here; success or failure reaches the caller only through
     * responseCallback, after dispatch hands the request off.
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
