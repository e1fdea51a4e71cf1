/*
 * Carries one vision result as four boxed integers, a numerator and a denominator for each eye,
 * plus the floats iopRight and iopLeft, and exposes them through the getters of
 * DiabetesVisionMeasurementIFace. The constructor fills every field. The setters are not part of
 * that interface, so only code holding this concrete type can change values afterwards.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;

/**
 *
 * Data Class
 *
 */
public class DiabetesVisionMeasurement implements DiabetesVisionMeasurementIFace {
    /**
     * Each numerator and denominator pair is stored exactly as given, with no ratio computed and
     * no check on the denominator. For example, 20 over 40 stays as 20 and 40 and is not reduced
     * to 1 over 2.
     */
    private Integer rightEyeNumerator;

    private Integer rightEyeDenominator;

    private Integer leftEyeNumerator;
    private Integer leftEyeDenominator;

    /**
     * Float rather than float, so a missing value can be null. Unboxing a null one into a float
     * throws NullPointerException.
     */
    private Float iopRight;
    private Float iopLeft;

    public DiabetesVisionMeasurement(Integer rightEyeNumerator, Integer rightEyeDenominator,
                                     Integer leftEyeNumerator, Integer leftEyeDenominator,
                                     Float iopRight, Float iopLeft) {
        this.rightEyeNumerator = rightEyeNumerator;
        this.rightEyeDenominator = rightEyeDenominator;
        this.leftEyeNumerator = leftEyeNumerator;
        this.leftEyeDenominator = leftEyeDenominator;
        this.iopRight = iopRight;
        this.iopLeft = iopLeft;
    }

    @Override
    public Integer getRightEyeNumerator() {
        return rightEyeNumerator;
    }

    public void setRightEyeNumerator(Integer rightEyeNumerator) {
        this.rightEyeNumerator = rightEyeNumerator;
    }

    @Override
    public Integer getRightEyeDenominator() {
        return rightEyeDenominator;
    }

    public void setRightEyeDenominator(Integer rightEyeDenominator) {
        this.rightEyeDenominator = rightEyeDenominator;
    }

    @Override
    public Integer getLeftEyeNumerator() {
        return leftEyeNumerator;
    }

    public void setLeftEyeNumerator(Integer leftEyeNumerator) {
        this.leftEyeNumerator = leftEyeNumerator;
    }

    @Override
    public Integer getLeftEyeDenominator() {
        return leftEyeDenominator;
    }

    public void setLeftEyeDenominator(Integer leftEyeDenominator) {
        this.leftEyeDenominator = leftEyeDenominator;
    }

    @Override
    public Float getIopRight() {
        return iopRight;
    }

    public void setIopRight(Float iopRight) {
        this.iopRight = iopRight;
    }

    @Override
    public Float getIopLeft() {
        return iopLeft;
    }

    public void setIopLeft(Float iopLeft) {
        this.iopLeft = iopLeft;
    }

    /**
     * Concatenation prints any null field as the word null, for example iopLeft=null.
     */
    @Override
    public String toString() {
        return "DiabetesVisionMeasurement{" +
                "rightEyeNumerator=" + rightEyeNumerator +
                ", rightEyeDenominator=" + rightEyeDenominator +
                ", leftEyeNumerator=" + leftEyeNumerator +
                ", leftEyeDenominator=" + leftEyeDenominator +
                ", iopRight=" + iopRight +
                ", iopLeft=" + iopLeft +
                '}';
    }
}
