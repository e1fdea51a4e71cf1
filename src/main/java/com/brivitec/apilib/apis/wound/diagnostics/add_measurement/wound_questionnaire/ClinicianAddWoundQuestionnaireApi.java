/*
 * Sends a wound questionnaire measurement to the server as a POST carrying the active token, with
 * ServerDiagnosticMeasurement as the expected response type. The settings object supplies both the
 * endpoint URL and the token, and the dispatcher does the sending. Every instance built from an
 * Activity shares one static dispatcher.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddWoundQuestionnaireApi {
    private static final String TAG = "ClinicianAddWoundQuestionnaireApi"; // for logging purpose

    // region Shared dispatcher used by the activity constructor
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher =
        new ApiDispatcher<>();
    // endregion

    private final ApiDispatcherIFace apiDispatcher;
    private final ApiSettingsIFace apiSettings;

    // region Constructors
    public ClinicianAddWoundQuestionnaireApi(final Activity activity) {
        // Production path: settings are built from the activity, and the shared static dispatcher
        // is used, so every instance made this way dispatches through one object.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Accepts any settings and dispatcher implementations, so the endpoint can be driven without
     * the static dispatcher.
     */
    public ClinicianAddWoundQuestionnaireApi(final ApiSettingsIFace apiSettings,
                                             final ApiDispatcherIFace apiDispatcher, final Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }
    // endregion

    private String url() {
        // Only the path is fixed here; the settings object resolves it into the URL that is
        // actually requested.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/wound_questionnaire/clinician/");
    }

    /**
     * The URL and token are read from the settings on every call, so a token change between calls
     * applies to the next request. The method returns nothing, and the outcome reaches the caller
     * only through responseCallback.
     */
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        this.apiDispatcher.dispatch(
            new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(request)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
