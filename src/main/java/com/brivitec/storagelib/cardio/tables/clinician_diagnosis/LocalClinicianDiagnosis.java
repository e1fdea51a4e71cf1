/*
 * Local form of a clinician diagnosis: a creation time, a ClinicianDiagnosisType, and an optional
 * ClinicianLabelDiagnosis that ties chosen cardio labels to measurements by local and server id.
 * Builder collects the same three values and passes them to the constructor. Any value left unset
 * on the builder stays null, and createdTime stays 0.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.cardio.Choices;

import java.util.List;

public class LocalClinicianDiagnosis {
    private ClinicianDiagnosisType type;
    /**
     * Epoch milliseconds, as ClinicianDiagnosisDbRowInfo.getCreatedOn formats it with new
     * Date(long).
     */
    private long createdTime;

    public LocalClinicianDiagnosis(long createdTime, ClinicianDiagnosisType type, ClinicianLabelDiagnosis clinicianLabelDiagnosis) {
        this.createdTime = createdTime;
        this.type = type;
        this.clinicianLabelDiagnosis = clinicianLabelDiagnosis;
    }

    public ClinicianDiagnosisType getType() {
        return type;
    }

    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    public ClinicianLabelDiagnosis getClinicianLabelDiagnosis() {
        return clinicianLabelDiagnosis;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Stores the given lists as-is, and the getters return those same lists, so changes made by
     * callers show through.
     */
    public static final class ClinicianLabelDiagnosis {
        /**
         * Local measurement ids are Integer while server ids are Long, matching how each side
         * identifies measurements.
         */
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private List<Choices.CARDIO_LABEL> labels;

        public ClinicianLabelDiagnosis(List<Integer> localMeasurementIds, List<Long> serverMeasurementIds,
                                       List<Choices.CARDIO_LABEL> labels) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementIds;
            this.labels = labels;
        }

        public List<Long> getServerMeasurementIds() {
            return serverMeasurementIds;
        }

        @Override
        public String toString() {
            return "ClinicianLabelDiagnosis{" +
                    "localMeasurementIds=" + localMeasurementIds +
                    ", serverMeasurementIds=" + serverMeasurementIds +
                    ", labels=" + labels +
                    '}';
        }

        public List<Integer> getLocalMeasurementIds() {
            return localMeasurementIds;
        }

        public void setLocalMeasurementIds(List<Integer> localMeasurementIds) {
            this.localMeasurementIds = localMeasurementIds;
        }

        public List<Choices.CARDIO_LABEL> getLabels() {
            return labels;
        }

        public void setLabels(List<Choices.CARDIO_LABEL> labels) {
            this.labels = labels;
        }
    }

    /**
     * A builder without setCreatedTime yields 0, which getCreatedOn formats as the start of the
     * epoch.
     */
    public static final class Builder {
        private ClinicianDiagnosisType type;
        private ClinicianLabelDiagnosis clinicianLabelDiagnosis;
        private long createdTime;

        public Builder() {
        }

        public Builder setCreatedTime(long val) {
            createdTime = val;
            return this;
        }

        public Builder setType(ClinicianDiagnosisType val) {
            type = val;
            return this;
        }


        public Builder setClinicianLabelDiagnosis(ClinicianLabelDiagnosis val) {
            clinicianLabelDiagnosis = val;
            return this;
        }

        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(createdTime, type, clinicianLabelDiagnosis);
        }
    }
}
