/*
 * Request body for the wound thermal image endpoint, with the same outer shape as the
 * questionnaire request: usergroup id, patient id, and a DiagnosticMeasurement pairing metadata
 * with a WoundThermalImage. The image object carries image, csv and settings strings.
 * prepareForUpload replaces image and csv in place with what
 * ApiDispatcherUtils.encodeFileForServer returns for them, so the request must be sent after that
 * call for the converted values to go out. Unlike the questionnaire variant, the measurement here
 * has a public constructor and setters.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_thermal_image;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.Metadata;

public class PostRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;


    public PostRequest(final Long usergroupId, final Long patientId, final DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * Fluent builder; unset fields reach the PostRequest as null, and repeated createPostRequest
     * calls share the same measurement object.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    // region getters/setters

    public void setUsergroupId(final Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(final Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(final DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    // endregion

    @Override
    public String toString() {
        return "PostRequest{" +
            "usergroupId=" + usergroupId +
            ", patientId=" + patientId +
            ", measurement=" + measurement +
            '}';
    }

    /**
     * Mutable, unlike its questionnaire counterpart: setters can swap the metadata or image after
     * construction. Any PostRequest holding this object sees those changes, because it stores a
     * reference to it.
     */
    public final static class DiagnosticMeasurement {
        private Metadata metadata;
        private WoundThermalImage woundThermalImage;

        public Metadata getMetadata() {
            return metadata;
        }

        public WoundThermalImage getWoundThermalImage() {
            return woundThermalImage;
        }

        public DiagnosticMeasurement(Metadata metadata, WoundThermalImage woundThermalImage) {
            this.metadata = metadata;
            this.woundThermalImage = woundThermalImage;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setWoundThermalImage(WoundThermalImage woundThermalImage) {
            this.woundThermalImage = woundThermalImage;
        }

        public final static class Builder {
            private Metadata metadata;
            private WoundThermalImage woundThermalImage;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setWoundThermalImage(final WoundThermalImage woundThermalImage) {
                this.woundThermalImage = woundThermalImage;
                return this;
            }

            /**
             * Hands over whatever was set, so a missing setWoundThermalImage leaves the image
             * null.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(this.metadata, this.woundThermalImage);
            }
        }

    }

    public final static class WoundThermalImage {
        /**
         * Log tag used only by prepareForUpload.
         */
        private static final String TAG = "WoundThermalImage-Req";
        /**
         * Before prepareForUpload, image and csv hold whatever the caller set; afterwards they
         * hold the encoded results. settings is never converted.
         */
        private String image;
        private String csv;
        private String settings;

        public void setImage(String image) {
            this.image = image;
        }

        public void setCsv(String csv) {
            this.csv = csv;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }

        public String getImage() { return image; }

        public String getCsv() { return csv; }

        public String getSettings() {
            return settings;
        }

        /**
         * Converts in place: both values are encoded first and only then stored, so if either
         * encoding throws, neither field has been changed. Running it a second time would feed
         * already-encoded values back into encodeFileForServer. Call it once per object, after
         * image and csv are set and before the request is dispatched.
         */
        public void prepareForUpload() {
            // The two verbose log lines bracket the conversion, so the before and after states
            // appear next to each other in the log.
            Log.v(TAG, "Now prepping for update: " + this);

            final String image = ApiDispatcherUtils.encodeFileForServer(this.image);
            final String csv = ApiDispatcherUtils.encodeFileForServer(this.csv);

            setCsv(csv);
            setImage(image);

            Log.v(TAG, "Conversion completed:" + this);
        }

        /**
         * Stores all three values unconverted; only prepareForUpload changes image and csv
         * afterwards.
         */
        public WoundThermalImage(String image, String csv, String settings) {
            this.image = image;
            this.csv = csv;
            this.settings = settings;
        }

    }
}
