/*
 * Holds three optional id-list filters for listing clinicians' malnutrition diagnoses. It is built
 * through the public constructor or the nested Builder and read through getters, with no setters
 * on the built object. The lists are kept by reference, so a caller's later edits to a list show
 * through.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

import java.util.List;

/**
 * Filters for the clinicians' diagnoses to list. Lists left null are left out of the JSON.
 */
public class PostRequest {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;

    /**
     * All three parameters are List<Long>, so swapped arguments still compile. The Builder passes
     * them as patients, usergroups, then measurements.
     */
    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
    }

    public List<Long> getPatientIds() {
        return patientIds;
    }

    public List<Long> getUsergroupIds() {
        return usergroupIds;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                '}';
    }

    /**
     * Setters overwrite their field and return this. A Builder with no setter called produces a
     * request whose three lists are all null.
     */
    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;

        public Builder setPatientIds(List<Long> patientIds) {
            this.patientIds = patientIds;
            return this;
        }

        public Builder setUsergroupIds(List<Long> usergroupIds) {
            this.usergroupIds = usergroupIds;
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
            return new PostRequest(patientIds, usergroupIds, measurementIds);
        }
    }
}
