/*
 * Holds the peak flow meter part of a measurement as parsed from a server reply. It implements
 * PeakFlowMeterIFace, so it can be read wherever the local request's PeakFlowMeter is read. Only
 * the clinical label has a setter.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * The peak flow meter part of a measurement as the server returns it.
 */
public class PeakFlowMeter implements PeakFlowMeterIFace {
    /**
     * Both identity and maxPfmReading are boxed, so either one is null if the reply omits it.
     */
    private Long identity;
    private Float maxPfmReading;
    private String clinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    @Override
    public Float getMaxPfmReading() {
        return maxPfmReading;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "PeakFlowMeter{" +
                "identity=" + identity +
                ", maxPfmReading=" + maxPfmReading +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
