/*
 * Wraps the list of diagnostic measurements returned for the requested patients. No constructor
 * argument or setter fills results, so getResults returns null unless the field is set from
 * outside.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurements.questionnaire.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import java.util.List;

/**
 * The measurements found.
 */
public class PostResponse {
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
