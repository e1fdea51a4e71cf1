/*
 * Request body for a call event. It holds a user-group id and a measurement that pairs metadata,
 * whose type comes from the pulmonary clinician questionnaire request, with the call details.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event;

public class PostRequest {
    private Long usergroupId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.measurement = measurement;
    }

    public static final class DiagnosticMeasurement {
        /**
         * The metadata type is reused from the pulmonary questionnaire request rather than defined
         * in this package.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;
        private CallEvent callEvent;

        public DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata,
                                     CallEvent callEvent) {
            this.metadata = metadata;
            this.callEvent = callEvent;
        }
    }

    public static final class CallEvent {
        private String person;
        /**
         * Plain string, not the enum. Passing CALL_TYPE.getCode() gives the server code, and no
         * value is checked here.
         */
        private String callType;
        private Long durationSeconds;

        public CallEvent(String person, String callType, Long durationSeconds) {
            this.person = person;
            this.callType = callType;
            this.durationSeconds = durationSeconds;
        }
    }
}
