/*
 * Holds the upload requests for one wound measurement made on the device. There is one slot each
 * for the visible-light image, the questionnaire and the thermal image. The three request classes
 * all share the simple name PostRequest, so only the image one is imported and the other two are
 * written with their full package names. An instance is built only through the Builder, and there
 * are no setters, so its contents stay fixed after creation. Any slot that is not set stays null.
 * MeasurementDbRowInfo reads the slot that matches the measurement type stored in the row's
 * metadata.
 */
package com.brivitec.storagelib.wound.tables.measurements;

import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_image.PostRequest;

public class LocalMeasurement {

    /**
     * The constructor is private, so the Builder is the only way to make an instance.
     */
    private LocalMeasurement(com.brivitec.apilib.apis.wound.diagnostics
                                     .add_measurement.wound_image.PostRequest woundImage,
                             com.brivitec.apilib.apis.wound.diagnostics
                                     .add_measurement.wound_questionnaire.PostRequest woundQuestionnaire,
                             com.brivitec.apilib.apis.wound.diagnostics
                                     .add_measurement.wound_thermal_image.PostRequest woundThermalImage) {
        this.woundImage = woundImage;
        this.woundQuestionnaire = woundQuestionnaire;
        this.woundThermalImage = woundThermalImage;
    }

    /**
     * This PostRequest is the imported wound_image request, not the questionnaire or thermal image
     * class of the same name.
     */
    private PostRequest woundImage;
    private com.brivitec.apilib.apis.wound.diagnostics
            .add_measurement.wound_questionnaire.PostRequest woundQuestionnaire;
    private com.brivitec.apilib.apis.wound.diagnostics
            .add_measurement.wound_thermal_image.PostRequest woundThermalImage;

    public PostRequest getWoundImage() {
        return woundImage;
    }

    public com.brivitec.apilib.apis.wound.diagnostics
            .add_measurement.wound_questionnaire.PostRequest getWoundQuestionnaire() {
        return woundQuestionnaire;
    }

    public com.brivitec.apilib.apis.wound.diagnostics
            .add_measurement.wound_thermal_image.PostRequest getWoundThermalImage() {
        return woundThermalImage;
    }

    /**
     * Each setter returns the builder so calls can be chained, and createLocalMeasurement copies
     * the three slots as they stand, null included.
     */
    public static final class Builder {
        private PostRequest woundImage;
        private com.brivitec.apilib.apis.wound.diagnostics
                .add_measurement.wound_questionnaire.PostRequest woundQuestionnaire;
        private com.brivitec.apilib.apis.wound.diagnostics
                .add_measurement.wound_thermal_image.PostRequest woundThermalImage;

        public Builder() {
        }

        public Builder setWoundImage(PostRequest val) {
            woundImage = val;
            return this;
        }

        public Builder setWoundQuestionnaire(
                com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire.PostRequest val) {
            woundQuestionnaire = val;
            return this;
        }

        public Builder setWoundThermalImage(
                com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_thermal_image.PostRequest val) {
            woundThermalImage = val;
            return this;
        }

        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(woundImage, woundQuestionnaire, woundThermalImage);
        }
    }
}
