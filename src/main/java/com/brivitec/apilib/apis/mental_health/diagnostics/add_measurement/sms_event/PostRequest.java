/*
 * Holds the body of the SMS event measurement request: a user group id and a measurement that
 * pairs shared metadata with one SMS event.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event;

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
         * Metadata is the type nested in the pulmonary clinician questionnaire request, so this
         * body reuses that shape.
         */
        private Metadata metadata;
        private SmsEvent smsEvent;

        public DiagnosticMeasurement(Metadata metadata, SmsEvent smsEvent) {
            this.metadata = metadata;
            this.smsEvent = smsEvent;
        }

    }


    public final static class SmsEvent {

        private String person;
        private boolean isInbound;
        /**
         * Boxed, so the size may be null, while the primitive isInbound always holds true or
         * false.
         */
        private Integer messageSize;

        public SmsEvent(String person, boolean isInbound, Integer messageSize) {
            this.person = person;
            this.isInbound=isInbound;
            this.messageSize=messageSize;

        }
    }
}
