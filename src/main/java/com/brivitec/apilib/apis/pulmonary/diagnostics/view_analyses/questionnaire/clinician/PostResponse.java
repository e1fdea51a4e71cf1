/*
 * Wraps the list of analyses returned when analyses are listed, reusing the prediction type from
 * the run_analysis package. Nothing in this class assigns results, so it stays null unless it is
 * filled in from outside the class.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.view_analyses.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import java.util.List;

/**
 * The analyses found.
 */
public class PostResponse {
    /**
     * The element type comes from run_analysis, so both endpoints share one model for a
     * prediction.
     */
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
