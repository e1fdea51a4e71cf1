/*
 * Wraps the ServerDiagnosticPrediction results of a malnutrition analysis listing. There is no
 * constructor or setter, so results stays null unless it is filled from outside this class, and
 * getResults then returns null.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_analyses.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;
import java.util.List;

/**
 * The analyses found.
 */
public class PostResponse {
    private List<ServerDiagnosticPrediction> results;

    public List<ServerDiagnosticPrediction> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
