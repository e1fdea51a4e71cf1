/*
 * Holds the body of a vision measurement request: a group id, a patient id and a measurement that
 * pairs Metadata with a DiabetesVisionMeasurementRequest of per-eye numerator and denominator
 * values and iopLeft and iopRight. PostRequest and DiagnosticMeasurement are built through
 * Builders, while the vision values are filled through setters. Every value is a boxed type, so
 * anything never set stays null rather than 0.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * createPostRequest copies the current values without checks; any field not set becomes null
     * in the new request, and the builder can be reused.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * Both fields are private and have only getters, so once built a measurement keeps the
     * metadata and vision objects it was given.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private DiabetesVisionMeasurementRequest visionMeasurement;

        /**
         * Public here, so a caller can skip the Builder and pass both parts directly; either may
         * be null.
         */
        public DiagnosticMeasurement(Metadata metadata, DiabetesVisionMeasurementRequest visionMeasurement) {
            this.metadata = metadata;
            this.visionMeasurement = visionMeasurement;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public DiabetesVisionMeasurementRequest getVisionMeasurement() {
            return visionMeasurement;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", visionMeasurement=" + visionMeasurement +
                    '}';
        }

        /**
         * Has no declared constructor, so a new instance starts with all six values null and is
         * filled field by field through the setters.
         */
        public static final class DiabetesVisionMeasurementRequest implements DiabetesVisionMeasurementIFace {
            /**
             * Each eye's value is split into a numerator and a denominator, kept as two separate
             * numbers rather than one computed ratio.
             */
            private Integer rightEyeNumerator;
            private Integer rightEyeDenominator;
            private Integer leftEyeNumerator;
            private Integer leftEyeDenominator;
            /**
             * Float rather than Integer, so these two values may carry fractions.
             */
            private Float iopLeft;
            private Float iopRight;

            @Override public Integer getRightEyeNumerator() {
                return rightEyeNumerator;
            }

            public void setRightEyeNumerator(Integer rightEyeNumerator) {
                this.rightEyeNumerator = rightEyeNumerator;
            }

            @Override public Integer getRightEyeDenominator() {
                return rightEyeDenominator;
            }

            public void setRightEyeDenominator(Integer rightEyeDenominator) {
                this.rightEyeDenominator = rightEyeDenominator;
            }

            @Override public Integer getLeftEyeNumerator() {
                return leftEyeNumerator;
            }

            public void setLeftEyeNumerator(Integer leftEyeNumerator) {
                this.leftEyeNumerator = leftEyeNumerator;
            }

            @Override public Integer getLeftEyeDenominator() {
                return leftEyeDenominator;
            }

            public void setLeftEyeDenominator(Integer leftEyeDenominator) {
                this.leftEyeDenominator = leftEyeDenominator;
            }

            @Override public Float getIopLeft() {
                return iopLeft;
            }

            public void setIopLeft(Float iopLeft) {
                this.iopLeft = iopLeft;
            }

            @Override public Float getIopRight() {
                return iopRight;
            }

            public void setIopRight(Float iopRight) {
                this.iopRight = iopRight;
            }

            /**
             * Prints each value as it stands, so an unset field shows as null.
             */
            @Override public String toString() {
                return "DiabetesVisionMeasurementRequest{" +
                        "rightEyeNumerator=" + rightEyeNumerator +
                        ", rightEyeDenominator=" + rightEyeDenominator +
                        ", leftEyeNumerator=" + leftEyeNumerator +
                        ", leftEyeDenominator=" + leftEyeDenominator +
                        ", iopLeft=" + iopLeft +
                        ", iopRight=" + iopRight +
                        '}';
            }
        }

        /**
         * The setter is named setDiabetesVisionMeasurement, while the field and getter are named
         * visionMeasurement.
         */
        public static final class Builder {
            private Metadata metadata;
            private DiabetesVisionMeasurementRequest visionMeasurement;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setDiabetesVisionMeasurement(DiabetesVisionMeasurementRequest visionMeasurement) {
                this.visionMeasurement = visionMeasurement;
                return this;
            }

            /**
             * Returns a new measurement from the current values, null for any part not set.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, visionMeasurement);
            }
        }
    }
}
