package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician;

/**
 * A walk test, local or from the server.
 */
public interface PulmonaryWalkTestIFace {
}
