package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

/**
 * The retina scanner part of a measurement as the server returns it. The image field holds a path on
 * the server; the clinical labels are codes of retina_scanner.Choices.
 */
public class RetinaScanner {
    private Long identity;
    private String retinaImg;
    private String label;
    private List<String> clinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    public String getRetinaImg() {
        return retinaImg;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(List<String> clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "RetinaScanner{" +
                "identity=" + identity +
                ", retinaImg='" + retinaImg + '\'' +
                ", label='" + label + '\'' +
                ", clinicalLabel=" + clinicalLabel +
                '}';
    }
}
