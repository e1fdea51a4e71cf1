/*
 * Exposes its values through getters only. Nothing in the class assigns the fields, so their
 * contents depend on whatever creates the instance.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.pulmonary.Choices;

import java.util.List;

/**
 * Locally held clinician diagnosis: a creation time in epoch milliseconds and the label diagnosis.
 */
public class LocalClinicianDiagnosis {
    private long createdTime;
    private ClinicianLabelDiagnosis clinicianLabelDiagnosis;

    public long getCreatedTime() {
        return createdTime;
    }

    public ClinicianLabelDiagnosis getClinicianLabelDiagnosis() {
        return clinicianLabelDiagnosis;
    }

    public static final class ClinicianLabelDiagnosis {
        private List<Choices.PULMONARY_LABEL> labels;

        /**
         * Returns the held list itself, so changes made to it show through this object.
         */
        public List<Choices.PULMONARY_LABEL> getLabels() {
            return labels;
        }
    }
}
