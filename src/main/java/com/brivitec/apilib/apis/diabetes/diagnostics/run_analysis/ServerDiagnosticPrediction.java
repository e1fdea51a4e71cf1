/*
 * Holds a diagnostic analysis result: a list of measurement ids, a risk string, a raw creation
 * time, an error text, an HTML report and a list of iris scanner results, each tied to one
 * measurement id. Fields are package-private with no setters, so they are filled from inside the
 * package or by reflection and read through plain getters. getDateCreatedOn turns the raw server
 * time into a short display string. The nested class carries twenty-four zone values for one
 * measurement.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServerDiagnosticPrediction implements ServerResource {
    /**
     * Public and static, so the same formatter is shared by all callers. Locale.UK keeps the
     * output independent of the device's locale, and the pattern keeps minutes but drops seconds.
     */
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
    Long identity;
    List<Long> measurements;
    String diabetesRisk;
    String createdTime;
    String error;
    String reportHtml;
    List<ServerIrisScannerResult> irisScannerResults;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public String getDiabetesRisk() {
        return diabetesRisk;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getError() {
        return error;
    }

    public String getReportHtml() {
        return reportHtml;
    }

    public List<ServerIrisScannerResult> getIrisScannerResults() {
        return irisScannerResults;
    }

    /**
     * Returns an empty string when there is no creation time or when it cannot be parsed, and
     * otherwise the time reformatted with GENERATED_ON_FMT, so callers never receive null.
     */
    public String getDateCreatedOn() {
        if (getCreatedTime() == null)
            return "";

        Date date = ApiDispatcherUtils.parseServerDate(getCreatedTime());
        // A null from parseServerDate is treated the same as a missing time.
        if (date == null)
            return "";

        return GENERATED_ON_FMT.format(date);
    }

    /**
     * A fixed label, the same for every prediction whatever its fields hold.
     */
    public String getDescription() {
        return "Diagnostic Result";
    }

    /**
     * The zones are separate fields, zone_1 to zone_24. Each is a boxed Double, so a zone can be
     * null as well as a number, and readers must check it before unboxing.
     */
    public static class ServerIrisScannerResult implements ServerResource {
        Long identity;
        Long measurement;
        Double zone_1;
        Double zone_2;
        Double zone_3;
        Double zone_4;
        Double zone_5;
        Double zone_6;
        Double zone_7;
        Double zone_8;
        Double zone_9;
        Double zone_10;
        Double zone_11;
        Double zone_12;
        Double zone_13;
        Double zone_14;
        Double zone_15;
        Double zone_16;
        Double zone_17;
        Double zone_18;
        Double zone_19;
        Double zone_20;
        Double zone_21;
        Double zone_22;
        Double zone_23;
        Double zone_24;

        @Override
        public Long getIdentity() {
            return identity;
        }

        public Long getMeasurement() {
            return measurement;
        }

        public Double getZone_1() {
            return zone_1;
        }

        public Double getZone_2() {
            return zone_2;
        }

        public Double getZone_3() {
            return zone_3;
        }

        public Double getZone_4() {
            return zone_4;
        }

        public Double getZone_5() {
            return zone_5;
        }

        public Double getZone_6() {
            return zone_6;
        }

        public Double getZone_7() {
            return zone_7;
        }

        public Double getZone_8() {
            return zone_8;
        }

        public Double getZone_9() {
            return zone_9;
        }

        public Double getZone_10() {
            return zone_10;
        }

        public Double getZone_11() {
            return zone_11;
        }

        public Double getZone_12() {
            return zone_12;
        }

        public Double getZone_13() {
            return zone_13;
        }

        public Double getZone_14() {
            return zone_14;
        }

        public Double getZone_15() {
            return zone_15;
        }

        public Double getZone_16() {
            return zone_16;
        }

        public Double getZone_17() {
            return zone_17;
        }

        public Double getZone_18() {
            return zone_18;
        }

        public Double getZone_19() {
            return zone_19;
        }

        public Double getZone_20() {
            return zone_20;
        }

        public Double getZone_21() {
            return zone_21;
        }

        public Double getZone_22() {
            return zone_22;
        }

        public Double getZone_23() {
            return zone_23;
        }

        public Double getZone_24() {
            return zone_24;
        }
    }
}
