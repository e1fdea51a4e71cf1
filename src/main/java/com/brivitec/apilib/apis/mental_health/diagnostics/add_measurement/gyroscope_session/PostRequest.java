/*
 * Holds the data of a request that adds a gyroscope session for a patient. The outer request
 * carries the group and patient ids and wraps a measurement, which pairs metadata with a list of
 * timestamped three-axis readings. Callers build from the inside out: a GyroscopeSession from
 * readings, then a DiagnosticMeasurement from metadata and that session, then the outer builder or
 * constructor. Only the outer request has setters; the measurement, session and readings stay
 * fixed once constructed, and no step checks for null or empty values.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;
import java.util.List;

/**
 * A session of gyroscope readings.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, gyroscope_session}}.
 */
public class PostRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the three references as given, with no null checks; the builder's createPostRequest
     * ends up here too.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    /**
     * String concatenation prints an unset field as the word null, and the measurement prints
     * through its own toString, so the output nests all the way down to each reading.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Each setter returns this same builder so calls can chain; calling a setter twice keeps only
     * the last value.
     */
    public static final class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * The measurement: its metadata and the gyroscope session.
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata is the nested type of the pulmonary clinician questionnaire request, used here
         * rather than declared in this class.
         */
        private Metadata metadata;
        private GyroscopeSession gyroscopeSession;

        /**
         * No setters follow, so these two references can't be swapped through this class after
         * construction; to change one, build a new measurement and pass it to setMeasurement.
         */
        public DiagnosticMeasurement(Metadata metadata, GyroscopeSession gyroscopeSession) {
            this.metadata = metadata;
            this.gyroscopeSession = gyroscopeSession;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public GyroscopeSession getGyroscopeSession() {
            return gyroscopeSession;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", gyroscopeSession=" + gyroscopeSession +
                    '}';
        }

        /**
         * The builder can be reused: each create call reads the fields as they stand, so values
         * set before one call carry over into the next.
         */
        public static final class Builder {
            private Metadata metadata;
            private GyroscopeSession gyroscopeSession;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setGyroscopeSession(GyroscopeSession gyroscopeSession) {
                this.gyroscopeSession = gyroscopeSession;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, gyroscopeSession);
            }
        }

        /**
         * The readings of one session.
         */
        public static final class GyroscopeSession {
            private List<GyroscopeReading> readings;

            /**
             * Keeps the caller's list object itself, so adding to or clearing that list later also
             * changes this session and what getReadings returns.
             */
            public GyroscopeSession(List<GyroscopeReading> readings) {
                this.readings = readings;
            }

            public List<GyroscopeReading> getReadings() {
                return readings;
            }

            @Override
            public String toString() {
                // The list prints each element through GyroscopeReading.toString, for example
                // readings=[GyroscopeReading{x=0.5, y=0.0, z=-1.0, t=10}].
                return "GyroscopeSession{" +
                        "readings=" + readings +
                        '}';
            }
        }

        /**
         * One reading: rotation rates about x, y and z, and its time.
         */
        public static final class GyroscopeReading {
            /**
             * Primitive fields, so every reading holds all four values; none of them can be null.
             */
            private float x;
            private float y;
            private float z;
            private long t;

            public GyroscopeReading(float x, float y, float z, long t) {
                this.x = x;
                this.y = y;
                this.z = z;
                this.t = t;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getZ() {
                return z;
            }

            public long getT() {
                return t;
            }

            @Override
            public String toString() {
                return "GyroscopeReading{" +
                        "x=" + x +
                        ", y=" + y +
                        ", z=" + z +
                        ", t=" + t +
                        '}';
            }
        }
    }
}
