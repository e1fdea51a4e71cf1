/*
 * Models the diagnostic measurement record that ClinicianAddPwaBerryMeasurementApi names as its
 * response type: a record id, one Metadata block and four measurement parts, namely a
 * questionnaire and three pulse recordings. The outer class and Metadata have no setters and no
 * constructors that take values, so nothing in this file assigns their fields, and callers read
 * them through getters. CardioQuestionnaire takes all its values once through its constructor.
 * PwvMeasurement offers only read access outside its package, while PwaMeasurement and
 * PwaBerryMeasurement let callers replace some or all values after the object exists.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource  {

    /**
     * Record-level id, returned by getIdentity to meet ServerResource; it is separate from the ids
     * carried by each nested part.
     */
    private Long identity;
    private Metadata metadata;
    private CardioQuestionnaire cardioQuestionnaire;
    private PwaMeasurement pwaMeasurement;
    private PwaBerryMeasurement pwaBerryMeasurement;
    private PwvMeasurement pwvMeasurement;

    @Override
    public String toString() {
        // Nested parts that do not override toString (CardioQuestionnaire, PwaMeasurement,
        // PwvMeasurement) print in the default Object form of class name and hash. Metadata and
        // PwaBerryMeasurement expand their fields, and a part that is null prints as null.
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                ", cardioQuestionnaire=" + cardioQuestionnaire +
                ", pwaMeasurement=" + pwaMeasurement +
                ", pwaBerryMeasurement=" + pwaBerryMeasurement +
                ", pwvMeasurement=" + pwvMeasurement +
                '}';
    }

    /**
     * Recording context: time, user, duration, client details, patient id and GPS position. Every
     * field is private, with a getter and no setter, so outside code can only read it.
     */
    public static final class Metadata {


        private Long identity;
        private String recordedOn;
        private String recordedByUsername;
        private Integer duration;
        private String clientId;
        private String clientType;
        private Long patient;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers are not, so nulls print
            // differently, for example recordedOn='null' but duration=null.
            return "Metadata{" +
                    "identity=" + identity +
                    ", recordedOn='" + recordedOn + '\'' +
                    ", recordedByUsername='" + recordedByUsername + '\'' +
                    ", duration=" + duration +
                    ", clientId='" + clientId + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", patient=" + patient +
                    ", clientVersion='" + clientVersion + '\'' +
                    ", gpsLongitude=" + gpsLongitude +
                    ", gpsLatitude=" + gpsLatitude +
                    '}';
        }

        /**
         * Metadata does not implement ServerResource, so this is not an override, and a Metadata
         * cannot be passed where a ServerResource is expected.
         */
        public Long getIdentity() {
            return identity;
        }

        public String getRecordedOn() {
            return recordedOn;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientType() {
            return clientType;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public Double getGpsLongitude() {
            return gpsLongitude;
        }

        public Double getGpsLatitude() {
            return gpsLatitude;
        }

        public String getRecordedByUsername() {
            return recordedByUsername;
        }

        public Long getPatient() {
            return patient;
        }
    }

    /**
     * All twelve values come in through the constructor and there are no setters, so an instance
     * is fixed once built; any of the boxed values may be null.
     */
    public static class CardioQuestionnaire implements ServerResource {
        private Long identity;
        private Float height;
        private Float weight;
        private Integer totalCholesterol;
        private Integer hdlCholesterol;
        private Integer bloodPressureSystolic;
        private Integer bloodPressureDiastolic;
        private Boolean diabetic;
        private Boolean takesMedication;
        private String smokerStatus;
        private String riskScoreLabel;
        private String clinicalLabel;

        /**
         * Arguments are positional in field order, and several neighbouring ones share the type
         * Integer, so swapping cholesterol or blood-pressure values still compiles; callers must
         * keep the order exactly.
         */
        public CardioQuestionnaire(Long identity, Float height, Float weight, Integer totalCholesterol, Integer hdlCholesterol, Integer bloodPressureSystolic, Integer bloodPressureDiastolic, Boolean diabetic, Boolean takesMedication, String smokerStatus, String riskScoreLabel, String clinicalLabel) {
            this.identity = identity;
            this.height = height;
            this.weight = weight;
            this.totalCholesterol = totalCholesterol;
            this.hdlCholesterol = hdlCholesterol;
            this.bloodPressureSystolic = bloodPressureSystolic;
            this.bloodPressureDiastolic = bloodPressureDiastolic;
            this.diabetic = diabetic;
            this.takesMedication = takesMedication;
            this.smokerStatus = smokerStatus;
            this.riskScoreLabel = riskScoreLabel;
            this.clinicalLabel = clinicalLabel;
        }

        @Override
        public Long getIdentity() {
            return identity;
        }

        public Float getHeight() {
            return height;
        }

        public Float getWeight() {
            return weight;
        }

        public Integer getTotalCholesterol() {
            return totalCholesterol;
        }

        public Integer getHdlCholesterol() {
            return hdlCholesterol;
        }

        public Integer getBloodPressureSystolic() {
            return bloodPressureSystolic;
        }

        public Integer getBloodPressureDiastolic() {
            return bloodPressureDiastolic;
        }

        public Boolean getDiabetic() {
            return diabetic;
        }

        public Boolean getTakesMedication() {
            return takesMedication;
        }

        public String getSmokerStatus() {
            return smokerStatus;
        }

        public String getRiskScoreLabel() {
            return riskScoreLabel;
        }

        public String getClinicalLabel() {
            return clinicalLabel;
        }
    }

    /**
     * Fields have package access and no setters, so only code in this package can assign them;
     * code elsewhere can only read the id and pulse series.
     */
    public static class PwvMeasurement implements ServerResource {

        Long identity;
        String pulseTimeSeries;

        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }

        @Override
        public Long getIdentity() {
            return identity;
        }
    }

    /**
     * The clinical label and HTML report can be replaced through setters after the object exists;
     * the id and pulse series are only readable from outside the package.
     */
    public static class PwaMeasurement implements ServerResource {

        Long identity;
        String pulseTimeSeries;
        Long pwaScore;
        String clinicalLabel;
        String reportHtml;

        public void setClinicalLabel(String clinicalLabel) {
            this.clinicalLabel = clinicalLabel;
        }

        public String getClinicalLabel() {
            return clinicalLabel;
        }

        public void setReportHtml(String reportHtml) {
            this.reportHtml = reportHtml;
        }

        public String getReportHtml() {
            return reportHtml;
        }

        @Override
        public Long getIdentity() {
            return identity;
        }

        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }
    }
    /**
     * Every field here is readable and settable. sp02, pulse_rate and pwaScore are Integer,
     * Integer and Long, while the request-side PostRequest.PwaBerryMeasurement holds spo2,
     * pulse_rate and pwaScore as Double, so code copying values between the two must convert the
     * types.
     */
    public static class PwaBerryMeasurement implements ServerResource {

        Long identity;
        String pulseTimeSeries;
        String clinicalLabel;
        String reportHtml;
        Long pwaScore;
        Integer sp02;
        Integer pulse_rate;

        public void setIdentity(Long identity) {
            this.identity = identity;
        }

        public void setPulseTimeSeries(String pulseTimeSeries) {
            this.pulseTimeSeries = pulseTimeSeries;
        }

        public String getClinicalLabel() {
            return clinicalLabel;
        }

        public void setClinicalLabel(String clinicalLabel) {
            this.clinicalLabel = clinicalLabel;
        }

        public String getReportHtml() {
            return reportHtml;
        }

        public void setReportHtml(String reportHtml) {
            this.reportHtml = reportHtml;
        }

        public Long getPwaScore() {
            return pwaScore;
        }

        public void setPwaScore(Long pwaScore) {
            this.pwaScore = pwaScore;
        }

        public Integer getSp02() {
            return sp02;
        }

        public void setSp02(Integer sp02) {
            this.sp02 = sp02;
        }

        public Integer getPulse_rate() {
            return pulse_rate;
        }

        public void setPulse_rate(Integer pulse_rate) {
            this.pulse_rate = pulse_rate;
        }

        @Override
        public Long getIdentity() {
            return identity;
        }

        public String getPulseTimeSeries() {
            return pulseTimeSeries;
        }

        @Override
        public String toString() {
            // Includes the whole reportHtml string, so the output can be as long as the report
            // itself.
            return "PwaBerryMeasurement{" +
                    "identity=" + identity +
                    ", pulseTimeSeries='" + pulseTimeSeries + '\'' +
                    ", clinicalLabel='" + clinicalLabel + '\'' +
                    ", reportHtml='" + reportHtml + '\'' +
                    ", pwaScore=" + pwaScore +
                    ", sp02=" + sp02 +
                    ", pulse_rate=" + pulse_rate +
                    '}';
        }
    }

    /**
     * Returns the stored reference, not a copy, so setter calls on the returned object change this
     * record too.
     */
    public PwaBerryMeasurement getPwaBerryMeasurement() {
        return pwaBerryMeasurement;
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public CardioQuestionnaire getCardioQuestionnaire() {
        return cardioQuestionnaire;
    }

    public PwaMeasurement getPwaMeasurement() {
        return pwaMeasurement;
    }

    public PwvMeasurement getPwvMeasurement() {
        return pwvMeasurement;
    }



}
