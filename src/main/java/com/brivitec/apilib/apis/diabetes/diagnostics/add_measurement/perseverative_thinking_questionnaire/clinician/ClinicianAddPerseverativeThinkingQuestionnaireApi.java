package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

/**
 * <p>
 *     This class is a wrapper for the API endpoint "/diagnostics/add_measurement/perseverative_thinking_questionnaire/clinician/"<br>
 *     It does not listen for any events. You tell it to make a call to the endpoint and it will. Any problems are reported back to
 *     you when you tell it to make the request.
 *
 */
public class ClinicianAddPerseverativeThinkingQuestionnaireApi {
    private static final String TAG = "ClinicianAddPerseverativeThinkingQuestionnaireApi";

    /**
     * Production ApiDispatcher instance
     */
    private static final ApiDispatcher<PostRequest, ServerDiagnosticMeasurement> prodDispatcher = new ApiDispatcher<>();

    final ApiSettingsIFace apiSettings;
    final ApiDispatcherIFace apiDispatcher;


    public ClinicianAddPerseverativeThinkingQuestionnaireApi(Activity activity) {
        // Every instance built from an Activity shares the one static production dispatcher; only
        // the settings object is new per instance.
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * This constructor can be used by tests or other classes to inject the class' dependencies
     *
     * @param apiSettings   instance to be used
     * @param apiDispatcher instance to be used
     */
    public ClinicianAddPerseverativeThinkingQuestionnaireApi(ApiSettingsIFace apiSettings,
                                                             ApiDispatcherIFace apiDispatcher,
                                                             Activity activity) {
        // Neither dependency is checked for null; a null here fails only when callApi runs.
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    // ====================================================================
    // PUBLIC FUNCTIONS
    // ====================================================================
    /**
     * @return url to tell server to add diagnostic measurement, for Described in
     * "com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.ClinicianAddPerseverativeThinkingQuestionnaireApi"
     */
    private String url() {
        // Only the endpoint path is fixed here; the rest of the URL is whatever
        // apiSettings.getApiUrl builds.
        return this.apiSettings.getApiUrl("/diagnostics/add_measurement/perseverative_thinking_questionnaire/clinician/");
    }

    /**
     * Take ClinicianAddPerseverativeThinkingQuestionnaireApi request and respond back with internal standardized format
     * so that user of the API can understand and react properly to whatever happens.
     *
     * @param measurement API call request
     * @param callback API call response interpreter
     */
    public void callApi(PostRequest measurement, ResponseCallback<ServerDiagnosticMeasurement> callback){
        // The token is read at call time, not at construction, so a token changed in settings
        // after this object is built is still used. The reply is read as
        // ServerDiagnosticMeasurement from the questionnaire package, the same type the other
        // add-measurement endpoints return.
        this.apiDispatcher.dispatch(
                new RequestParams.Builder<PostRequest, ServerDiagnosticMeasurement>()
                        .setMethod(HTTP_METHOD.POST)
                        .setUrl(this.url())
                        .setRequest(measurement)
                        .setResponseCallback(callback)
                        .setResponseTypeClass(ServerDiagnosticMeasurement.class)
                        .setToken(this.apiSettings.getActiveToken())
                        .build()
        );

    }
}
