package com.brivitec.apilib.apis.malnutrition.diagnostics.edit_label.clinician;

/**
 * A new clinical label for one measurement: {measurement_id, <kind>: label}. Only the kind of the
 * measurement is set; the others stay null and are left out of the JSON.
 */
public class PostRequest {
    private Long measurementId;
    private String muac;
    private String blanket;
    private String scale;

    private PostRequest(Long measurementId, String muac, String blanket, String scale) {
        this.measurementId = measurementId;
        this.muac = muac;
        this.blanket = blanket;
        this.scale = scale;
    }

    public Long getMeasurementId() {
        return measurementId;
    }

    public String getMuac() {
        return muac;
    }

    public String getBlanket() {
        return blanket;
    }

    public String getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "measurementId=" + measurementId +
                ", muac='" + muac + '\'' +
                ", blanket='" + blanket + '\'' +
                ", scale='" + scale + '\'' +
                '}';
    }

    public static final class Builder {
        private Long measurementId;
        private String muac;
        private String blanket;
        private String scale;

        public Builder setMeasurementId(Long measurementId) {
            this.measurementId = measurementId;
            return this;
        }

        public Builder setMuac(String muac) {
            this.muac = muac;
            return this;
        }

        public Builder setBlanket(String blanket) {
            this.blanket = blanket;
            return this;
        }

        public Builder setScale(String scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(measurementId, muac, blanket, scale);
        }
    }
}
