/*
 * Carries the measurement ids, usergroup id and analysis type for one analysis request. It can be
 * made through the public constructor or the nested Builder. The built object has getters and no
 * setters. The id list is kept by reference, so later changes to the caller's list show through.
 * No field is checked, so any of them may be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

import java.util.List;

/**
 * Asks the server to analyse these measurements.
 */
public class PostRequest {
    private List<Long> measurementIds;
    private Long usergroupId;
    private String analysisType;

    /**
     * Public, so callers may skip the Builder. The arguments are stored exactly as given.
     */
    public PostRequest(List<Long> measurementIds, Long usergroupId, String analysisType) {
        this.measurementIds = measurementIds;
        this.usergroupId = usergroupId;
        this.analysisType = analysisType;
    }

    public List<Long> getMeasurementIds() {
        return measurementIds;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "measurementIds=" + measurementIds +
                ", usergroupId=" + usergroupId +
                ", analysisType='" + analysisType + '\'' +
                '}';
    }

    /**
     * Each setter overwrites its field and returns this, so calls chain and the last value set
     * wins.
     */
    public static final class Builder {
        private List<Long> measurementIds;
        private Long usergroupId;
        private String analysisType;

        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setAnalysisType(String analysisType) {
            this.analysisType = analysisType;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(measurementIds, usergroupId, analysisType);
        }
    }
}
