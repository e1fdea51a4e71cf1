/*
 * Server record of a clinician diagnosis: its identity, the clinician's labels as a list and as a
 * single string, the measurement ids covered, the clinician id and a creation time. Identity is
 * exposed through ServerResource, and every field except createdTime has a setter.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_analysis.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.List;

public class ServerClinicianDiagnosis implements ServerResource {

    private Long identity;
    /**
     * clinicianLabels and clinicianLabel are separate fields; setting one leaves the other
     * unchanged.
     */
    private List<String> clinicianLabels;
    private String clinicianLabel;
    private List<Long> measurements;
    private Long clinician;
    private String createdTime;

    /**
     * clinicianLabel is not printed; only the list form appears.
     */
    public String toString(){
        return "ServerClinicianDiagnosis{" +
                "identity=" + identity +
                ", clinicianLabels='" + clinicianLabels + '\'' +
                ", measurements=" + measurements +
                ", clinician=" + clinician +
                ", createdTime='" + createdTime + '\'' +
                '}';
    }

    @Override
    public Long getIdentity() {
        return this.identity;
    }

    public void setIdentity(Long id) {
        this.identity = id;
    }

    public List<String> getClinicalLabels(){
        return this.clinicianLabels;
    }

    public void setClinicalLabels(List<String> labels) {
        this.clinicianLabels = labels;
    }

    public String getClinicianLabel(){ return this.clinicianLabel; }

    public void setClinicianLabel(String label) {
        this.clinicianLabel = label;
    }

    public List<Long> getMeasurements(){
        return this.measurements;
    }

    public void setMeasurements(List<Long> measurements){
        this.measurements = measurements;
    }

    public Long getClinician(){
        return this.clinician;
    }

    public void setClinician(Long clinician){
        this.clinician = clinician;
    }

    /**
     * There is no setter, so createdTime stays null unless filled from within the class or
     * reflectively.
     */
    public String getCreatedTime(){
        return this.createdTime;
    }
}
