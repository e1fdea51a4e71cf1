/*
 * Holds the patient, user group and measurement id lists sent as the request body, with a toString
 * that prints all three. The nested builder gathers the lists through chained setters and passes
 * them unchanged to the constructor. The lists are stored by reference, not copied.
 */
package com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician;

import java.util.List;

public class PostRequest {
    /**
     * The patients for whom we want to view measurements.
     */
    private List<Long> patientIds;

    /**
     * User group ids sent with the request, stored exactly as given.
     */
    private List<Long> usergroupIds;

    /**
     * The measurements that we want to view.
     */
    private List<Long> measurementIds;

    public PostRequest(List<Long> patientIds, List<Long> usergroupIds,
                       List<Long> measurementIds) {
        this.patientIds = patientIds;
        this.usergroupIds = usergroupIds;
        this.measurementIds = measurementIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                ", usergroupIds=" + usergroupIds +
                ", measurementIds=" + measurementIds +
                '}';
    }

    public final static class Builder {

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
         * Any list that was never set stays null in the result; calling this twice gives two
         * requests that share the same list objects.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds, usergroupIds, measurementIds);
        }

    }
}
