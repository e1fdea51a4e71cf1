/*
 * Describes the body of an accelerometer_periodic upload: usergroup and patient ids plus a
 * measurement that pairs Metadata with a list of readings holding x, y, z and t values. Each type
 * is a plain holder, filled once through its constructor, with private fields and no accessors.
 * The constructors do no checks, so null values are stored as given.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_periodic;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

import java.util.List;

public class PostRequest {

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private PostRequest.AccelerometerPeriodic accelerometerPeriodic;

        public DiagnosticMeasurement(Metadata metadata, AccelerometerPeriodic accelerometerPeriodic) {
            this.metadata = metadata;
            this.accelerometerPeriodic = accelerometerPeriodic;
        }
    }

    public static final class AccelerometerPeriodic {
        /**
         * The list is kept by reference, not copied, so later changes the caller makes to it are
         * visible through this object.
         */
        private List<PostRequest.AccelerometerReading> readings;

        public AccelerometerPeriodic(List<PostRequest.AccelerometerReading> readings) {
            this.readings = readings;
        }
    }

    public static final class AccelerometerReading {

        private float x;
        private float y;
        private float z;
        /**
         * t is a long, set beside three float axes; nothing in this code fixes the units of any of
         * them.
         */
        private long t;

        public AccelerometerReading(float x, float y, float z, long t){
            this.x = x;
            this.y = y;
            this.z = z;
            this.t = t;
        }
    }
}
