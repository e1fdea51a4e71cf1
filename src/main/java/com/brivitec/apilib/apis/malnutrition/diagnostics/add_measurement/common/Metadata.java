/*
 * Holds the metadata of an added malnutrition measurement: recording time, duration, client id,
 * type and version, and GPS longitude and latitude. Callers build it either with the public
 * constructor or with the nested Builder, whose createMetadata() forwards the collected values to
 * that constructor. Getters expose the fields, and with no setters an instance keeps its values
 * once built.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common;

/**
 * Declared final, so no subclass can add state or change behaviour.
 */
public final class Metadata {

    /**
     * The recording time is a String; this class does no parsing or validation of it.
     */
    private String recordedOn;
    /**
     * Wrapper types let unset values stay null instead of turning into 0 or 0.0.
     */
    private Integer duration;
    private String clientId;
    private String clientType;
    private String clientVersion;
    private Double gpsLongitude;
    private Double gpsLatitude;

    /**
     * Argument order must match the fields exactly, because swapping the longitude and latitude
     * Doubles or two client Strings compiles without error; the Builder's named setters avoid
     * this.
     */
    public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion, Double gpsLongitude, Double gpsLatitude) {
        this.recordedOn = recordedOn;
        this.duration = duration;
        this.clientId = clientId;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.gpsLongitude = gpsLongitude;
        this.gpsLatitude = gpsLatitude;
    }

    /**
     * Quotes surround the String fields but not the numbers, so a missing string prints as 'null'
     * and a missing number as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Metadata{");
        sb.append("recordedOn='").append(recordedOn).append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", clientType='").append(clientType).append('\'');
        sb.append(", clientVersion='").append(clientVersion).append('\'');
        sb.append(", gpsLongitude=").append(gpsLongitude);
        sb.append(", gpsLatitude=").append(gpsLatitude);
        sb.append('}');
        return sb.toString();
    }

    public String getRecordedOn() {
        return recordedOn;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Double getGpsLongitude() {
        return gpsLongitude;
    }

    public Double getGpsLatitude() {
        return gpsLatitude;
    }

    /**
     * Every builder field begins as null, and each setter returns the builder so calls can be
     * chained; setting a field twice keeps the second value.
     */
    public static final class Builder {
        private String recordedOn;
        private Integer duration;
        private String clientId;
        private String clientType;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;

        public Builder setRecordedOn(String recordedOn) {
            this.recordedOn = recordedOn;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setGpsLongitude(Double gpsLongitude) {
            this.gpsLongitude = gpsLongitude;
            return this;
        }

        public Builder setGpsLatitude(Double gpsLatitude) {
            this.gpsLatitude = gpsLatitude;
            return this;
        }

        /**
         * A fresh Metadata is built on each call from the current builder values, so later setter
         * calls leave earlier results unchanged.
         */
        public Metadata createMetadata() {
            return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
        }
    }
}
