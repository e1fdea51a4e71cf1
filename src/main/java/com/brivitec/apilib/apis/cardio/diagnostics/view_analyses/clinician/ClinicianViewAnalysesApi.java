/*
 * Sends a clinician's view-analyses query as an authenticated POST and hands the parsed
 * PostResponse to the caller's callback. The constructors fix which settings and dispatcher an
 * instance uses. Each callApi then resolves the endpoint URL through the settings, reads the
 * active token, and packs both with the request and callback into RequestParams for the
 * dispatcher. The one-argument constructor shares one static dispatcher across all instances. The
 * three-argument constructor lets a caller pass in its own settings and dispatcher.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * Implements POST request for clinician to view analyses.
 * <pre>
 * {@code
 * ClinicianViewAnalysesApi api = new ClinicianViewAnalysesApi (activity);
 * PostRequest request = new PostRequest.Builder ()
 *      .setPatientIds(patientIds)
 *      .setUsergroupIds(usergroupIds)
 *      .setMeasurementIds(measurementIds)
 *      .setServerDiagnosisIds(serverDiagnosisIds)
 *      .createPostRequest ();
 *
 * ResponseCallback<PostResponse> callback = object : ResponseCallback<PostResponse> {
 *     override fun onSuccess(response: PostResponse?) {
 *         // take action on success
 *     }
 *
 *     override fun onFailure(errorInfo: ErrorInfo?) {
 *         // take action on error
 *     }
 * }
 * api.callApi(request, callback);
 * }
 * </pre>
 */
public class ClinicianViewAnalysesApi {
    private static final String TAG = "ClinicianViewAnalysesApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Static, so every instance built from an Activity dispatches through this same object.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    public ClinicianViewAnalysesApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    public ClinicianViewAnalysesApi(ApiSettingsIFace apiSettings,
                                    ApiDispatcherIFace apiDispatcher,
                                    Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The path is turned into a full URL by the settings on every call rather than once in the
     * constructor.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_analyses/questionnaire/clinician/");
    }

    public void callApi(PostRequest request,
                        ResponseCallback<PostResponse> callback) {
        // The token is read when callApi runs, so each request carries whichever token is active
        // at that moment. PostResponse.class tells the dispatcher which type to build for the
        // callback.
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, PostResponse>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(url())
                .setRequest(request)
                .setResponseCallback(callback)
                .setResponseTypeClass(PostResponse.class)
                .setToken(apiSettings.getActiveToken())
                .build());
    }
}
