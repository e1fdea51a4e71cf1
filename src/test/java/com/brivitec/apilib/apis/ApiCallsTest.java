/*
 * Checks apilib's token and peak-flow calls end to end against a JDK HttpServer on a free local
 * port. Before each test the server starts and apilib is pointed at it. Its one handler records
 * the method, path, Authorization header and body of the latest request and answers with the
 * status and reply the test chose. await makes each asynchronous call blocking, and each test then
 * asserts on what was sent and on the parsed reply or error.
 */
package com.brivitec.apilib.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.ClinicianAddPfmMeasurementApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * apilib's calls against a small HTTP server on 127.0.0.1: what each sends and how the reply is
 * parsed. Callbacks run on OkHttp's threads, so each call is awaited with a latch.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    private HttpServer server;
    private Activity activity;
    /**
     * The server handler writes these for the latest request, and the tests read them after await
     * returns.
     */
    private String method, path, auth, body;
    /**
     * A test sets these before its call to choose the server's answer. JUnit builds a fresh
     * instance for each test, so each one starts from 200 and "{}".
     */
    private int status = 200;
    private String reply = "{}";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through getAddress. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context catches every request path, so one handler serves all calls.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the exact byte count of reply, and closing the body stream ends
            // the exchange.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // A Robolectric activity supplies the Context and Activity that the apilib classes are
        // built with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's address is stored as rootUrl in the apilib preferences, so the calls below
        // reach this server. commit writes it synchronously, before any call starts.
        activity.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit()
                .putString("rootUrl", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the call, waits for onDone and returns what onSuccess got, or the error as "code: msg". */
    private static <T> Object await(java.util.function.Consumer<ResponseCallback<T>> call) throws InterruptedException {
        // The latch opens on onDone, so await returns after errors and I/O failures as well as
        // after success.
        CountDownLatch done = new CountDownLatch(1);
        // The AtomicReference carries the outcome from the callback thread. The latch's countDown
        // and await make a value set before onDone visible here.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onError(int errorStatus, String errorMessage) {
                result.set(errorStatus + ": " + errorMessage);
            }

            @Override
            public void onIOException(IOException exception) {
                // The exception itself is returned, so a test that casts the result to a reply
                // type fails with a ClassCastException.
                result.set(exception);
            }

            @Override
            public void onDone() {
                done.countDown();
            }
        });
        // After 20 seconds without onDone, the test fails with "no reply" instead of hanging.
        assertTrue("no reply", done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void loginPostsSnakeCaseCredentialsWithoutTokenAndUserInfoSendsTheReturnedToken() throws Exception {
        reply = "{\"token\":\"tok123\",\"clinician_profile\":{\"identity\":7,\"clinician_id\":\"C-1\","
                + "\"specialty\":\"pulmonologist\",\"userprofile\":{\"username\":\"dr\",\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\",\"phone_number\":\"+4412345\"}},"
                + "\"my_user_groups\":[{\"identity\":3,\"name\":\"Ward A\"}]}";
        TokenApi api = new TokenApi(activity);

        PostResponse login = (PostResponse) ApiCallsTest.<PostResponse>await(cb -> api.login(
                new PostRequest.Builder().setPhoneNumber("+4412345").setPassword("secret").build(), cb));

        assertEquals("POST", method);
        assertEquals("/api/auth/token/", path);
        // Login must go out without an Authorization header, because no token exists yet.
        assertNull(auth);
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("+4412345", sent.get("phone_number").getAsString());
        assertEquals("secret", sent.get("password").getAsString());
        // Exactly two fields are sent: builder values left unset, such as the username, are left
        // out.
        assertEquals(2, sent.size());
        assertEquals("tok123", login.getToken());
        assertEquals(Long.valueOf(7), login.getClinicianProfile().getIdentity());
        assertEquals("C-1", login.getClinicianProfile().getClinicianId());
        // The name joins first_name and last_name with a space, so "Ann" and "Lee" give "Ann Lee".
        assertEquals("Ann Lee", login.getClinicianProfile().getUserprofile().getName());
        assertEquals("Ward A", login.getMyUserGroups().get(0).getName());
        assertEquals(Long.valueOf(3), login.getMyUserGroups().get(0).getIdentity());

        // This call passes no token of its own, so the "Token tok123" header shows that login
        // stored the token it received.
        PostResponse info = (PostResponse) ApiCallsTest.<PostResponse>await(api::getUserInfo);

        assertEquals("GET", method);
        assertEquals("/api/auth/token/", path);
        assertEquals("Token tok123", auth);
        assertEquals("tok123", info.getToken());
    }

    @Test
    public void peakFlowUploadSendsGroupPatientAndMeasurementAndParsesTheStoredMeasurement() throws Exception {
        // The upload must send this active token as "Token tok9".
        new ApiSettings(activity).setActiveToken("tok9");
        reply = "{\"identity\":99,\"metadata\":{\"identity\":5,\"patient\":11,\"recorded_on\":\"2024-01-02T03:04:05Z\","
                + "\"recorded_by_username\":\"dr\"},\"peak_flow_meter\":{\"identity\":1,\"max_pfm_reading\":412.5,"
                + "\"clinical_label\":\"normal\"}}";
        // User group 3 and patient 11 wrap a measurement with metadata and one peak-flow reading
        // of 412.5.
        com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest req =
                new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.Builder()
                        .setUsergroupId(3L)
                        .setPatientId(11L)
                        .setMeasurement(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.DiagnosticMeasurement.Builder()
                                .setMetadata(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata.Builder()
                                        .setRecordedOn("2024-01-02T03:04:05+0000")
                                        .setClientType("android")
                                        .createMetadata())
                                .setPeakFlowMeter(new com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest.DiagnosticMeasurement.PeakFlowMeter.Builder()
                                        .setMaxPfmReading(412.5f)
                                        .createPeakFlowMeter())
                                .createDiagnosticMeasurement())
                        .createPostRequest();

        ServerDiagnosticMeasurement stored = (ServerDiagnosticMeasurement) ApiCallsTest.<ServerDiagnosticMeasurement>await(
                cb -> new ClinicianAddPfmMeasurementApi(activity).callApi(req, cb));

        assertEquals("POST", method);
        assertEquals("/api/diagnostics/add_measurement/pfm/clinician/", path);
        assertEquals("Token tok9", auth);
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(3, sent.get("usergroup_id").getAsLong());
        assertEquals(11, sent.get("patient_id").getAsLong());
        JsonObject measurement = sent.getAsJsonObject("measurement");
        // recorded_on is sent exactly as given, with no reformatting of the time or its offset.
        assertEquals("2024-01-02T03:04:05+0000", measurement.getAsJsonObject("metadata").get("recorded_on").getAsString());
        // 412.5 is exact as both float and double, so a zero tolerance holds across the float,
        // JSON and double conversions.
        assertEquals(412.5, measurement.getAsJsonObject("peak_flow_meter").get("max_pfm_reading").getAsDouble(), 0);
        assertEquals(Long.valueOf(99), stored.getIdentity());
        assertEquals(Long.valueOf(11), stored.getMetadata().getPatient());
        assertEquals("dr", stored.getMetadata().getRecordedByUsername());
        assertEquals(412.5f, stored.getPeakFlowMeter().getMaxPfmReading(), 0);
        assertEquals("normal", stored.getPeakFlowMeter().getClinicalLabel());
    }

    @Test
    public void aNon2xxReplyReachesOnErrorWithItsCodeAndBody() throws Exception {
        status = 403;
        reply = "{\"detail\":\"Invalid credentials\"}";

        Object result = ApiCallsTest.<PostResponse>await(cb -> new TokenApi(activity).login(
                new PostRequest.Builder().setUsername("dr").setPassword("wrong").build(), cb));

        // await renders errors as "code: message", so the status comes first and the body's detail
        // appears in the message.
        assertTrue(String.valueOf(result), String.valueOf(result).startsWith("403: "));
        assertTrue(String.valueOf(result), String.valueOf(result).contains("Invalid credentials"));
    }
}
