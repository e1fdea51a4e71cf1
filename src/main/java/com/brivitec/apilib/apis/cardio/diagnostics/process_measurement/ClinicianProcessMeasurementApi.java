/*
 * Asks the server to process one or more clinician measurements and returns a PWAResultWithReport
 * through an asynchronous callback. The request is a PostRequest carrying measurement ids, a user
 * group id and an analysis type, built with its Builder before callApi is invoked. Settings supply
 * the endpoint URL and the active token on every call, and the dispatcher performs the POST and
 * routes the parsed result or error to the callback.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.process_measurement;

import android.app.Activity;

import com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results.PWAResultWithReport;
import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianProcessMeasurementApi {

    private static final String TAG = "ClinicianProcessMeasurementApi";
    /**
     * Static and shared by all Activity-built instances. It is typed with PWAResultWithReport to
     * match the response class given to the builder.
     */
    private static final ApiDispatcher<PostRequest, PWAResultWithReport> prodDispatcher
            = new ApiDispatcher<PostRequest, PWAResultWithReport>();

    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;

    public ClinicianProcessMeasurementApi(Activity context) {
        this(new ApiSettings(context), prodDispatcher, context);
    }

    /**
     * Test and custom callers pass their own settings and dispatcher here; the Activity
     * constructor delegates to this one.
     */
    public ClinicianProcessMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity context) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        return apiSettings.getApiUrl("/diagnostics/process_measurement/clinician/");
    }

    /**
     * The response type given to the builder is PWAResultWithReport, matching the callback, so the
     * dispatcher parses the body into that class.
     */
    public void callApi(PostRequest postData, ResponseCallback<PWAResultWithReport> responseCallback) {
        apiDispatcher.dispatch(new RequestParams.Builder()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(postData)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(PWAResultWithReport.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }

}
