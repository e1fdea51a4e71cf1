/*
 * Posts a clinician's scale measurement to the add-measurement scale endpoint and returns the
 * server's ServerDiagnosticMeasurement through a ResponseCallback. The Activity constructor wraps
 * the activity in ApiSettings and uses a static dispatcher that every instance built that way
 * shares. The three-argument constructor accepts any settings and dispatcher implementations, so
 * either can be swapped out in tests. callApi builds a fresh RequestParams on every call and reads
 * the URL and the active token from the settings at that moment.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;

public class ClinicianAddScaleMeasurementApi {
    // ============================== class constants & variables ====================================
    private static final String TAG = ClinicianAddScaleMeasurementApi.class.getSimpleName();

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    /**
     * Created once when the class loads and passed in by the Activity constructor, so every
     * instance built that way dispatches through this same object.
     */
    private static final ApiDispatcher<PostRequest,ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    // ============================== constructor ====================================
    public ClinicianAddScaleMeasurementApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * The activity argument is not kept here; only the settings and the dispatcher are stored.
     */
    public ClinicianAddScaleMeasurementApi(ApiSettingsIFace apiSettings,ApiDispatcherIFace apiDispatcher,Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ============================== setters and getters ====================================
    private String url() {
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/scale/");
    }

    // ============================== public functions ====================================
    public void callApi(final PostRequest request, final ResponseCallback<ServerDiagnosticMeasurement> callback) {
        // The token is fetched on each call rather than cached, so a token stored in the settings
        // after construction is used by the next request.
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
