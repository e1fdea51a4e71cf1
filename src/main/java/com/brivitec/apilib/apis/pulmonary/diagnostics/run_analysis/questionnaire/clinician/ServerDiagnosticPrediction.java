/*
 * Holds one diagnostic prediction read from the server: probabilities for allergic rhinitis, COPD,
 * asthma and other, the ids of the measurements it covers, a creation time and any error text.
 * Besides plain getters it builds display text. highestProbability picks the largest probability,
 * nameProb turns it into a band, and getDescription joins the two. getCreatedOn reformats the
 * server timestamp.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician;

import android.support.v4.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ServerDiagnosticPrediction implements ServerResource {
    private static final String TAG = "ServerDiagnosticPredict";
    /**
     * Static, so one formatter serves every instance: minute precision, UK locale.
     */
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    private Long identity;
    /**
     * Only ar and copd carry explicit JSON names; the boxed Doubles remain null when a value is
     * absent.
     */
    @SerializedName("AR")
    private Double ar;
    @SerializedName("COPD")
    private Double copd;
    private Double asthma;
    private List<Long> measurements;
    private Double other;
    private String serverVersion;
    private String createdTime;
    private String error;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Double getAr() {
        return ar;
    }

    public Double getCopd() {
        return copd;
    }

    public Double getAsthma() {
        return asthma;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public Double getOther() {
        return other;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerDiagnosticPrediction{" +
                "identity=" + identity +
                ", ar=" + ar +
                ", copd=" + copd +
                ", asthma=" + asthma +
                ", measurements=" + measurements +
                ", other=" + other +
                ", serverVersion='" + serverVersion + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Strict upper bounds: 0.05 gives Low, 0.1 and 0.3 give Medium, 0.5 or more gives High.
     */
    public static String nameProb(Double probability) {
        if(probability == null) {
            return "-";
        }

        if(probability < 0.1)
            return "Low";
        if(probability < 0.5)
            return "Medium";
        return "High";
    }

    // Picks the condition with the largest probability; missing values are skipped.
    private Pair<String, Double> highestProbability() {
        // Array order decides ties, because the strict > comparison keeps the earlier entry. For
        // ar=0.2, copd=0.6, other=null, asthma=0.6 the loop selects COPD. If all are null, idx
        // stays 0 with a null value.
        Double[] doubles = {ar, copd, other, asthma};
        String[] names = {"Allergic Rhinitis", "COPD", "Other", "Asthma"};
        int idx = 0;
        for(int i=1; i < doubles.length; i++) {
            if(doubles[i] != null && (doubles[idx] == null || doubles[i] > doubles[idx])) {
                idx = i;
            }
        }

        return new Pair<>(names[idx], doubles[idx]);
    }

    /**
     * The example above yields "COPD - High". With every probability null it yields "Allergic
     * Rhinitis - -".
     */
    public String getDescription() {
        Pair<String, Double> stringDoublePair = highestProbability();
        return stringDoublePair.first + " - " + nameProb(stringDoublePair.second);
    }

    public String getCreatedOn() {
        return GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(getCreatedTime()));
    }
}
