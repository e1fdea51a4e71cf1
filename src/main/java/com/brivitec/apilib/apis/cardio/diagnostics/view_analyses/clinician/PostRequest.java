/*
 * Holds the four ID lists that make up the body of the view-analyses POST. The nested Builder
 * collects them one setter at a time, and createPostRequest passes them to the constructor.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.clinician;

import java.util.List;

public class PostRequest {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;
    private List<Long> serverDiagnosisIds;

    public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds, List<Long> serverDiagnosisIds) {
        // The lists are stored as given, with no copy here, so later changes the caller makes to a
        // list show up in this request.
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
        this.serverDiagnosisIds = serverDiagnosisIds;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a list that was never set prints as null.
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                ", serverDiagnosisIds=" + serverDiagnosisIds +
                '}';
    }

    /**
     * Any setter left uncalled leaves its list null, and calling a setter twice keeps the last
     * value. Each setter returns the same builder so calls can be chained.
     */
    public static final class Builder {

        private List<Long> measurementIds;
        private List<Long> patientIds;
        private List<Long> serverDiagnosisIds;
        private List<Long> usergroupIds;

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
         * Does no checking, so a request built with no setters carries four null lists.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds, serverDiagnosisIds);
        }

    }

}
