/*
 * Response of the measurement-results call. It carries the measurement ID, its type and a list of
 * PWAResultWithReport entries.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_measurement_results;

import java.util.List;

public class PostResponse {
    private Long diagnostic_measurement_id;
    private String measurement_type;
    private List<PWAResultWithReport> pwa_results;

    public PostResponse(Long diagnostic_measurement_id, String measurement_type, List<PWAResultWithReport> pwa_results) {
        this.diagnostic_measurement_id = diagnostic_measurement_id;
        this.measurement_type = measurement_type;
        this.pwa_results = pwa_results;
    }

    /**
     * Only the result list has a getter. The ID and type show only through toString.
     */
    public List<PWAResultWithReport> getResults() {
        return pwa_results;
    }

    @Override
    public String toString() {
        // Labels the list "results" rather than using its field name.
        return "PostResponse{" +
                "results=" + pwa_results +
                ", measurement_type='" + measurement_type + '\'' +
                ", diagnostic_measurement_id='" + diagnostic_measurement_id + '\'' +
                '}';
    }
}
