/*
 * One result entry in a measurement-results response. It exposes its identity, the related
 * measurement IDs, an error text and report HTML, all through getters only.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class PWAResultWithReport implements ServerResource {
    private Long identity;
    private List<Long> measurements;
    String error;
    String reportHtml;

    /**
     * Satisfies ServerResource.
     */
    @Override
    public Long getIdentity() {
        return identity;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public String getError() {
        return error;
    }

    public String getReportHtml() {
        return reportHtml;
    }
}
