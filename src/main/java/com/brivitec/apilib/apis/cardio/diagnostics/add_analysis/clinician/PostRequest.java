/*
 * Body for adding a clinician analysis: a list of label strings and the ids of the measurements
 * they apply to.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import java.util.List;

public class PostRequest {

    /**
     * The field is named label, but its accessors use the ClinicalLabels name; both lists are
     * stored as given, not copied.
     */
    private List<String> label;
    private List<Long> measurementIds;

    public PostRequest(List<String> label, List<Long> measurementIds) {
        this.label = label;
        this.measurementIds = measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "label='" + label + '\'' +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public List<String> getClinicalLabels() {
        return label;
    }

    public void setClinicalLabels(List<String> clinicianLabels) {
        this.label = clinicianLabels;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }

    public void setMeasurementIds(List<Long> measurements) {
        this.measurementIds = measurements;
    }
}
