/*
 * Represents one analysis result from the server, which can carry a Framingham risk score and/or
 * PPG values (an SD delay and a rising slope). getDescription and getFraminghamRiskScoreLabel turn
 * these raw numbers into short display text. getCreatedOn reformats the server timestamp through
 * ApiDispatcherUtils.parseServerDate and GENERATED_ON_FMT. No constructor or setter assigns the
 * fields, so their values can only come from outside the class's own code.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ServerDiagnosticPrediction implements ServerResource {
    // ============================================ Constants =======================================
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
    // ============================================ Variables =======================================
    private Long identity;
    private String createdTime;
    private Double framinghamRiskScore;
    private Boolean hasCardioVascularDisease;

    private Double sdDelay;
    private Double risingSlope;
    private List<Long> measurements;

    // ============================================ overrides =======================================
    @Override
    public Long getIdentity() {
        return identity;
    }

    /**
     * Checks in a fixed order: a Framingham score wins over PPG values, and within PPG the SD
     * delay wins over the slope. For example, a score of 15 gives "Framingham (Medium)". With no
     * score and an sdDelay of 1234.5 the result is "PPG (SD: 1,234.50)", because %,.2f adds US
     * grouping commas and two decimals. When all three are null it returns "--".
     */
    public String getDescription() {
        if (this.framinghamRiskScore != null) {
            return "Framingham (" + getFraminghamRiskScoreLabel() + ")";
        }
        else if (this.sdDelay != null || this.risingSlope != null) {
            if (this.sdDelay != null) {
                return String.format(Locale.US,"PPG (SD: %,.2f)",this.sdDelay);
            }
            return String.format(Locale.US,"PPG (SLOPE: %,.2f)",this.risingSlope);
        }
        return "--";
    }
    // ============================================ public functions =====================================
    public String getCreatedOn() {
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

    public String getFraminghamRiskScoreLabel() {
        if (this.framinghamRiskScore == null) {
            return "-";
        }
        // Thresholds: below 10 is Low, 10 up to but not including 20 is Medium, and 20 or more is
        // High. For example, 9.99 is Low, 10 is Medium and 20 is High.
        if (framinghamRiskScore < 10) {
            return "Low";
        }

        if (framinghamRiskScore < 20) {
            return "Medium";
        }

        return "High";
    }

    public List<Long> getMeasurements() {
        return measurements;
    }
}
