/*
 * Builds the request for adding one battery-level reading: a usergroup id, a patient id, and a
 * DiagnosticMeasurement that pairs Metadata with a BatteryLevel. Callers build from the inside
 * out: they wrap the reading in a BatteryLevel, combine it with Metadata through
 * DiagnosticMeasurement.Builder, then pass the result to PostRequest.Builder or to the public
 * constructor. Metadata is the nested class of the pulmonary questionnaire request, so a change to
 * that class changes this request too. Unlike the nested types, the outer request has setters, so
 * its ids and measurement can be replaced after it is built.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A battery level reading.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, battery_level}}.
 */
public class PostRequest {
    /**
     * Boxed Long, so an id that was never set stays null rather than becoming 0.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    /**
     * These setters make the outer request mutable. Nothing checks the new value, and a request
     * already passed elsewhere sees the change, because it is the same object.
     */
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

    /**
     * Replaces the whole measurement rather than editing it. Passing null leaves the request with
     * no measurement.
     */
    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Each setter overwrites its field and returns this for chaining. If measurement is never set,
     * createPostRequest yields a request whose measurement is null.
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
     * The measurement: its metadata and the battery level.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private BatteryLevel batteryLevel;

        /**
         * Public, so the Builder is optional. Both parts are stored as given, and with no setters
         * the pair is fixed once made, apart from any state inside the parts themselves.
         */
        public DiagnosticMeasurement(Metadata metadata, BatteryLevel batteryLevel) {
            this.metadata = metadata;
            this.batteryLevel = batteryLevel;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public BatteryLevel getBatteryLevel() {
            return batteryLevel;
        }

        @Override
        public String toString() {
            // The nested toStrings chain into one line, for example
            // DiagnosticMeasurement{metadata=..., batteryLevel=BatteryLevel{level=80}}. A missing
            // part prints as null.
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", batteryLevel=" + batteryLevel +
                    '}';
        }

        /**
         * Same chaining pattern as the outer Builder. Calling createDiagnosticMeasurement again
         * after more setter calls gives a new object and leaves the earlier ones unchanged.
         */
        public static final class Builder {
            private Metadata metadata;
            private BatteryLevel batteryLevel;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setBatteryLevel(BatteryLevel batteryLevel) {
                this.batteryLevel = batteryLevel;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, batteryLevel);
            }
        }

        /**
         * The battery charge in percent.
         */
        public static final class BatteryLevel {
            /**
             * A boxed Integer, so null means no reading, which is different from a level of 0.
             * There is no range check, so a value outside 0 to 100 is stored and printed
             * unchanged.
             */
            private Integer level;

            /**
             * The only way to set level, since the class has no setter. A BatteryLevel keeps the
             * value it was made with.
             */
            public BatteryLevel(Integer level) {
                this.level = level;
            }

            public Integer getLevel() {
                return level;
            }

            @Override
            public String toString() {
                return "BatteryLevel{" +
                        "level=" + level +
                        '}';
            }
        }
    }
}
