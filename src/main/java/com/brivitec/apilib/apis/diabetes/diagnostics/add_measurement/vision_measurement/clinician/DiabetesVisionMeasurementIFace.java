/*
 * Read-only view of per-eye numerator and denominator values and iopLeft and iopRight, all boxed
 * so each may be null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

public interface DiabetesVisionMeasurementIFace {
    Integer getLeftEyeDenominator();

    Integer getLeftEyeNumerator();

    Integer getRightEyeDenominator();

    Integer getRightEyeNumerator();

    Float getIopLeft();

    Float getIopRight();
}
