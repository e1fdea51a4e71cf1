/*
 * Checks the mental health storage and upload path in one test. A single measurement row holding
 * all nine sensor and event kinds is written to MentalHealthDb and read back. Each kind is then
 * sent through its own add-measurement API against a stub server, followed by a patient
 * self-enrollment call. The upload helper makes each callback-based API call a blocking step,
 * waiting for onDone and collecting onSuccess replies in a list. The server is started and stopped
 * inside the test, with the stop in a finally block so a failed assertion still shuts it down.
 */
package com.brivitec.storagelib.mental_health;

import static com.brivitec.storagelib.Stand.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.mental_health.auth.self_enrollment.SelfEnrollmentApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic.AddAccelerometerPeriodicApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.AddAccelerometerSessionApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.AddBatteryLevelApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event.AddCallEventApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.AddGpsMeasurementApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.AddGyroscopeSessionApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.AddLightSensorApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.AddSmsEventApi;
import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event.AddUnlockEvent;
import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.diabetes.activities.CloudLoginActivity;
import com.brivitec.storagelib.mental_health.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.mental_health.tables.measurements.LocalMetadata;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MentalHealthTest {
    /**
     * The nine keys of the local measurement JSON, one per kind uploaded below; the count of 9
     * asserted later equals this array's length.
     */
    private static final String[] KINDS = {"call_event", "sms_event", "gps", "light_sensor", "battery_level",
            "accelerometer_session", "accelerometer_periodic", "gyroscope_session", "unlock_event"};

    /** One row holding every kind goes into MentalHealthDb, is read back, and each kind is uploaded. */
    @Test
    public void rowsRoundTripThroughTheDatabaseAndEachUploadIsAnswered() throws Exception {
        StubServer server = start();
        try {
            // Logs in through the diabetes CloudLoginActivity before any upload is made.
            logIn(CloudLoginActivity.class);
            // A plain Activity serves as the Context passed to every API class.
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            StringBuilder local = new StringBuilder("{");
            // A comma goes before every key except the first: after "{" the builder's length is 1,
            // so the first kind is appended bare and each later one gets a comma. Every kind gets
            // the same body: group GROUP, patient 1 and one recorded_on timestamp.
            for (String k : KINDS)
                local.append(local.length() > 1 ? "," : "").append('"').append(k).append("\":{\"usergroup_id\":").append(GROUP)
                        .append(",\"patient_id\":1,\"measurement\":{\"metadata\":{\"recorded_on\":\"2024-05-01T10:00:00+0000\"}}}");
            // The closing brace is appended here, and Gson parses the full JSON into
            // LocalMeasurement; the metadata sets server patient 1 and type ALL.
            MeasurementDbRow row = new MeasurementDbRow(
                    ApiDispatcherUtils.GSON.fromJson(local.append('}').toString(), LocalMeasurement.class),
                    new LocalMetadata.Builder().setServerPatientId(1L).setMeasurementType(LocalMetadata.MeasurementType.ALL).createLocalMetadata());
            MentalHealthDb db = MentalHealthDb.getInstance(RuntimeEnvironment.getApplication());
            db.measurements().insert(row);
            // Uploads use the object read back from the database, not the one inserted, so every
            // kind must also survive storage; get(0) assumes this is the table's first row.
            LocalMeasurement m = db.measurements().getAllRows().get(0).getLocalData();
            assertEquals(LocalMetadata.MeasurementType.ALL, db.measurements().getAllRows().get(0).getMetadata().getMeasurementType());

            List<Object> replies = new ArrayList<>();
            upload(replies, cb -> new AddCallEventApi(a).callApi(m.getCallEvent(), cb));
            upload(replies, cb -> new AddSmsEventApi(a).callApi(m.getSmsEvent(), cb));
            upload(replies, cb -> new AddGpsMeasurementApi(a).callApi(m.getGps(), cb));
            upload(replies, cb -> new AddLightSensorApi(a).callApi(m.getLightSensor(), cb));
            upload(replies, cb -> new AddBatteryLevelApi(a).callApi(m.getBatteryLevel(), cb));
            upload(replies, cb -> new AddAccelerometerSessionApi(a).callApi(m.getAccelerometerSession(), cb));
            upload(replies, cb -> new AddAccelerometerPeriodicApi(a).callApi(m.getAccelerometerPeriodic(), cb));
            upload(replies, cb -> new AddGyroscopeSessionApi(a).callApi(m.getGyroscopeSession(), cb));
            upload(replies, cb -> new AddUnlockEvent(a).callApi(m.getUnlockEvent(), cb));
            // Every reply collected must carry a server identity.
            for (Object r : replies) assertNotNull(((ServerDiagnosticMeasurement) r).getIdentity());
            // One stored server measurement per upload call gives 9.
            assertEquals(9, server.measurements().size());

            AtomicReference<ServerPatientProfile> enrolled = new AtomicReference<>();
            AtomicBoolean done = new AtomicBoolean(false);
            // Posts a password and a username-only profile, parsed into the patient registration
            // PostRequest type.
            new SelfEnrollmentApi(a).registerPatient(ApiDispatcherUtils.GSON.fromJson(
                    "{\"password\":\"p4ss-word\",\"patient\":{\"userprofile\":{\"username\":\"self\"}}}",
                    com.brivitec.apilib.apis.auth.register.patient.PostRequest.class), new ResponseCallback<ServerPatientProfile>() {
                @Override
                public void onSuccess(ServerPatientProfile p) {
                    enrolled.set(p);
                }

                @Override
                public void onDone() {
                    done.set(true);
                }
            });
            // Waits for onDone as upload does; enrolled is set only by onSuccess, so the identity
            // check below needs the call to have succeeded.
            waitFor(done::get);
            assertNotNull(enrolled.get().getIdentity());
        } finally {
            end(server);
        }
    }

    /**
     * Runs one API call with a callback that records the reply on success and flags completion in
     * onDone, then polls until the flag is set. If onDone fires without onSuccess, replies stays
     * unchanged.
     */
    private static void upload(List<Object> replies, Consumer<ResponseCallback<ServerDiagnosticMeasurement>> call) {
        AtomicBoolean done = new AtomicBoolean(false);
        call.accept(new ResponseCallback<ServerDiagnosticMeasurement>() {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                // Replies arrive in call order, because each upload waits for onDone before the
                // next one starts.
                replies.add(response);
            }

            @Override
            public void onDone() {
                done.set(true);
            }
        });
        waitFor(done::get);
    }
}
