/*
 * Wraps the ServerDiagnosticMeasurement results of a diabetes questionnaire measurement listing.
 * No constructor or setter fills results here, so getResults returns null unless the field is set
 * from outside this class.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.view_measurements.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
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
