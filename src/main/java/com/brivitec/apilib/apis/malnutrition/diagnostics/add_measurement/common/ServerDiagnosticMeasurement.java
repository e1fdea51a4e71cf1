/*
 * Server's record of a diagnostic measurement, returned by both the blanket and the MUAC
 * add-measurement calls. It holds an identity, a Metadata block and three measurement slots: muac,
 * blanket and scale. The class and its nested types have getters only, with no setters or
 * constructors, so nothing in this code fills the fields. The three measurement types each
 * implement ServerResource through their own identity, while Metadata has an identity but does not
 * implement ServerResource.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {

    /**
     * Boxed, so it can be null, and ServerResource.getIdentity returns it as is.
     */
    private Long identity;

    @Override
    public Long getIdentity() { return identity; }

    private Metadata metadata;

    public Metadata getMetadata() {
        return metadata;
    }

    private MuacMeasurement muac;

    public MuacMeasurement getMuac() {
        return muac;
    }

    private BlanketMeasurement blanket;

    public BlanketMeasurement getBlanket() {
        return blanket;
    }

    private ScaleMeasurement scale;

    public ScaleMeasurement getScale() {
        return scale;
    }
    /**
     * Its toString lists all ten fields, quoting the string ones and printing numbers and patient
     * unquoted.
     */
    public static final class Metadata {
        @Override
        public String toString() {
            return "Metadata{" +
                    "identity=" + identity +
                    ", recordedOn='" + recordedOn + '\'' +
                    ", recordedByUsername='" + recordedByUsername + '\'' +
                    ", duration=" + duration +
                    ", clientId='" + clientId + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", patient=" + patient +
                    ", clientVersion='" + clientVersion + '\'' +
                    ", gpsLongitude=" + gpsLongitude +
                    ", gpsLatitude=" + gpsLatitude +
                    '}';
        }

        private Long identity;
        private String recordedOn;
        private String recordedByUsername;
        private Integer duration;
        private String clientId;
        private String clientType;
        private Long patient;
        private String clientVersion;
        private Double gpsLongitude;
        private Double gpsLatitude;


        public Long getIdentity() {
            return identity;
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

        public String getRecordedByUsername() {
            return recordedByUsername;
        }

        public Long getPatient() { return patient; }
    }

    /**
     * Mid-upper-arm circumference in centimetres. The fields are package-private and the class has
     * no setters.
     */
    public static class MuacMeasurement implements ServerResource {

        Long identity;
        Double circumferenceCm;


        @Override
        public Long getIdentity() { return identity; }

        public Double getCircumferenceCm() {
            return circumferenceCm;
        }

    }

    /**
     * Height in centimetres, the server-side counterpart of the blanket measurement in the blanket
     * request.
     */
    public static class BlanketMeasurement implements ServerResource {

        Long identity;
        Double heightCm;

        @Override
        public Long getIdentity() { return identity; }

        public Double getHeightCm() {
            return heightCm;
        }

    }

    /**
     * Weight in kilograms; neither request body shown here fills this slot.
     */
    public static class ScaleMeasurement implements ServerResource {

        Long identity;
        Double weightKg;

        @Override
        public Long getIdentity() { return identity; }

        public Double getWeightKg() {
            return weightKg;
        }

    }
}
