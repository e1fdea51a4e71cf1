/*
 * Carries the id of the measurement whose result is wanted; build it with the constructor or the
 * Builder, where a missing setMeasurementId call leaves the id null.
 */
package com.brivitec.apilib.apis.cardio.anonymous.view_measurement_results;

public class PostRequest {
    Long measurementId;

    public PostRequest(Long measurementId) {
        this.measurementId = measurementId;
    }

    public static final class Builder {
        private Long measurementId;

        public Builder setMeasurementId(Long measurementId){
            this.measurementId = measurementId;
            return this;
        }

        public PostRequest createPostRequest(){
            return new PostRequest(this.measurementId);
        }
    }
}
