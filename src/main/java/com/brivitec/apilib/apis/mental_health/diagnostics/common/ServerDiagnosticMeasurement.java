/*
 * Models a stored mental-health measurement returned by the server, exposing its identity through
 * ServerResource and its metadata through a getter.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.common;

import com.brivitec.apilib.apis.common.ServerResource;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement.Metadata;

/**
 * A stored mental-health measurement as the server returns it: its identity and metadata.
 */
public class ServerDiagnosticMeasurement implements ServerResource {
    /**
     * No constructor or setter assigns these fields, so an instance made with new keeps both as
     * null.
     */
    private Long identity;
    private Metadata metadata;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                '}';
    }
}
