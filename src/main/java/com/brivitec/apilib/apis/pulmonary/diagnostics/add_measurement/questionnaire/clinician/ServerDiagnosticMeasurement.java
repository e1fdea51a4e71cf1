/*
 * Models one diagnostic measurement record. It holds an identity, a Metadata block describing
 * when, where and by which client and user the measurement was recorded, and up to eight result
 * objects covering questionnaires, spirometry and device readings. There are no constructors or
 * setters, so an instance starts with every field null and can only be filled by reflection, and
 * callers read it through getters. getIdentity satisfies ServerResource, and toString nests the
 * toString of each part.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {

    private Long identity;
    /**
     * Null until it is filled, and getMetadata returns it as stored, so callers must check it
     * before reading recordedOn or patient.
     */
    private Metadata metadata;
    /**
     * Each result field stays null when the record carries no such result. Nothing here requires
     * any particular one to be present, so a measurement may hold any mix of them.
     */
    private PulmonaryQuestionnaire pulmonaryQuestionnaire;
    private PulmonaryBloodTestQuestionnaire pulmonaryBloodTestQuestionnaire;
    private PeakFlowMeter peakFlowMeter;
    private ThermalScanner thermalScanner;
    private LungSoundRecorder lungSoundRecorder;
    /**
     * Named walkTest rather than after its type, so its getter is getWalkTest and toString labels
     * it walkTest=.
     */
    private PulmonaryWalkTest walkTest;
    private PulmonaryFunctionTest pulmonaryFunctionTest;
    private SpirometryTest spirometryTest;

    /**
     * Each part is concatenated, so a null part prints as null and a present one expands into its
     * own toString, such as PulmonaryQuestionnaire{...}.
     */
    @Override
    public String toString() {
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                ", pulmonaryQuestionnaire=" + pulmonaryQuestionnaire +
                ", pulmonaryBloodTestQuestionnaire=" + pulmonaryBloodTestQuestionnaire +
                ", peakFlowMeter=" + peakFlowMeter +
                ", thermalScanner=" + thermalScanner +
                ", lungSoundRecorder=" + lungSoundRecorder +
                ", walkTest=" + walkTest +
                ", pulmonaryFunctionTest=" + pulmonaryFunctionTest +
                ", spirometryTest=" + spirometryTest +
                '}';
    }

    public PeakFlowMeter getPeakFlowMeter() {
        return peakFlowMeter;
    }

    public ThermalScanner getThermalScanner() {
        return thermalScanner;
    }

    public LungSoundRecorder getLungSoundRecorder() {
        return lungSoundRecorder;
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public PulmonaryQuestionnaire getPulmonaryQuestionnaire() {
        return pulmonaryQuestionnaire;
    }

    public PulmonaryBloodTestQuestionnaire getPulmonaryBloodTestQuestionnaire() {
        return pulmonaryBloodTestQuestionnaire;
    }

    public PulmonaryWalkTest getWalkTest() {
        return walkTest;
    }

    public PulmonaryFunctionTest getPulmonaryFunctionTest() {
        return pulmonaryFunctionTest;
    }

    public SpirometryTest getSpirometryTest() {
        return spirometryTest;
    }

    /**
     * Static, so it can exist without an outer instance. Like the outer class it has no setters
     * and exposes its fields only through getters.
     */
    public static final class Metadata {
        private Long identity;
        /**
         * Kept as a raw string, and nothing here parses or validates it.
         */
        private String recordedOn;
        private Integer duration;
        private String clientId;
        private String clientType;
        /**
         * A Long value rather than a nested object, and getPatient returns it unchanged.
         */
        private Long patient;
        private String clientVersion;
        /**
         * Longitude is declared before latitude, and toString keeps that order, so read the
         * printed labels rather than relying on position.
         */
        private Double gpsLongitude;
        private Double gpsLatitude;
        private String recordedByUsername;

        @Override
        public String toString() {
            return "Metadata{" +
                    "identity=" + identity +
                    ", recordedOn='" + recordedOn + '\'' +
                    ", duration=" + duration +
                    ", clientId='" + clientId + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", patient=" + patient +
                    ", clientVersion='" + clientVersion + '\'' +
                    ", gpsLongitude=" + gpsLongitude +
                    ", gpsLatitude=" + gpsLatitude +
                    ", recordedByUsername='" + recordedByUsername + '\'' +
                    '}';
        }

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

        public Long getPatient() {
            return patient;
        }

        public String getRecordedByUsername() {
            return recordedByUsername;
        }
    }
}
