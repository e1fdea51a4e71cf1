package com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * End point to request measurement results including a report for a single measurement.
 * Implements POST request for clinician to view measurement results.
 * <pre>
 * {@code
 * ClinicianViewMeasurementResultsApi api = new ClinicianViewMeasurementResultsApi (activity);
 * PostRequest request = new PostRequest.Builder ()
 *      .setUsergroupId(usergroupId)
 *      .setDiagnosticMeasurementId(diagnosticMeasurementId)
 *      .createPostRequest ();
 *
 * ResponseCallback<PostResponse> callback = object : ResponseCallback<PostResponse> {
 *     override fun onSuccess(response: PostResponse?) {
 *          // take action on success
 *     }
 *
 *     override fun onFailure(errorInfo: ErrorInfo?) {
 *          // take action on error
 *     }
 * }
 * api.callApi(request, callback);
 * }
 * </pre>
 */
public class ClinicianViewMeasurementResultsApi {
    private static final String TAG = "ClinicianViewMeasurementResultsApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Shared by every instance and typed to this package's PostRequest and PostResponse, which
     * differ from the same-named classes in other endpoint packages.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    public ClinicianViewMeasurementResultsApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Takes settings and dispatcher from the caller so another dispatcher can be supplied. The
     * activity argument is not stored.
     */
    public ClinicianViewMeasurementResultsApi(ApiSettingsIFace apiSettings,
                                              ApiDispatcherIFace apiDispatcher,
                                              Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The path goes to getApiUrl exactly as written, with its leading slash.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurement_results/clinician/");
    }

    /**
     * URL and active token are read on each call. On success the callback gets a PostResponse; its
     * results come from getResults.
     */
    public void callApi(PostRequest request,
                        ResponseCallback<PostResponse> callback) {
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
