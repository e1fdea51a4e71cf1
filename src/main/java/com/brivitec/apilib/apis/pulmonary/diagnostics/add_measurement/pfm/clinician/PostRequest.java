/*
 * Builds the request body for posting a clinician's peak flow meter reading. A PostRequest carries
 * the user group and patient ids and a DiagnosticMeasurement, which pairs the shared questionnaire
 * Metadata with one PeakFlowMeter. The Builders are filled from the bottom up: the PeakFlowMeter
 * first, then the measurement, then the request. This local PeakFlowMeter implements
 * PeakFlowMeterIFace, as does the server-side PeakFlowMeter, so code that reads the maximum
 * reading can accept either one. There are no files here, so unlike the lung sound request nothing
 * needs preparing before sending.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PeakFlowMeterIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A clinician's peak flow meter measurement.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, peak_flow_meter}}.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * Boxed ids, so an id never given stays null instead of defaulting to 0.
     */
    private Long usergroupId;
    private Long patientId;
    /**
     * The setter below can swap the measurement out. DiagnosticMeasurement has no setters, so its
     * contents are fixed once it is built.
     */
    private DiagnosticMeasurement measurement;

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
     * Nests the measurement's toString, which in turn prints the Metadata and the PeakFlowMeter.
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
     * Setters return this for chaining. The builder keeps its values, so repeated
     * createPostRequest calls produce separate requests with the same contents.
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
     * The measurement: its metadata and the peak flow meter reading.
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata is the type nested in the questionnaire PostRequest, shared by all the
         * add-measurement requests.
         */
        private Metadata metadata;
        private PeakFlowMeter peakFlowMeter;

        /**
         * Both fields are assigned only here. After construction the measurement keeps the same
         * objects, but the PeakFlowMeter can still be changed through its setters.
         */
        public DiagnosticMeasurement(Metadata metadata, PeakFlowMeter peakFlowMeter) {
            this.metadata = metadata;
            this.peakFlowMeter = peakFlowMeter;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public PeakFlowMeter getPeakFlowMeter() {
            return peakFlowMeter;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", peakFlowMeter=" + peakFlowMeter +
                    '}';
        }

        public static final class Builder {
            private Metadata metadata;
            private PeakFlowMeter peakFlowMeter;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setPeakFlowMeter(PeakFlowMeter peakFlowMeter) {
                this.peakFlowMeter = peakFlowMeter;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, peakFlowMeter);
            }
        }

        /**
         * The peak flow meter reading and its clinical label.
         */
        public static final class PeakFlowMeter implements PeakFlowMeterIFace {
            /**
             * A boxed Float, so a reading that was never set is null. No range check is made, so a
             * value such as -5.0f or NaN is stored as given.
             */
            private Float maxPfmReading;
            private String clinicalLabel;

            /**
             * The constructor only stores its arguments: neither value is checked or converted.
             */
            public PeakFlowMeter(Float maxPfmReading, String clinicalLabel) {
                this.maxPfmReading = maxPfmReading;
                this.clinicalLabel = clinicalLabel;
            }

            @Override
            public Float getMaxPfmReading() {
                return maxPfmReading;
            }

            public void setMaxPfmReading(Float maxPfmReading) {
                this.maxPfmReading = maxPfmReading;
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            @Override
            public String toString() {
                return "PeakFlowMeter{" +
                        "maxPfmReading=" + maxPfmReading +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            /**
             * Both fields stay null unless their setters are called.
             */
            public static final class Builder {
                private Float maxPfmReading;
                private String clinicalLabel;

                public Builder setMaxPfmReading(Float maxPfmReading) {
                    this.maxPfmReading = maxPfmReading;
                    return this;
                }

                public Builder setClinicalLabel(String clinicalLabel) {
                    this.clinicalLabel = clinicalLabel;
                    return this;
                }

                /**
                 * Fields never set are passed on as null. Each call makes a new PeakFlowMeter.
                 */
                public PeakFlowMeter createPeakFlowMeter() {
                    // Passes the reading first and the label second, matching the constructor.
                    return new PeakFlowMeter(maxPfmReading, clinicalLabel);
                }
            }
        }
    }
}
