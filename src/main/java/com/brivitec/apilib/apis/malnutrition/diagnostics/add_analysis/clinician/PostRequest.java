/*
 * Pairs a list of clinical label strings with the ids of the measurements they describe, for
 * recording one clinician's malnutrition diagnosis. It is made through the public constructor or
 * the nested Builder and read through getters, with no setters on the built object. Both lists are
 * kept by reference, so changes the caller makes to them later show through.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician;

import java.util.List;

/**
 * A clinician's diagnosis of these measurements.
 */
public class PostRequest {
    private List<String> clinicalLabels;
    private List<Long> measurementIds;

    /**
     * Nothing here ties the two lists' lengths together. Null or empty lists are stored as given.
     */
    public PostRequest(List<String> clinicalLabels, List<Long> measurementIds) {
        this.clinicalLabels = clinicalLabels;
        this.measurementIds = measurementIds;
    }

    public List<String> getClinicalLabels() {
        return clinicalLabels;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "clinicalLabels=" + clinicalLabels +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public static final class Builder {
        private List<String> clinicalLabels;
        private List<Long> measurementIds;

        public Builder setClinicalLabels(List<String> clinicalLabels) {
            this.clinicalLabels = clinicalLabels;
            return this;
        }

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(clinicalLabels, measurementIds);
        }
    }
}
