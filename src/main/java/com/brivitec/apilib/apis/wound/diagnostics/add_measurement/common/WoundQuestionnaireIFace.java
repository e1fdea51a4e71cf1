/*
 * Read access to a wound questionnaire's patient location and pod, implemented by
 * ServerDiagnosticMeasurement.WoundQuestionnaire.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common;

public interface WoundQuestionnaireIFace {
	String getPatientLocation();

	String getPod();
}
