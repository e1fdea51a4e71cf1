/*
 * Holds a clinician diagnosis made on the device: when it was made, its version type, and a label
 * diagnosis that ties measurements, by local and by server ids, to a diabetes label. The Builder
 * gathers the same three values through chained setters and passes them to the constructor.
 */
package com.brivitec.storagelib.wound.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;

import java.util.List;

public class LocalClinicianDiagnosis {
    private ClinicianDiagnosisType type;
    /**
     * Epoch milliseconds, since getCreatedOn() wraps it directly in a Date.
     */
    private long createdTime;
    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    public LocalClinicianDiagnosis(long createdTime, ClinicianDiagnosisType type, ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
        this.createdTime = createdTime;
        this.type = type;
        this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
    }

    public ClinicianDiagnosisType getType() {
        return type;
    }

    public ClinicianLabelDiagnosis getClinicianLabelDiagnosis() {
        return clinicianLabelDiagnosis;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * The lists are stored as the references passed in, so later changes by the caller show
     * through; local ids are ints while server ids are longs.
     */
    public static final class ClinicianLabelDiagnosis {
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private Choices.DIABETES_LABEL label;

        public ClinicianLabelDiagnosis(List<Integer> diagnosticMeasurementIds, List<Long> serverIds, Choices.DIABETES_LABEL label) {
            this.localMeasurementIds = diagnosticMeasurementIds;
            this.serverMeasurementIds = serverIds;
            this.label = label;
        }

        public List<Long> getServerMeasurementIds() {
            return serverMeasurementIds;
        }

        @Override
        public String toString() {
            return "ClinicianLabelDiagnosis{" +
                    "localMeasurementIds=" + localMeasurementIds +
                    ", serverMeasurementIds=" + serverMeasurementIds +
                    ", label=" + label +
                    '}';
        }

        public List<Integer> getLocalMeasurementIds() {
            return localMeasurementIds;
        }

        public void setLocalMeasurementIds(List<Integer> localMeasurementIds) {
            this.localMeasurementIds = localMeasurementIds;
        }

        public Choices.DIABETES_LABEL getLabel() {
            return label;
        }

        public void setLabel(Choices.DIABETES_LABEL label) {
            this.label = label;
        }
    }

    /**
     * A value that is never set keeps its default, so createdTime is 0 and type and label
     * diagnosis are null.
     */
    public static final class Builder {
        private ClinicianDiagnosisType type;
        private long createdTime;
        private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

        public Builder() {
        }

        public Builder setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public Builder setType(ClinicianDiagnosisType type) {
            this.type = type;
            return this;
        }

        public Builder setClinicianLabelDiagnosis(ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
            this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
            return this;
        }

        /**
         * For example, setType(V1) then setCreatedTime(t) gives a diagnosis with time t, type V1
         * and no label diagnosis.
         */
        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(
                    createdTime,
                    type,
                    clinicianLabelDiagnosis);
        }
    }
}
