/*
 * Holds the locally created form of a clinician diagnosis: a creation time, a diagnosis type, and
 * labels tied to the measurements they were drawn from. The Builder gathers these values and
 * passes them to the constructor. ClinicianLabelDiagnosis keeps the local and server measurement
 * ids side by side with the chosen labels.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;

import java.util.ArrayList;
import java.util.List;

public class LocalClinicianDiagnosis {
    /**
     * Milliseconds since the epoch, as read back through new Date in the row info's getCreatedOn.
     */
    private long createdTime;
    private ClinicianDiagnosisType type;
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
     * Unset fields keep Java defaults, so a diagnosis built without setCreatedTime has a time of
     * zero, and one built without the other setters carries null parts.
     */
    public static final class Builder {
        private long createdTime;
        private ClinicianDiagnosisType type;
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

        public LocalClinicianDiagnosis createLocalClinicianDiagnosis() {
            return new LocalClinicianDiagnosis(this.createdTime, this.type, this.clinicianLabelDiagnosis);
        }
    }

    /**
     * The lists passed in are stored as given, and the getters return the same objects, so later
     * changes by a caller show through here.
     */
    public static final class ClinicianLabelDiagnosis {
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
        private List<Choices.DIABETES_LABEL> label;

        public ClinicianLabelDiagnosis(List<Integer> localMeasurementIds, List<Long> serverMeasurementId, List<Choices.DIABETES_LABEL> label) {
            this.localMeasurementIds = localMeasurementIds;
            this.serverMeasurementIds = serverMeasurementId;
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

        public List<Choices.DIABETES_LABEL> getLabel() {
            return label;
        }

        /**
         * Turns each label into its code, the form the server labels take, which getDescription
         * maps back with choicesByCode. A null label list throws here, while an empty one gives an
         * empty list.
         */
        public List<String> getStringLabel() {
            List<Choices.DIABETES_LABEL> l = getLabel();
            List<String> v = new ArrayList<>();
            for (Choices.DIABETES_LABEL aL : l) {
                v.add(aL.getCode());
            }
            return v;
        }

        public void setLabel(List<Choices.DIABETES_LABEL> label) {
            this.label = label;
        }
    }
}
