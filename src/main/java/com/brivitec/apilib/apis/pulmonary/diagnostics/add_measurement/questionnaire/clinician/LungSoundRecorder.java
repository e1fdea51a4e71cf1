/*
 * Holds the lung sound recorder part of a measurement as parsed from a server reply; nothing in
 * this class sends data. Only the three clinical labels have setters. The other fields keep
 * whatever the parsed reply put in them. It mirrors the local LungSoundRecorder in the lsr request
 * and adds identity.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

/**
 * The lung sound recorder part of a measurement as the server returns it. The file fields hold
 * paths on the server.
 */
public class LungSoundRecorder {
    /**
     * A boxed Long, so it is null when the reply has no identity.
     */
    private Long identity;
    private String wav;
    private String csv;
    private String imeta;
    private String areaName;
    /**
     * A primitive, so it reads false when the reply gives no value.
     */
    private boolean voiced;
    private String coughClinicalLabel;
    private String voiceClinicalLabel;
    private String breathingClinicalLabel;

    public Long getIdentity() {
        return identity;
    }

    public String getWav() {
        return wav;
    }

    public String getCsv() {
        return csv;
    }

    public String getImeta() {
        return imeta;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean getVoiced() {
        return voiced;
    }

    public String getCoughClinicalLabel() {
        return coughClinicalLabel;
    }

    public String getVoiceClinicalLabel() {
        return voiceClinicalLabel;
    }

    public String getBreathingClinicalLabel() {
        return breathingClinicalLabel;
    }

    /**
     * These label setters change only this object. Nothing here sends the new label back to the
     * server.
     */
    public void setCoughClinicalLabel(String coughClinicalLabel) {
        this.coughClinicalLabel = coughClinicalLabel;
    }

    public void setVoiceClinicalLabel(String voiceClinicalLabel) {
        this.voiceClinicalLabel = voiceClinicalLabel;
    }

    public void setBreathingClinicalLabel(String breathingClinicalLabel) {
        this.breathingClinicalLabel = breathingClinicalLabel;
    }

    @Override
    public String toString() {
        return "LungSoundRecorder{" +
                "identity=" + identity +
                ", wav='" + wav + '\'' +
                ", csv='" + csv + '\'' +
                ", imeta='" + imeta + '\'' +
                ", areaName='" + areaName + '\'' +
                ", voiced=" + voiced +
                ", coughClinicalLabel='" + coughClinicalLabel + '\'' +
                ", voiceClinicalLabel='" + voiceClinicalLabel + '\'' +
                ", breathingClinicalLabel='" + breathingClinicalLabel + '\'' +
                '}';
    }
}
