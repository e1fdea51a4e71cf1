/*
 * Models a clinician diagnosis as the server returns it: read-only fields for its identity, label
 * codes, the measurements it covers, the clinician and its creation time, with getIdentity
 * fulfilling ServerResource.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;
import java.util.List;

/**
 * A clinician's diagnosis of one or more measurements, as the server keeps it. The labels are
 * codes of Choices.PULMONARY_LABEL.
 */
public class ServerClinicianDiagnosis implements ServerResource {
    private Long identity;
    /**
     * Labels stay plain strings; turning one into a constant goes through
     * Choices.PULMONARY_LABEL.choicesByCode, whose map yields null for a code it doesn't hold.
     */
    private List<String> clinicalLabels;
    private List<Long> measurements;
    private Long clinician;
    /**
     * Kept as the raw string, with no parsing into a date type.
     */
    private String createdTime;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public List<String> getClinicalLabels() {
        return clinicalLabels;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public Long getClinician() {
        return clinician;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    @Override
    public String toString() {
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicalLabels=" + clinicalLabels +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }
}
