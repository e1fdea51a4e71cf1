package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Marks the requests that the pulmonary add-measurement calls send.
 */
public interface AddMeasurementRequest {
}
