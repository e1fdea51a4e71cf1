package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.google.gson.annotations.SerializedName;

/**
 * The iris scanner part of a measurement as the server returns it. The image field holds a path on
 * the server.
 */
public class IrisScanner {
    private Long identity;
    // The name the upload request sends the image under.
    @SerializedName("iris_img")
    private String irisImage;
    private String label;
    private String clinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    public String getIrisImage() {
        return irisImage;
    }

    public String getLabel() {
        return label;
    }

    public String getClinicalLabel() {
        return clinicalLabel;
    }

    public void setClinicalLabel(String clinicalLabel) {
        this.clinicalLabel = clinicalLabel;
    }

    @Override
    public String toString() {
        return "IrisScanner{" +
                "identity=" + identity +
                ", irisImage='" + irisImage + '\'' +
                ", label='" + label + '\'' +
                ", clinicalLabel='" + clinicalLabel + '\'' +
                '}';
    }
}
