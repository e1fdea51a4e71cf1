/*
 * Holds the server's record of a clinician diagnosis, which the add-analysis call asks the
 * dispatcher to build by passing this class as the response type. It carries the record id, the
 * clinician's labels, a retina label, a list of measurement ids, the clinician id and the creation
 * time. It exposes the id through the ServerResource getIdentity override.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class ServerClinicianDiagnosis implements ServerResource {


    private Long identity;
    private List<String> clinicianLabels;
    private String openClinicalRetinaLabel;
    private List<Long> measurements;
    private Long clinician;
    /**
     * Has a getter but no setter, so it can only be filled by whatever sets the fields directly.
     */
    private String createdTime;

    /**
     * Only the two single-string fields are wrapped in quotes. Lists and ids print unquoted, and
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicianLabels=" + clinicianLabels +
                ", openClinicalRetinaLabel='" + openClinicalRetinaLabel + '\'' +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public List<String> getClinicianLabels() {
        return clinicianLabels;
    }

    public void setClinicianLabels(List<String> clinicianLabels) {
        this.clinicianLabels = clinicianLabels;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(List<Long> measurements) {
        this.measurements = measurements;
    }

    public Long getClinician() {
        return clinician;
    }

    public void setClinician(Long clinician) {
        this.clinician = clinician;
    }

    public String getOpenClinicalRetinaLabel() {
        return openClinicalRetinaLabel;
    }

    public void setOpenClinicalRetinaLabel(String openClinicalRetinaLabel) {
        this.openClinicalRetinaLabel = openClinicalRetinaLabel;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
