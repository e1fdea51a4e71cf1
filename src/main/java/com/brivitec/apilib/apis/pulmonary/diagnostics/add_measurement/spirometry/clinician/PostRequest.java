/*
 * Holds the body of a clinician spirometry upload: a user group id, a patient id, and a
 * measurement that pairs shared Metadata with a set of spirometry readings. Callers fill it
 * through the constructors and setters or through the Builder classes, then pass the finished
 * PostRequest to ClinicianAddSpirometryApi.callApi. The reading set has no builder of its own; it
 * is created empty and filled one field at a time through its setters. The toString methods nest,
 * so printing a PostRequest prints every field of the measurement and of the reading set.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * The request class that is sent
 * to the server as part of the
 * {@link ClinicianAddSpirometryApi}
 */
public class PostRequest implements AddMeasurementRequest {

    /**
     * Expresses the group that this request lives in.
     */
    private Long usergroupId;


    /**
     * Which patient we are sending this measurement to.
     */
    private Long patientId;


    /**
     * The server version of the measurement
     */
    private DiagnosticMeasurement measurement;


    /**
     * Stores the three values as given with no checks, so null ids or a null measurement pass
     * through unchanged.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }
    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }


    @Override
    public String toString() {
        // Nested values print through their own toString, and a null one prints as the text null,
        // so a request with no measurement ends in measurement=null}.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Convenience class that builds
     * a request for the user
     */
    public static class Builder {
        /**
         * Unset fields stay null because they are boxed Longs and an object reference;
         * createPostRequest copies whatever is set at the moment it is called.
         */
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
         * Each call makes a new PostRequest from the builder's current values, so one builder can
         * produce several requests, and later setter calls do not change requests already made.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId,patientId,measurement);
        }

    }


    /**
     * Unlike the enclosing request, this class has no setters, so its metadata and readings are
     * fixed once it is constructed.
     */
    public static final class DiagnosticMeasurement {

        /**
         * The basic measurement information.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;

        /**
         * The object that holds the measurements.
         */
        private SpirometryTestRequest spirometryTest;

        /**
         * The fully qualified Metadata here is the same type imported at the top and used by the
         * Builder; it is only spelled out in full in this signature and the field.
         */
        public DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata, SpirometryTestRequest spirometryTest) {
            this.metadata = metadata;
            this.spirometryTest = spirometryTest;
        }

        /**
         * Builds the diagnostic measurement request.
         *
         */
        public static final class Builder {
            /**
             * Both fields start null, so calling createDiagnosticMeasurement without either setter
             * gives a measurement whose metadata and spirometryTest are null.
             */
            private Metadata metadata;
            private SpirometryTestRequest spirometryTest;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }


            public Builder setSpirometryTest(SpirometryTestRequest spirometryTest) {
                this.spirometryTest = spirometryTest;
                return this;
            }



            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, spirometryTest);
            }
        }


        public Metadata getMetadata() {
            return metadata;
        }


        public SpirometryTestRequest getSpirometryTest() {
            return spirometryTest;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", spirometryTest=" + spirometryTest +
                    '}';
        }


        /**
         * The actual spirometry test
         */
        public static final class SpirometryTestRequest implements SpirometryIFace {

            /**
             * All fields are boxed, so any reading that is never set stays null instead of 0,
             * which keeps an unset value distinct from a measured zero.
             */
            private String bronchodilator;

            /**
             * Each reading is paired with a _percent field that holds a whole-number percent of
             * predicted; for example, an fev1_pre_percent of 85 means 85 percent of predicted.
             */
            private Integer fvc_pre; // single fvc
            private Integer fvc_pre_percent; //single fvc% predicted

            private Integer fev1_pre; // single fev1
            private Integer fev1_pre_percent; // single fev1 % predicted

            private Integer mmef_pre; // single mmef
            private Integer mmef_pre_percent; //single mmef % predicted

            /**
             * pef has only a pre value; there is no pef_post field, getter or setter here or in
             * SpirometryIFace.
             */
            private Integer pef_pre; // Raw int

            // post bronchodilator measurements
            private Integer fvc_post; // Raw Int
            /**
             * The post fields mirror fvc, fev1 and mmef from the pre set but not pef, which gives
             * six post values against seven pre values.
             */
            private Integer fvc_post_percent;

            private Integer fev1_post; // Raw Int
            private Integer fev1_post_percent;

            private Integer mmef_post; // Raw Int
            private Integer mmef_post_percent;

            /**
             * The getters implement SpirometryIFace, but the setters are not part of that
             * interface, so code that holds only a SpirometryIFace can read the readings but
             * cannot change them.
             */
            @Override
            public String getBronchodilator() {
                return bronchodilator;
            }

            public void setBronchodilator(String bronchodilator) {
                this.bronchodilator = bronchodilator;
            }


            @Override
            public Integer getFvc_pre() {
                return fvc_pre;
            }

            public void setFvc_pre(Integer fvc_pre) {
                this.fvc_pre = fvc_pre;
            }

            @Override
            public Integer getFvc_pre_percent() {
                return fvc_pre_percent;
            }

            public void setFvc_pre_percent(Integer fvc_pre_percent) {
                this.fvc_pre_percent = fvc_pre_percent;
            }

            @Override
            public Integer getFev1_pre() {
                return fev1_pre;
            }

            public void setFev1_pre(Integer fev1_pre) {
                this.fev1_pre = fev1_pre;
            }

            @Override
            public Integer getFev1_pre_percent() {
                return fev1_pre_percent;
            }

            public void setFev1_pre_percent(Integer fev1_pre_percent) {
                this.fev1_pre_percent = fev1_pre_percent;
            }

            @Override
            public Integer getMmef_pre() {
                return mmef_pre;
            }

            public void setMmef_pre(Integer mmef_pre) {
                this.mmef_pre = mmef_pre;
            }

            @Override
            public Integer getMmef_pre_percent() {
                return mmef_pre_percent;
            }

            public void setMmef_pre_percent(Integer mmef_pre_percent) {
                this.mmef_pre_percent = mmef_pre_percent;
            }

            @Override
            public Integer getPef_pre() {
                return pef_pre;
            }

            public void setPef_pre(Integer pef_pre) {
                this.pef_pre = pef_pre;
            }

            @Override
            public Integer getFvc_post() {
                return fvc_post;
            }



            public void setFvc_post(Integer fvc_post) {
                this.fvc_post = fvc_post;
            }


            @Override
            public Integer getFvc_post_percent() {
                return fvc_post_percent;
            }

            public void setFvc_post_percent(Integer fvc_post_percent) {
                this.fvc_post_percent = fvc_post_percent;
            }

            @Override
            public Integer getFev1_post() {
                return fev1_post;
            }

            public void setFev1_post(Integer fev1_post) {
                this.fev1_post = fev1_post;
            }

            @Override
            public Integer getFev1_post_percent() {
                return fev1_post_percent;
            }

            public void setFev1_post_percent(Integer fev1_post_percent) {
                this.fev1_post_percent = fev1_post_percent;
            }

            @Override
            public Integer getMmef_post() {
                return mmef_post;
            }

            public void setMmef_post(Integer mmef_post) {
                this.mmef_post = mmef_post;
            }

            @Override
            public Integer getMmef_post_percent() {
                return mmef_post_percent;
            }

            public void setMmef_post_percent(Integer mmef_post_percent) {
                this.mmef_post_percent = mmef_post_percent;
            }



            /**
             * Only the bronchodilator is quoted because it is the one String field; the Integer
             * fields print bare, or as null when unset.
             */
            @Override
            public String toString() {
                return "SpirometryTestRequest{" +
                        "bronchodilator='" + bronchodilator + '\'' +
                        ", fvc_pre=" + fvc_pre +
                        ", fvc_pre_percent=" + fvc_pre_percent +
                        ", fev1_pre=" + fev1_pre +
                        ", fev1_pre_percent=" + fev1_pre_percent +
                        ", mmef_pre=" + mmef_pre +
                        ", mmef_pre_percent=" + mmef_pre_percent +
                        ", pef_pre=" + pef_pre +
                        ", fvc_post=" + fvc_post +
                        ", fvc_post_percent=" + fvc_post_percent +
                        ", fev1_post=" + fev1_post +
                        ", fev1_post_percent=" + fev1_post_percent +
                        ", mmef_post=" + mmef_post +
                        ", mmef_post_percent=" + mmef_post_percent +
                        '}';
            }
        }
    }
}
