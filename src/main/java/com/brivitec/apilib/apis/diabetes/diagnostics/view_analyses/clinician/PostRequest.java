/*
 * Holds four optional id-list filters for listing diabetes analyses. It is made through the public
 * constructor or the nested Builder and read back through getters, with no setters on the built
 * object. Each list is stored by reference. toString prints an unset list as null and a set list
 * by its own toString, for example [3, 7].
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_analyses.clinician;

import java.util.List;

/**
 * Filters for the analyses to list. Lists left null are left out of the JSON.
 */
public class PostRequest {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;
    private List<Long> serverDiagnosisIds;

    /**
     * All four parameters are List<Long>, so swapped arguments still compile. createPostRequest
     * passes them in field order: patients, usergroups, measurements, then server diagnoses.
     */
    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds, List<Long> serverDiagnosisIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
        this.serverDiagnosisIds = serverDiagnosisIds;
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

    public List<Long> getServerDiagnosisIds() {
        return serverDiagnosisIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                ", serverDiagnosisIds=" + serverDiagnosisIds +
                '}';
    }

    /**
     * Setters overwrite their field and return this for chaining. A Builder can make several
     * requests, and each one holds the same list objects that were passed to the setters.
     */
    public static final class Builder {
        private List<Long> patientIds;
        private List<Long> usergroupIds;
        private List<Long> measurementIds;
        private List<Long> serverDiagnosisIds;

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

        public Builder setServerDiagnosisIds(List<Long> serverDiagnosisIds) {
            this.serverDiagnosisIds = serverDiagnosisIds;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds, serverDiagnosisIds);
        }
    }
}
