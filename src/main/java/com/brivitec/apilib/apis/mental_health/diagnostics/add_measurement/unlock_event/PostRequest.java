/*
 * Holds the body of the unlock event measurement request: a user group id and a measurement
 * pairing shared metadata with one unlock event.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.unlock_event;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest {

    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public final static class DiagnosticMeasurement {

        /**
         * Reuses the Metadata type nested in the pulmonary clinician questionnaire request.
         */
        private Metadata metadata;
        private UnlockEvent unlockEvent;

        public DiagnosticMeasurement(Metadata metadata, UnlockEvent unlockEvent) {
            this.metadata = metadata;
            this.unlockEvent = unlockEvent;
        }

    }


    public final static class UnlockEvent {
        /**
         * Boxed Long, so the timestamp may be null; the constructor stores it unchanged, with no
         * check or default.
         */
        private Long timestamp;

        public UnlockEvent(Long timestamp) {
            this.timestamp = timestamp;
        }
    }


}
