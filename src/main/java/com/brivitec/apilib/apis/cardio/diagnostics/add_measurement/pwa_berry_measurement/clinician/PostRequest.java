/*
 * Holds the body of a berry pulse upload: a user group id, a patient id and a
 * DiagnosticMeasurement that pairs Metadata with a PwaBerryMeasurement. Builders at both levels
 * collect values and pass them to constructors, leaving any value that was never set as null.
 * prepareForUpload replaces the measurement's pulse series with the output of
 * ApiDispatcherUtils.encodeFileForServer. Nothing in this class calls it, so the caller decides
 * whether it runs before the request goes to ClinicianAddPwaBerryMeasurementApi.callApi.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;

public class PostRequest {
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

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
        // DiagnosticMeasurement does not override toString, so the measurement prints in the
        // default Object form of class name and hash.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Metadata here is the type imported from the common package, not the nested
     * ServerDiagnosticMeasurement.Metadata.
     */
    public static final class DiagnosticMeasurement   {

        private Metadata metadata;
        private PwaBerryMeasurement pwaBerryMeasurement;

        public Metadata getMetadata() {
            return metadata;
        }

        public PwaBerryMeasurement getPwaBerryMeasurement() {
            return pwaBerryMeasurement;
        }

        public DiagnosticMeasurement(Metadata metadata, PwaBerryMeasurement pwaBerryMeasurement) {
            this.metadata = metadata;
            this.pwaBerryMeasurement = pwaBerryMeasurement;
        }


        /**
         * createDiagnosticMeasurement may be called at any point; fields not yet set are passed as
         * null. Each call yields a new object that shares the same Metadata and measurement
         * references.
         */
        public static final class Builder {
            private Metadata metadata;
            private PwaBerryMeasurement pwaBerryMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setPwaBerryMeasurement(PwaBerryMeasurement pwaBerryMeasurement) {
                this.pwaBerryMeasurement = pwaBerryMeasurement;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, pwaBerryMeasurement);
            }
        }
    }

    /**
     * The constructor sets the pulse series, spo2 and pulse rate; clinicalLabel, pwaScore and
     * reportHtml stay null until their setters run.
     */
    public static final class PwaBerryMeasurement  {
        String pulseTimeSeries;

        Double spo2;
        Double pulse_rate;
        private String clinicalLabel;
        Double pwaScore;
        String reportHtml;

        public void setSpo2(Double spo2) {
            this.spo2 = spo2;
        }

        public void setPulse_rate(Double pulse_rate) {
            this.pulse_rate = pulse_rate;
        }

        public Double getSpo2() {
            return spo2;
        }

        public Double getPulse_rate() {
            return pulse_rate;
        }

        public PwaBerryMeasurement(String pulseTimeSeries, Double spo2, Double pulse_rate) {
            this.pulseTimeSeries = pulseTimeSeries;
            this.spo2 = spo2;
            this.pulse_rate = pulse_rate;
        }

        /**
         * Private, so after construction the pulse series can change only through
         * prepareForUpload.
         */
        private void setPulseTimeSeries(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        /**
         * Each call encodes the current field and stores the result in its place, so a second call
         * encodes the already encoded value again. getPulseTimeSeries returns the raw series
         * before the first call and the encoded one after it.
         */
        public void prepareForUpload(){
            setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(pulseTimeSeries));
            setSpo2(spo2);
            setPulse_rate(pulse_rate);
        }

        public void setClinicalLabel(String clinicalLabel) {
            this.clinicalLabel = clinicalLabel;
        }
        public String getClinicalLabel() {
            return clinicalLabel;
        }

        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }

        public void setPwaScore(Double pwaScore) {
            this.pwaScore = pwaScore;
        }

        public Double getPwaScore() {
            return pwaScore;
        }

        public void setReportHtml(String reportHtml) {
            this.reportHtml = reportHtml;
        }

        public String getReportHtml() {
            return reportHtml;
        }
    }

    /**
     * Works the same way as DiagnosticMeasurement.Builder: any id or measurement left unset
     * reaches the PostRequest constructor as null.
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
}
