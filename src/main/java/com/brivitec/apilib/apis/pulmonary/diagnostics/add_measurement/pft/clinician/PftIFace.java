package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician;

/**
 * A pulmonary function test, local or from the server.
 */
public interface PftIFace {
}
