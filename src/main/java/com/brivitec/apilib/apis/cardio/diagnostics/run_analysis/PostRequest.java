package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis;

import java.util.List;

/**
 * Body of the run-analysis request. It has the same shape as the process-measurement request but
 * is a separate class in this package.
 */
public class PostRequest {

    List<Long> measurementIds;
    Long usergroupId;
    String analysisType;

    /**
     * Stores the given list reference as is. Edits the caller makes to that list afterwards are
     * visible here.
     */
    public PostRequest(List<Long> measurementIds, Long usergroupId, String analysisType) {
        this.measurementIds = measurementIds;
        this.usergroupId = usergroupId;
        this.analysisType = analysisType;
    }

    /**
     * Unset fields stay null in the built request. The same builder can be reused, since each
     * build creates a fresh object.
     */
    public static final class Builder {

        private List<Long> measurementIds;
        private Long usergroupId;
        private String analysisType;

        public Builder() { }

        /**
         * Set the {@code measurementIds} and return the {@code this} object to this Builder
         *
         * @param measurementIds   {@code List<Long>} to set
         * @return {@code this}
         */
        public Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        /**
         * Set the {@code usergroupId} and return the {@code this} object to this Builder
         *
         * @param usergroupId   {@code Long} to set
         * @return {@code this}
         */
        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Set the {@code analysisType} and return the {@code this} object to this Builder
         *
         * @param analysisType   {@code String} to set
         * @return {@code this}
         */
        public Builder setAnalysisType(String analysisType) {
            this.analysisType = analysisType;
            return this;
        }

        /**
         * Return a newly created {@code PostRequest} instance based
         * on all of the parameters that have been set
         * @return new {@code PostRequest} instance
         */
        public PostRequest createPostRequest() {
            // Each call creates a new PostRequest from whatever values are currently set.
            return new PostRequest(
                    measurementIds,
                    usergroupId,
                    analysisType);
        }
    }

}
