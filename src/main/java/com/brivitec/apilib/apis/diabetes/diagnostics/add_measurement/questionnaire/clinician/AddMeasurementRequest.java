package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

/**
 * Marks the requests that the diabetes add-measurement calls send.
 */
public interface AddMeasurementRequest {
}
