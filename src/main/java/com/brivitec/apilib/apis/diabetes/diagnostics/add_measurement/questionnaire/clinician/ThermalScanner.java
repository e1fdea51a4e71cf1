/*
 * Holds the thermal scanner part of a measurement: the server identity, a filter number, three
 * file fields and a clinical label. It has no constructor, so its fields are filled by reflection
 * or left at their defaults. Only the clinical label can be changed afterwards.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

/**
 * The thermal scanner part of a measurement as the server returns it. The file fields hold paths
 * on the server.
 */
public class ThermalScanner {
    private Long identity;
    /**
     * A primitive int, unlike the boxed fields, so it reads as 0 rather than null when never set.
     */
    private int filterNumber;
    private String thermalImg;
    private String thermalCsv;
    private String thermalSettings;
    private String clinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    public int getFilterNumber() {
        return filterNumber;
    }

    public String getThermalImg() {
        return thermalImg;
    }

    public String getThermalCsv() {
        return thermalCsv;
    }

    public String getThermalSettings() {
        return thermalSettings;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "ThermalScanner{" +
                "identity=" + identity +
                ", filterNumber=" + filterNumber +
                ", thermalImg='" + thermalImg + '\'' +
                ", thermalCsv='" + thermalCsv + '\'' +
                ", thermalSettings='" + thermalSettings + '\'' +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
