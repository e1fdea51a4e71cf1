/*
 * Wraps the ServerClinicianDiagnosis results of a malnutrition clinician-diagnosis listing. With
 * no constructor or setter, results stays null unless filled from outside this class, and
 * getResults then returns null.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.view_clinician_analyses.clinician;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import java.util.List;

/**
 * The clinicians' diagnoses found.
 */
public class PostResponse {
    private List<ServerClinicianDiagnosis> results;

    public List<ServerClinicianDiagnosis> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "results=" + results +
                '}';
    }
}
