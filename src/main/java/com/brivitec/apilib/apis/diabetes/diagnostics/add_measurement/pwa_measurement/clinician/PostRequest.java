/*
 * Holds the body for the pwa clinician upload: a usergroup id, a patient id and a
 * DiagnosticMeasurement that pairs Metadata with a PwaMeasurement. Callers can use the
 * constructors directly or the two nested Builders, building the DiagnosticMeasurement first
 * because the outer request takes the finished measurement. PwaMeasurement.prepareForUpload swaps
 * the pulse series for whatever ApiDispatcherUtils.encodeFileForServer returns, and nothing in
 * this class calls it, so the caller chooses when that happens. None of these classes checks its
 * inputs, so null ids or a null measurement pass straight through.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * <p>
 *     Data class
**/
public class PostRequest {
    /**
     * Boxed Long, so an id can stay null when neither the constructor nor a setter supplies one.
     */
    private Long usergroupId;
    private Long patientId;

    private DiagnosticMeasurement measurement;

    /**
     * @param measurement incoming measurement to send to server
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

    /**
     * @param measurement pwa diagnostic measurement
     */
    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() { return usergroupId; }

    public Long getPatientId() { return patientId; }

    /**
     * @return pwa diagnostic measurement
     */
    public DiagnosticMeasurement getMeasurement() {
        return measurement;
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
     * Any field left unset stays null in the built request. Each createPostRequest call returns a
     * new PostRequest, but all of them share the same measurement reference, so calling
     * prepareForUpload on that measurement's PwaMeasurement changes every request built from it.
     */
    public static class Builder {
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

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * Metadata together with the pwa measurement data
     */
    public final static class DiagnosticMeasurement {
        /**
         * Both parts are set only by the constructor, and the class has no setters, so a built
         * DiagnosticMeasurement keeps these references. The PwaMeasurement they point to can still
         * change through prepareForUpload.
         */
        private Metadata metadata;
        private PwaMeasurement pwaMeasurement;

        /**
         * @return metadata
         */
        public Metadata getMetadata() { return metadata; }

        /**
         * @return pwa measurement data
         */
        public PwaMeasurement getPwaMeasurement() { return pwaMeasurement; }

        /**
         * @param metadata measurement metadata
         * @param pwaMeasurement pwa measurement data
         */
        public DiagnosticMeasurement(Metadata metadata,
                             PwaMeasurement pwaMeasurement) {
            this.metadata = metadata;
            this.pwaMeasurement = pwaMeasurement;
        }

        /**
         * <p>
         *
         * Build DiagnosticMeasurement step by step
         *
         */
        public static final class Builder {
            private Metadata metadata;
            private PwaMeasurement pwaMeasurement;

            /**
             * @param metadata new value of property metadata.
             */
            public PostRequest.DiagnosticMeasurement.Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            /**
             * @param pwaMeasurement new value of property pwaMeasurement.
             */
            public PostRequest.DiagnosticMeasurement.Builder setPwaMeasurement(PwaMeasurement pwaMeasurement) {
                this.pwaMeasurement = pwaMeasurement;
                return this;
            }

            /**
             * @return a new DiagnosticMeasurement instance.
             */
            public PostRequest.DiagnosticMeasurement createDiagnosticMeasurement() {
                // Passes through whatever was set, including null for a part that was never
                // supplied.
                return new PostRequest.DiagnosticMeasurement(metadata, pwaMeasurement);
            }
        }

    }

    /**
     * PWA Measurement per the API requirements
     */
    public static final class PwaMeasurement {
        /**
         * Package-private and without a getter; it changes only through the constructor and
         * prepareForUpload.
         */
        String pulseTimeSeries;
        public PwaMeasurement(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        private void setPulseTimeSeries(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        /**
         * Replaces pulseTimeSeries in place with encodeFileForServer's result for the current
         * value. A second call sends the already converted value through the encoder again, so
         * call it once per instance.
         */
        public void prepareForUpload() {
            this.setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(pulseTimeSeries));
        }
    }
}
