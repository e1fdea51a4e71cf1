package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;

/**
 * The walk test part of a measurement as the server returns it.
 */
public class PulmonaryWalkTest implements PulmonaryWalkTestIFace {
    private Long identity;

    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "PulmonaryWalkTest{" +
                "identity=" + identity +
                '}';
    }
}
