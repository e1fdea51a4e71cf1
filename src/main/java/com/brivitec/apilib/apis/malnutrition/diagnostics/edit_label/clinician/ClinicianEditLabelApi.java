/*
 * Sends a label edit as an authenticated POST to the clinician edit-label endpoint and parses the
 * reply as a ServerDiagnosticMeasurement for the callback. The request type is the PostRequest of
 * this same package, not the add-measurement one, even though both APIs share the response type.
 * Settings and dispatcher are either injected or defaulted from the activity, and the URL and
 * token are read on each call.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.edit_label.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianEditLabelApi {
    // ============================== class constants & variables ====================================
    private static final String TAG = ClinicianEditLabelApi.class.getSimpleName();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Shared by all instances built with the Activity constructor; its type parameters bind it to
     * this package's PostRequest.
     */
    private static final ApiDispatcher<PostRequest,ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    // ============================== constructor ====================================
    public ClinicianEditLabelApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Only the settings and the dispatcher are kept; the activity argument is not used here.
     */
    public ClinicianEditLabelApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher,Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ============================== setters and getters ====================================
    private String url() {
        return this.apiSettings.getApiUrl("diagnostics/edit_label/clinician/");
    }

    // ============================== public functions ====================================
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // Each call builds a new RequestParams, so nothing from an earlier request carries over.
        this.apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }
}
