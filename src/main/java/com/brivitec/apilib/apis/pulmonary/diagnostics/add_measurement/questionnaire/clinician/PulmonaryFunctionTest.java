package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PftIFace;

/**
 * The pulmonary function test part of a measurement as the server returns it.
 */
public class PulmonaryFunctionTest implements PftIFace {
    private Long identity;

    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "PulmonaryFunctionTest{" +
                "identity=" + identity +
                '}';
    }
}
