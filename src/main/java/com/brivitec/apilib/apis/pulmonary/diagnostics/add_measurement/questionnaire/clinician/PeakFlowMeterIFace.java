package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * What a peak flow meter reading shows, local or from the server.
 */
public interface PeakFlowMeterIFace {
    /**
     * The highest reading of the session.
     */
    Float getMaxPfmReading();
}
