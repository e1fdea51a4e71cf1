/*
 * Holds the user group ID and diagnostic measurement ID for the measurement-results POST. The
 * Builder takes them in any order, and createPostRequest passes them to the constructor.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results;

public class PostRequest {
    Long usergroupId;
    Long diagnosticMeasurementId;

    public PostRequest(Long usergroupId, Long diagnosticMeasurementId) {
        this.usergroupId = usergroupId;
        this.diagnosticMeasurementId = diagnosticMeasurementId;
    }

    public static final class Builder {
        private Long diagnosticMeasurementId;
        private Long usergroupId;

        public Builder setDiagnosticMeasurementId(Long diagnosticMeasurementId) {
            this.diagnosticMeasurementId = diagnosticMeasurementId;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public PostRequest createPostRequest() {
            // The constructor takes usergroupId first. Both values are Long, so swapping the
            // arguments would still compile. A value that was never set is passed as null.
            return new PostRequest(usergroupId, diagnosticMeasurementId);
        }
    }

}
