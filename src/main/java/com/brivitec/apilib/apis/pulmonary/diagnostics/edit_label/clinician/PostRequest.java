/*
 * Holds the body of a request that sets one clinical label on one measurement. The constructor is
 * private, so a request can only come from the nested Builder, which gathers values through
 * chained setters and hands them all over in createPostRequest. The request has getters but no
 * setters, so its fields cannot be reassigned after it is built. LungSoundRecorderLabels groups
 * the three strings used when the label belongs to a lung sound recording.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.edit_label.clinician;

/**
 * A new clinical label for one measurement: {measurement_id, <kind>: label}. Only the kind of the
 * measurement is set; the others stay null and are left out of the JSON.
 */
public class PostRequest {
    /**
     * A boxed Long, so an id that was never set stays null rather than becoming 0.
     */
    private Long measurementId;
    private String pulmonaryQuestionnaire;
    private String peakFlowMeter;
    private String thermalScanner;
    private LungSoundRecorderLabels lungSoundRecorder;

    /**
     * Private, so Builder.createPostRequest is the only way to make a request.
     */
    private PostRequest(Long measurementId, String pulmonaryQuestionnaire, String peakFlowMeter, String thermalScanner, LungSoundRecorderLabels lungSoundRecorder) {
        this.measurementId = measurementId;
        this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
        this.peakFlowMeter = peakFlowMeter;
        this.thermalScanner = thermalScanner;
        this.lungSoundRecorder = lungSoundRecorder;
    }

    public Long getMeasurementId() {
        return measurementId;
    }

    public String getPulmonaryQuestionnaire() {
        return pulmonaryQuestionnaire;
    }

    public String getPeakFlowMeter() {
        return peakFlowMeter;
    }

    public String getThermalScanner() {
        return thermalScanner;
    }

    public LungSoundRecorderLabels getLungSoundRecorder() {
        return lungSoundRecorder;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes, so a missing label shows as 'null'; lungSoundRecorder is
        // printed through its own toString.
        return "PostRequest{" +
                "measurementId=" + measurementId +
                ", pulmonaryQuestionnaire='" + pulmonaryQuestionnaire + '\'' +
                ", peakFlowMeter='" + peakFlowMeter + '\'' +
                ", thermalScanner='" + thermalScanner + '\'' +
                ", lungSoundRecorder=" + lungSoundRecorder +
                '}';
    }

    /**
     * Fields start as null, and each setter returns the builder so calls chain. A second call to
     * the same setter overwrites the first. Example: new
     * Builder().setMeasurementId(7L).setPeakFlowMeter(x).createPostRequest() gives measurementId
     * 7, peakFlowMeter x and null for the other three.
     */
    public static final class Builder {
        private Long measurementId;
        private String pulmonaryQuestionnaire;
        private String peakFlowMeter;
        private String thermalScanner;
        private LungSoundRecorderLabels lungSoundRecorder;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setPulmonaryQuestionnaire(String pulmonaryQuestionnaire) {
            this.pulmonaryQuestionnaire = pulmonaryQuestionnaire;
            return this;
        }

        public Builder setPeakFlowMeter(String peakFlowMeter) {
            this.peakFlowMeter = peakFlowMeter;
            return this;
        }

        public Builder setThermalScanner(String thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        public Builder setLungSoundRecorder(LungSoundRecorderLabels lungSoundRecorder) {
            this.lungSoundRecorder = lungSoundRecorder;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            // The builder is not reset afterwards, so calling this again with no setter calls in
            // between gives a request with the same values.
            return new PostRequest(measurementId, pulmonaryQuestionnaire, peakFlowMeter, thermalScanner, lungSoundRecorder);
        }
    }

    /**
     * The three labels of a lung sound recording.
     */
    public static final class LungSoundRecorderLabels {
        /**
         * Any of the three may be null.
         */
        private String coughClinicalLabel;
        private String voiceClinicalLabel;
        private String breathingClinicalLabel;

        /**
         * The arguments are positional and all Strings, so swapping two of them still compiles but
         * stores each label in the wrong field.
         */
        public LungSoundRecorderLabels(String coughClinicalLabel, String voiceClinicalLabel, String breathingClinicalLabel) {
            this.coughClinicalLabel = coughClinicalLabel;
            this.voiceClinicalLabel = voiceClinicalLabel;
            this.breathingClinicalLabel = breathingClinicalLabel;
        }

        public String getCoughClinicalLabel() {
            return coughClinicalLabel;
        }

        public String getVoiceClinicalLabel() {
            return voiceClinicalLabel;
        }

        public String getBreathingClinicalLabel() {
            return breathingClinicalLabel;
        }

        @Override
        public String toString() {
            // A null label prints as 'null' inside the quotes.
            return "LungSoundRecorderLabels{" +
                    "coughClinicalLabel='" + coughClinicalLabel + '\'' +
                    ", voiceClinicalLabel='" + voiceClinicalLabel + '\'' +
                    ", breathingClinicalLabel='" + breathingClinicalLabel + '\'' +
                    '}';
        }
    }
}
