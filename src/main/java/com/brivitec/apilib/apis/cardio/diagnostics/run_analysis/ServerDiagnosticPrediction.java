/*
 * Holds one analysis result returned by the run-analysis endpoint and turns its raw numbers into
 * short display strings. The class declares only getters, so callers read the fields filled in
 * when the response was parsed. getDescription picks a single headline value, preferring the
 * Framingham score over the pulse measures, and getCreatedOn reformats the server timestamp for
 * display.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ServerDiagnosticPrediction implements ServerResource {

    /**
     * One formatter shared by all instances; the UK locale fixes the output of getCreatedOn
     * regardless of device settings.
     */
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    private Long identity;
    private String createdTime;

    private Double sdDelay;
    private Double risingSlope;
    private Double pttEarToe;
    private Double pttEarFinger;
    private Double pttFingerToe;

    private Double framinghamRiskScore;
    private Boolean hasCardioVascularDisease;

    private List<Long> measurements;

    String error;
    String reportHtml;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getDescription() {
        // The Framingham score wins whenever present, even if pulse values are also set; for
        // example a score of 15.0 gives "Framingham (Medium)".
        if (framinghamRiskScore != null) {
            return new StringBuilder()
                    .append("Framingham (")
                    .append(getFraminghamRiskScoreLabel())
                    .append(")")
                    .toString();
        } else if (sdDelay != null || risingSlope != null || pttEarToe != null || pttEarFinger != null || pttFingerToe != null) {
            // Only the first non-null value in this order is shown, formatted with US grouping and
            // two decimals, so sdDelay 1234.567 gives "PPG (SD: 1,234.57)".
            if (sdDelay != null) {
                return String.format(Locale.US, "PPG (SD: %,.2f)", sdDelay);
            } else if (risingSlope != null) {
                return String.format(Locale.US, "PPG (SLOPE: %,.2f)", risingSlope);
            } else if (pttEarToe != null) {
                return String.format(Locale.US, "PWV (PTT_ET: %,.2f)", pttEarToe);
            } else if (pttEarFinger != null) {
                return String.format(Locale.US, "PWV (PTT_EF: %,.2f)", pttEarFinger);
            } else if (pttFingerToe != null) {
                return String.format(Locale.US, "PWV (PTT_FT: %,.2f)", pttFingerToe);
            }
        }
        // Returned when every score and measure field is null.
        return "--";
    }

    public String getCreatedOn() {
        // Relies on the server's createdTime format being accepted by parseServerDate before the
        // result is re-formatted as "yyyy-MM-dd HH:mm".
        return GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(getCreatedTime()));
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Double getFraminghamRiskScore() {
        return framinghamRiskScore;
    }

    public Boolean getHasCardioVascularDisease() {
        return hasCardioVascularDisease;
    }

    public Double getSdDelay() {
        return sdDelay;
    }

    public Double getRisingSlope() {
        return risingSlope;
    }

    public Double getPttEarToe() {
        return pttEarToe;
    }

    public Double getPttEarFinger() {
        return pttEarFinger;
    }

    public Double getPttFingerToe() {
        return pttFingerToe;
    }

    public String getFraminghamRiskScoreLabel() {
        // Bands are half-open: below 10 is Low, 10 up to but not including 20 is Medium, and 20 or
        // more is High, so exactly 10 gives Medium and exactly 20 gives High.
        if (framinghamRiskScore == null) {
            return "-";
        } else { return framinghamRiskScore < 10 ? "Low" : (framinghamRiskScore < 20) ? "Medium" : "High"; }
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
