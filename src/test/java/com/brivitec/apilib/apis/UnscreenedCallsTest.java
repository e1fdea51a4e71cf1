/*
 * Exercises apilib API classes that no screen calls, all through one reflective helper. call finds
 * the class's public callApi method and parses a JSON string into that method's first parameter
 * type with ApiDispatcherUtils.GSON. It then invokes the method with a callback and waits for
 * onDone before asserting that onSuccess delivered a reply. setUp starts the server, runs logIn
 * and builds a bare Activity that every API constructor receives, and tearDown passes the server
 * to end(). The test chains two anonymous calls through an analysis identity, then sends one
 * shared id JSON to fourteen clinician APIs across four families.
 */
package com.brivitec.apilib.apis;

import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * The apilib calls no screen makes (analyses, results, views of analyses, per family): each reaches
 * the stand-in and its reply comes back parsed into the call's response class.
 */
@RunWith(RobolectricTestRunner.class)
public class UnscreenedCallsTest {
    private StubServer server;
    private Activity a;

    @Before
    public void setUp() throws Exception {
        // start() comes from the static Stand import; its server is kept only so tearDown can hand
        // it to end().
        server = start();
        logIn(CloudLoginActivity.class);
        // A plain Activity serves as the context every API constructor takes; setup() drives it
        // through its lifecycle up to resume.
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        end(server);
    }

    /** Calls api.callApi with the request parsed from json, waits, and returns the parsed reply. */
    private static Object call(Object api, String json) throws Exception {
        Method m = null;
        // On no match m stays null and the getParameterTypes call on the next line throws, failing
        // the test.
        for (Method c : api.getClass().getMethods()) if (c.getName().equals("callApi")) m = c;
        // The request type is taken from callApi's first parameter, so one JSON string fits any
        // API whose request has those field names; fields absent from the JSON keep their Gson
        // defaults.
        Object request = ApiDispatcherUtils.GSON.fromJson(json, m.getParameterTypes()[0]);
        // Atomic holders let the anonymous callback hand back its reply and completion to this
        // method, and make those writes visible if the callback runs on another thread.
        AtomicReference<Object> reply = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean(false);
        m.invoke(api, request, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                reply.set(response);
            }

            @Override
            public void onDone() {
                done.set(true);
            }
        });
        // waitFor, from the static Stand import, polls the done flag; the reply is checked only
        // afterwards, so a call that reaches onDone without onSuccess fails the assertion below,
        // which names the API class.
        waitFor(done::get);
        assertNotNull(api.getClass().getSimpleName() + " got no parsed reply", reply.get());
        return reply.get();
    }

    private static String json(Object o) {
        return ApiDispatcherUtils.GSON.toJson(o);
    }

    @Test
    public void analysisCallsOfEachFamilyAreAnswered() throws Exception {
        // One request body, with Stand's GROUP and empty id lists, is reused for every clinician
        // API in the loop below.
        String ids = "{\"usergroup_id\":" + GROUP + ",\"measurement_ids\":[],\"patient_ids\":[]}";

        Object bayes = call(new com.brivitec.apilib.apis.cardio.anonymous.run_analysis.AnonymousAnalyzeBayesianApi(a), "{\"height_cm\":170}");
        // The reply is re-serialised to a JSON tree to read its identity field without knowing the
        // response class; the identity is then inserted into the next request as a bare JSON
        // value.
        String id = ApiDispatcherUtils.GSON.toJsonTree(bayes).getAsJsonObject().get("identity").getAsString();
        // The fetched result, serialised back to JSON, must contain the height_cm key sent in the
        // run request.
        assertTrue(json(call(new com.brivitec.apilib.apis.cardio.anonymous.view_analysis_results.AnonymousGetAnalysisResultApi(a),
                "{\"analysis_id\":" + id + "}")).contains("height_cm"));

        Object[] apis = {
                new com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ClinicianRunAnalysisApi(a),
                new com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi(a),
                new com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.clinician.ClinicianViewAnalysesApi(a),
                new com.brivitec.apilib.apis.cardio.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi(a),
                new com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ClinicianRunAnalysisApi(a),
                new com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi(a),
                new com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician.ClinicianViewAnalysesApi(a),
                new com.brivitec.apilib.apis.diabetes.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi(a),
                new com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician.ClinicianAddAnalysisApi(a),
                new com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician.ClinicianViewAnalysesApi(a),
                new com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi(a),
                new com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ClinicianRunAnalysisApi(a),
                new com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician.ClinicianViewAnalysesApi(a),
                new com.brivitec.apilib.apis.pulmonary.diagnostics.view_clinician_analyses.clinician.ViewClinicianAnalysesAsClinicianApi(a),
        };
        // Each call asserts its own reply, so the first API that gets none stops the loop and is
        // named in the failure.
        for (Object api : apis) call(api, ids);
    }
}
