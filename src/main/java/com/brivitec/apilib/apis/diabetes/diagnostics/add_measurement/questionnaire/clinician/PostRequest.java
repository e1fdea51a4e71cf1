/*
 * Builds the request body for a clinician's diabetes questionnaire from three nested layers: the
 * outer PostRequest with usergroup and patient ids, a DiagnosticMeasurement pairing Metadata with
 * a DiabetesQuestionnaire, and the Metadata itself. Each layer has its own Builder, so callers
 * build from the inside out: Metadata first, then the measurement, then the request. Builders
 * store the references they are given and never copy them, so objects built from one builder share
 * nested instances. Metadata is also imported by the sleep questionnaire's request, so changing it
 * affects both requests.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

/**
 * A clinician's diabetes questionnaire.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, diabetes_questionnaire}}.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * All fields are boxed and may be null, and nothing here rejects a request that lacks a
     * patient or usergroup id.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * The two Long ids come first and are bound by position, so passing patientId where
     * usergroupId is expected compiles without complaint. The Builder's named setters avoid that
     * mistake.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    /**
     * Unlike DiagnosticMeasurement, the outer request stays mutable after construction, so a built
     * request can be pointed at another usergroup or patient.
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
     * Each setter overwrites the earlier value and returns this, so calls chain and the last one
     * wins: setPatientId(1L).setPatientId(2L) leaves 2.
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
            // The builder keeps its values, so two calls give two requests that hold the same
            // DiagnosticMeasurement instance.
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * The measurement: its metadata and the questionnaire answers.
     */
    public static final class DiagnosticMeasurement {
        /**
         * There are no setters for these two fields, so the pairing is fixed once built. The
         * objects they point to stay mutable, for example through Metadata's setters.
         */
        private Metadata metadata;
        private DiabetesQuestionnaire diabetesQuestionnaire;

        /**
         * Neither argument is checked, so a measurement may be built with null metadata or a null
         * questionnaire.
         */
        public DiagnosticMeasurement(Metadata metadata, DiabetesQuestionnaire diabetesQuestionnaire) {
            this.metadata = metadata;
            this.diabetesQuestionnaire = diabetesQuestionnaire;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesQuestionnaire getDiabetesQuestionnaire() {
            return diabetesQuestionnaire;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", diabetesQuestionnaire=" + diabetesQuestionnaire +
                    '}';
        }

        /**
         * Collects the two parts in any order. Like the outer builder, it holds references, so
         * later changes to the Metadata passed in also show in every measurement built from it.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesQuestionnaire diabetesQuestionnaire;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setDiabetesQuestionnaire(DiabetesQuestionnaire diabetesQuestionnaire) {
                this.diabetesQuestionnaire = diabetesQuestionnaire;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, diabetesQuestionnaire);
            }
        }

        /**
         * When, where and by which client a measurement was recorded.
         */
        public static final class Metadata {
            /**
             * recordedOn is a plain String with no format check, and duration is an Integer whose
             * unit nothing here fixes.
             */
            private String recordedOn;
            private Integer duration;
            private String clientId;
            private String clientType;
            private String clientVersion;
            /**
             * Longitude comes before latitude here and in the constructor. Both are Double, so
             * passing them as (latitude, longitude) compiles and stores each value in the other's
             * field.
             */
            private Double gpsLongitude;
            private Double gpsLatitude;

            /**
             * All seven arguments are bound by position. The three client Strings sit side by
             * side, so mixing up clientType and clientVersion is not caught.
             */
            public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion, Double gpsLongitude, Double gpsLatitude) {
                this.recordedOn = recordedOn;
                this.duration = duration;
                this.clientId = clientId;
                this.clientType = clientType;
                this.clientVersion = clientVersion;
                this.gpsLongitude = gpsLongitude;
                this.gpsLatitude = gpsLatitude;
            }

            public String getRecordedOn() {
                return recordedOn;
            }

            /**
             * Metadata, unlike DiagnosticMeasurement, has setters. It can therefore be changed
             * after it is placed in a measurement, and the change shows through that measurement.
             */
            public void setRecordedOn(String recordedOn) {
                this.recordedOn = recordedOn;
            }

            public Integer getDuration() {
                return duration;
            }

            public void setDuration(Integer duration) {
                this.duration = duration;
            }

            public String getClientId() {
                return clientId;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public String getClientType() {
                return clientType;
            }

            public void setClientType(String clientType) {
                this.clientType = clientType;
            }

            public String getClientVersion() {
                return clientVersion;
            }

            public void setClientVersion(String clientVersion) {
                this.clientVersion = clientVersion;
            }

            public Double getGpsLongitude() {
                return gpsLongitude;
            }

            public void setGpsLongitude(Double gpsLongitude) {
                this.gpsLongitude = gpsLongitude;
            }

            public Double getGpsLatitude() {
                return gpsLatitude;
            }

            public void setGpsLatitude(Double gpsLatitude) {
                this.gpsLatitude = gpsLatitude;
            }

            /**
             * Strings print inside single quotes and numbers without them, so an unset recordedOn
             * prints as recordedOn='null' and an unset longitude as gpsLongitude=null.
             */
            @Override
            public String toString() {
                return "Metadata{" +
                        "recordedOn='" + recordedOn + '\'' +
                        ", duration=" + duration +
                        ", clientId='" + clientId + '\'' +
                        ", clientType='" + clientType + '\'' +
                        ", clientVersion='" + clientVersion + '\'' +
                        ", gpsLongitude=" + gpsLongitude +
                        ", gpsLatitude=" + gpsLatitude +
                        '}';
            }

            /**
             * Mirrors the Metadata fields one to one; its named setters avoid the positional
             * mix-ups that the seven-argument constructor allows.
             */
            public static final class Builder {
                private String recordedOn;
                private Integer duration;
                private String clientId;
                private String clientType;
                private String clientVersion;
                private Double gpsLongitude;
                private Double gpsLatitude;

                public Builder setRecordedOn(String recordedOn) {
                    this.recordedOn = recordedOn;
                    return this;
                }

                public Builder setDuration(Integer duration) {
                    this.duration = duration;
                    return this;
                }

                public Builder setClientId(String clientId) {
                    this.clientId = clientId;
                    return this;
                }

                public Builder setClientType(String clientType) {
                    this.clientType = clientType;
                    return this;
                }

                public Builder setClientVersion(String clientVersion) {
                    this.clientVersion = clientVersion;
                    return this;
                }

                public Builder setGpsLongitude(Double gpsLongitude) {
                    this.gpsLongitude = gpsLongitude;
                    return this;
                }

                public Builder setGpsLatitude(Double gpsLatitude) {
                    this.gpsLatitude = gpsLatitude;
                    return this;
                }

                /**
                 * Fields never set are passed on as null. Each call makes a new Metadata.
                 */
                public Metadata createMetadata() {
                    return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
                }
            }
        }
    }
}
