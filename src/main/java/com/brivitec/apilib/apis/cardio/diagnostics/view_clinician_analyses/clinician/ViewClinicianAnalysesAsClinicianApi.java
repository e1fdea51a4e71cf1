package com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

/**
 * Implements POST request for clinician to view clinician analyses.
 * <pre>
 * {@code
 * ViewClinicianAnalysesAsClinicianApi api = new ViewClinicianAnalysesAsClinicianApi (activity);
 * PostRequest request = new PostRequest.Builder ()
 *  .setPatientIds(patientIds)
 *  .setUserGroupIds(usergroupIds)
 *  .createPostRequest ();
 *
 * ResponseCallback<PostResponse> callback = object : ResponseCallback<PostResponse> {
 *     override fun onSuccess(response: PostResponse?) {
 *         // take action on success
 *     }
 *
 *       override fun onFailure(errorInfo: ErrorInfo?) {
 *          // take action on error
 *       }
 *   }
 * api.callApi(request, callback);
 * }
 * </pre>
 */
public class ViewClinicianAnalysesAsClinicianApi {
    /**
     * Shared by every instance of this class; the one-argument constructor passes it in rather
     * than creating a new dispatcher.
     */
    private static final ApiDispatcher<PostRequest, PostResponse> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ViewClinicianAnalysesAsClinicianApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }


    /**
     * Takes settings and dispatcher from the caller so another dispatcher can be supplied. The
     * activity argument is not stored.
     */
    public ViewClinicianAnalysesAsClinicianApi(ApiSettingsIFace apiSettings,
                                               ApiDispatcherIFace apiDispatcher,
                                               Activity activity) {
        this.apiSettings = apiSettings;
        this.apiDispatcher = apiDispatcher;
    }

    private String url() {
        // This path has no leading slash and is passed to getApiUrl as written.
        return apiSettings.getApiUrl("diagnostics/view_clinician_analyses/clinician/");
    }

    /**
     * URL and active token are read at call time, not construction time, so the next request uses
     * whatever token is active then.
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
