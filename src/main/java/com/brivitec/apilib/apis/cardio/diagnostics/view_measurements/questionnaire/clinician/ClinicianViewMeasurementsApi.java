package com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * End point to request diagnostic measurements.
 *
 * Implements POST request for clinician to view measurements.
 * <pre>
 * {@code
 * ClinicianViewMeasurementsApi api = new ClinicianViewMeasurementsApi (activity);
 * PostRequest request = new PostRequest.Builder ()
 *      .setUserGroupId(userGroupId)
 *      .setPatientId(patientId)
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
public class ClinicianViewMeasurementsApi {
    private static final String TAG = "ClinicianViewMeasurementsApi";

    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;
    /**
     * Shared by every instance of this class; the one-argument constructor passes it in rather
     * than creating a new dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();

    public ClinicianViewMeasurementsApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     * Takes settings and dispatcher from the caller so another dispatcher can be supplied. The
     * activity argument is not stored.
     */
    public ClinicianViewMeasurementsApi(ApiSettingsIFace apiSettings,
                                        ApiDispatcherIFace apiDispatcher,
                                        Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * The path goes to getApiUrl as written, with its leading slash. It has no questionnaire
     * segment even though this class is in a questionnaire package.
     */
    private String url() {
        return apiSettings.getApiUrl("/diagnostics/view_measurements/clinician/");
    }

    /**
     * Reads the URL and active token on every call, so a token change after construction applies
     * to the next request.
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
