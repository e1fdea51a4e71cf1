/*
 * Holds the request body for adding a PWA measurement: the user group and patient ids plus a
 * nested payload of common metadata and the PWA values. Builders at both levels collect values and
 * create the objects in one step. Unset builder fields stay null. The pulse series in
 * PwaMeasurement is stored as given, and prepareForUpload must run before the request is
 * dispatched so that the encoded form is what gets sent.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;

public class PostRequest {
    private Long usergroupId;
    private Long patientId;

    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long v) {
        this.usergroupId = v;
    }

    public void setPatientId(Long v) {
        this.patientId = v;
    }

    public void setMeasurement(DiagnosticMeasurement v) {
        this.measurement = v;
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
        // The measurement is appended through its own toString.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }


    /**
     * Each createPostRequest call returns a new PostRequest, but all of them share the same
     * measurement reference.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long v) {
            usergroupId = v;
            return this;
        }

        public Builder setPatientId(Long v) {
            patientId = v;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement v) {
            measurement = v;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }

    }


    /**
     * Measurement payload: the common metadata together with the PWA measurement.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private PwaMeasurement pwaMeasurement;

        public Metadata getMetadata() { return metadata;}
        public PwaMeasurement getPwaMeasurement() { return pwaMeasurement;}

        public DiagnosticMeasurement(Metadata metadata, PwaMeasurement pwaMeasurement) {
            this.metadata = metadata;
            this.pwaMeasurement = pwaMeasurement;
        }

        /**
         * Values left unset reach the constructor as null, and no check is made here.
         */
        public static final class Builder {
            private Metadata metadata;
            private PwaMeasurement pwaMeasurement;

            public Builder setMetadata(Metadata m) {
                this.metadata = m;
                return this;
            }

            public Builder setPwaMeasurement(PwaMeasurement v) {
                this.pwaMeasurement = v;
                return this;
            }



            public DiagnosticMeasurement createDiagnosticMeasurement() { return new DiagnosticMeasurement(metadata, pwaMeasurement); }
        }
    }


    /**
     * Only pulseTimeSeries is set at construction. The clinical label, score and report stay null
     * until their setters are called.
     */
    public static final class PwaMeasurement {
        private String clinicalLabel;


        /**
         * These fields are package-private, so code in this package can read and write them
         * without the accessors.
         */
        Double pwaScore;

        String reportHtml;

        String pulseTimeSeries;


        public PwaMeasurement(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }
        /**
         * Kept private so the series can change after construction only through prepareForUpload.
         */
        private void setPulseTimeSeries(String v) { this.pulseTimeSeries = v;}

        /**
         * Overwrites the series in place with what encodeFileForServer returns for it. A second
         * call would encode the already encoded value, so call it once, after the series is final
         * and before dispatch.
         */
        public void prepareForUpload() {
            setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(pulseTimeSeries));
        }

        public void setClinicalLabel(String v) {
            this.clinicalLabel = v;
        }
        public String getClinicalLabel() {
            return clinicalLabel;
        }
        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }


        public void setPwaScore(Double v) {this.pwaScore = v;}
        public Double getPwaScore() { return pwaScore; }

        public void setReportHtml(String v) { this.reportHtml = v; }
        public String getReportHtml() { return reportHtml; }

    }


}
