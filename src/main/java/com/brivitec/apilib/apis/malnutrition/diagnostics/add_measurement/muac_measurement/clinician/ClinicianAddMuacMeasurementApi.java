/*
 * Posts a clinician's MUAC (circumference) measurement and returns the stored
 * ServerDiagnosticMeasurement through a callback. The Activity constructor builds ApiSettings from
 * the Activity and uses a static dispatcher shared by all instances made that way. The second
 * constructor takes any settings and dispatcher implementation. Each callApi call builds a POST
 * RequestParams from the request, the callback and the current URL and token, and hands it to the
 * dispatcher.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddMuacMeasurementApi {
    private final static String TAG = ClinicianAddMuacMeasurementApi.class.getSimpleName();
    // PROD FACTORIES
    private final static ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Default PROD CONSTRUCTOR
     */
    public ClinicianAddMuacMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianAddMuacMeasurementApi(ApiSettingsIFace apiSettings, ApiDispatcherIFace apiDispatcher, Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The settings resolve this path against their base URL on every call.
     */
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/muac/");
    }


    /**
     * The token is read from the settings when the request is dispatched, so a token changed after
     * construction is still used. The response arrives as a ServerDiagnosticMeasurement, whose
     * muac part holds the stored value.
     */
    public void callApi(PostRequest postRequest, final ResponseCallback<ServerDiagnosticMeasurement> responseCallback) {
        this.apiDispatcher.dispatch(
            new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(postRequest)
                .setResponseCallback(responseCallback)
                .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                .setToken(this.apiSettings.getActiveToken())
                .build()
        );
    }
}
