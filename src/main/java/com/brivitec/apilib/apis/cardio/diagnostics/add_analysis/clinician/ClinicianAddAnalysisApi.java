/*
 * Submits clinician labels for a set of measurements by posting a clinician PostRequest to the
 * diagnostics/add_analyses/clinician path, expecting a ServerClinicianDiagnosis back through the
 * callback. The activity constructor creates ApiSettings and reuses one dispatcher stored
 * statically for the class. The documented constructor accepts any settings and dispatcher
 * implementation. Each callApi asks the settings for the URL and the active token at that moment,
 * so a token set after construction is still used.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcher;
import com.brivitec.apilib.apis.common.ApiDispatcherIFace;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ApiSettingsIFace;
import com.brivitec.apilib.apis.common.HTTP_METHOD;
import com.brivitec.apilib.apis.common.RequestParams;
import com.brivitec.apilib.apis.common.ResponseCallback;

public class ClinicianAddAnalysisApi {
    private static final String TAG = ClinicianAddAnalysisApi.class.getSimpleName();
    /**
     * Typed for ServerClinicianDiagnosis replies and shared by all instances built with the
     * activity constructor.
     */
    private static final ApiDispatcher<PostRequest, ServerClinicianDiagnosis> prodDispatcher = new ApiDispatcher<>();
    private final ApiSettingsIFace apiSettings;
    private final ApiDispatcherIFace apiDispatcher;

    public ClinicianAddAnalysisApi(Activity activity) {
        this(new ApiSettings(activity), prodDispatcher, activity);
    }

    /**
     @param dispatcher - sends the request and delivers the response to the callback
     @param mainActivity - activity object
     @param s - settings providing the api url and the active token
     */
    public ClinicianAddAnalysisApi(ApiSettingsIFace s, ApiDispatcherIFace dispatcher, Activity mainActivity) {
        this.apiSettings = s;
        this.apiDispatcher = dispatcher;
    }

    private String url(){
        return this.apiSettings.getApiUrl("diagnostics/add_analyses/clinician/");
    }

    public void callApi(final PostRequest request,
                        final ResponseCallback<ServerClinicianDiagnosis> cb){
        apiDispatcher.dispatch(new RequestParams.Builder<PostRequest, ServerClinicianDiagnosis>()
                .setMethod(HTTP_METHOD.POST)
                .setUrl(this.url())
                .setRequest(request)
                .setResponseCallback(cb)
                .setResponseTypeClass(ServerClinicianDiagnosis.class)
                .setToken(this.apiSettings.getActiveToken())
                .build());
    }

}
