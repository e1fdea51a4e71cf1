/*
 * Holds one clinical-label edit for a diabetes measurement, made only through the nested Builder
 * because the constructor is private. Callers set the measurement id and the label field for that
 * measurement's kind with chained setters, then call createPostRequest, which hands all five
 * values to the constructor in one step. The built object has getters and no setters. The retina
 * list is held by the same reference the Builder was given, so later changes to that list show
 * through.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.edit_label.clinician;

import java.util.List;

/**
 * A new clinical label for one measurement: {measurement_id, <kind>: label}. Only the kind of the
 * measurement is set; the others stay null and are left out of the JSON.
 */
public class PostRequest {
    private Long measurementId;
    private String diabetesQuestionnaire;
    private String irisScanner;
    /**
     * Retina labels are a list of strings, while each of the other three kinds takes a single
     * string label.
     */
    private List<String> retinaScanner;
    private String thermalScanner;

    /**
     * Private, so a Builder is the only way to make one. The three String labels are matched by
     * position, so swapping any two of them in createPostRequest would still compile and would
     * send a label under the wrong kind.
     */
    private PostRequest(Long measurementId, String diabetesQuestionnaire, String irisScanner, List<String> retinaScanner, String thermalScanner) {
        this.measurementId = measurementId;
        this.diabetesQuestionnaire = diabetesQuestionnaire;
        this.irisScanner = irisScanner;
        this.retinaScanner = retinaScanner;
        this.thermalScanner = thermalScanner;
    }

    public Long getMeasurementId() {
        return measurementId;
    }

    public String getDiabetesQuestionnaire() {
        return diabetesQuestionnaire;
    }

    public String getIrisScanner() {
        return irisScanner;
    }

    public List<String> getRetinaScanner() {
        return retinaScanner;
    }

    public String getThermalScanner() {
        return thermalScanner;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "measurementId=" + measurementId +
                ", diabetesQuestionnaire='" + diabetesQuestionnaire + '\'' +
                ", irisScanner='" + irisScanner + '\'' +
                ", retinaScanner=" + retinaScanner +
                ", thermalScanner='" + thermalScanner + '\'' +
                '}';
    }

    /**
     * Every field starts null. Each setter overwrites its field and returns this so calls can
     * chain, and the last value set wins. One Builder can go on making further requests after
     * createPostRequest.
     */
    public static final class Builder {
        private Long measurementId;
        private String diabetesQuestionnaire;
        private String irisScanner;
        private List<String> retinaScanner;
        private String thermalScanner;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setDiabetesQuestionnaire(String diabetesQuestionnaire) {
            this.diabetesQuestionnaire = diabetesQuestionnaire;
            return this;
        }

        public Builder setIrisScanner(String irisScanner) {
            this.irisScanner = irisScanner;
            return this;
        }

        public Builder setRetinaScanner(List<String> retinaScanner) {
            this.retinaScanner = retinaScanner;
            return this;
        }

        public Builder setThermalScanner(String thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(measurementId, diabetesQuestionnaire, irisScanner, retinaScanner, thermalScanner);
        }
    }
}
