package com.brivitec.apilib.apis.cardio.diagnostics.process_measurement;

import java.util.List;

/**
 * Body of the process-measurement request. The fields have no getters; values come from the
 * constructor or the Builder.
 */
public class PostRequest {

    List<Long> measurementIds;
    Long usergroupId;
    String analysisType;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * in this request.
     */
    public PostRequest(List<Long> measurementIds, Long usergroupId, String analysisType) {
        this.measurementIds = measurementIds;
        this.usergroupId = usergroupId;
        this.analysisType = analysisType;
    }

    /**
     * A setter that is never called leaves its field null, because nothing here checks for missing
     * values. Each createPostRequest call returns a new object holding the current values.
     */
    public static final class Builder {

        private String analysisType;
        private List<Long> measurementIds;
        private Long usergroupId;

        public Builder() { }

        /**
         * Set the {@code measurementIds} and return the {@code this} object to this Builder
         *
         * @param measurementIds   {@code List<Long>} to set
         * @return {@code this}
         */
        public PostRequest.Builder setMeasurementIds(List<Long> measurementIds) {
            this.measurementIds = measurementIds;
            return this;
        }

        /**
         * Set the {@code usergroupId} and return the {@code this} object to this Builder
         *
         * @param usergroupId   {@code Long} to set
         * @return {@code this}
         */
        public PostRequest.Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Set the {@code analysisType} and return the {@code this} object to this Builder
         *
         * @param analysisType   {@code String} to set
         * @return {@code this}
         */
        public PostRequest.Builder setAnalysisType(String analysisType) {
            this.analysisType = analysisType;
            return this;
        }

        /**
         * Return a newly created {@code PostRequest} instance based
         * on all of the parameters that have been set
         * @return new {@code PostRequest} instance
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    measurementIds,
                    usergroupId,
                    analysisType);
        }
    }

}
