/*
 * Wraps the list of wound measurements returned by a listing request, using the common
 * ServerDiagnosticMeasurement model. No code here assigns results, so it stays null unless filled
 * in from outside.
 */
package com.brivitec.apilib.apis.wound.diagnostics.view_measurements.clinician;

import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import java.util.List;

/**
 * The measurements found.
 */
public class PostResponse {
    /**
     * The element type is the wound module's own, not the pulmonary class of the same name.
     */
    private List<ServerDiagnosticMeasurement> results;

    public List<ServerDiagnosticMeasurement> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
