package com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician;

import java.util.List;

/**
 * Asks for the measurements of these patients (server ids).
 */
public class PostRequest {
    private List<Long> patientIds;

    private PostRequest(List<Long> patientIds) {
        this.patientIds = patientIds;
    }

    public List<Long> getPatientIds() {
        return patientIds;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientIds=" + patientIds +
                '}';
    }

    public static final class Builder {
        private List<Long> patientIds;

        public Builder setPatientIds(List<Long> patientIds) {
            this.patientIds = patientIds;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientIds);
        }
    }
}
