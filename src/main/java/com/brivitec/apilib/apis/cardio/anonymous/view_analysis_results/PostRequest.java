/*
 * Identifies one analysis whose result is requested; the Builder's single setter and
 * createPostRequest are an alternative to the constructor, and an unset id stays null.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_analysis_results;

public class PostRequest {
    Long analysisId;

    public PostRequest(Long analysisId) {
        this.analysisId = analysisId;
    }

    public static final class Builder {
        private Long analysisId;

        public Builder setAnalysisId(Long analysisId){
            this.analysisId = analysisId;
            return this;
        }

        public PostRequest createPostRequest(){
            return new PostRequest(this.analysisId);
        }
    }
}
