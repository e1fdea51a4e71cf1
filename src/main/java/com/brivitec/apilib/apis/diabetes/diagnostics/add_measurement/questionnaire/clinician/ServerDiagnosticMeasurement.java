/*
 * Models the server's reply to an add-measurement call and is the response type the clinician
 * upload APIs hand to the dispatcher. One record can carry several kinds of result, each in its
 * own field and any of them possibly null, next to a nested Metadata block. The class has only a
 * no-argument constructor and getters, so callers can read a reply but not change it through this
 * class. Every field stays null unless something outside the class writes it directly.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 *
 * Data Class
 *
**/
public class ServerDiagnosticMeasurement implements ServerResource {
    /**
     * Returned by getIdentity, which is this class's ServerResource implementation.
     */
    private Long identity;

    private ThermalScanner thermalScanner;

    private RetinaScanner retinaScanner;

    private IrisScanner irisScanner;

    private Metadata metadata;

    private DiabetesQuestionnaire diabetesQuestionnaire;
    private DiabetesBloodTestQuestionnaire bloodTestQuestionnaire;

    private DiabetesPerseverativeThinkingQuestionnaire perseverativeThinkingQuestionnaire;
    private DiabetesAnxietyQuestionnaire anxietyQuestionnaire;
    private DiabetesSleepQuestionnaire sleepQuestionnaire;
    private DiabetesDepressionQuestionnaire depressionQuestionnaire;

    private DiabetesVisionMeasurement visionMeasurement;
    /**
     * The type is nested in the cardio package's ServerDiagnosticMeasurement. That outer class
     * shares this class's simple name and so cannot be imported by it, which is why the type is
     * written out in full here.
     */
    private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement.PwaMeasurement pwaMeasurement;

    @Override
    public String toString() {
        return "ServerDiagnosticMeasurement{" +
                "identity=" + identity +
                ", metadata=" + metadata +
                ", diabetesQuestionnaire=" + diabetesQuestionnaire +
                ", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
                ", perseverativeThinkingQuestionnaire=" + perseverativeThinkingQuestionnaire +
                ", anxietyQuestionnaire=" + anxietyQuestionnaire +
                ", sleepQuestionnaire=" + sleepQuestionnaire +
                ", depressionQuestionnaire=" + depressionQuestionnaire +
                ", visionMeasurement=" + visionMeasurement +
                ", thermalScanner=" + thermalScanner +
                ", irisScanner=" + irisScanner +
                ", retinaScanner=" + retinaScanner +
                ", pwaMeasurement=" + pwaMeasurement +
                '}';
    }

    /**
     * Leaves every field null. Nothing in this class ever assigns them afterwards.
     */
    public ServerDiagnosticMeasurement() {
    }

    public ThermalScanner getThermalScanner() {
        return thermalScanner;
    }

    public RetinaScanner getRetinaScanner() {
        return retinaScanner;
    }

    public IrisScanner getIrisScanner() {
        return irisScanner;
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public DiabetesQuestionnaire getDiabetesQuestionnaire() {
        return diabetesQuestionnaire;
    }

    public DiabetesBloodTestQuestionnaire getBloodTestQuestionnaire() {
        return bloodTestQuestionnaire;
    }

    public DiabetesPerseverativeThinkingQuestionnaire getPerseverativeThinkingQuestionnaire() {
        return perseverativeThinkingQuestionnaire;
    }

    public DiabetesAnxietyQuestionnaire getAnxietyQuestionnaire() {
        return anxietyQuestionnaire;
    }

    public DiabetesSleepQuestionnaire getSleepQuestionnaire() {
        return sleepQuestionnaire;
    }

    public DiabetesDepressionQuestionnaire getDepressionQuestionnaire() {
        return depressionQuestionnaire;
    }

    public DiabetesVisionMeasurement getVisionMeasurement() {
        return visionMeasurement;
    }

    public com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement.PwaMeasurement getPwaMeasurement() {
        return pwaMeasurement;
    }


    /**
     * Distinct from the Metadata type used in request bodies. recordedOn is kept as the server's
     * string and is not parsed into a date here.
     */
    public static final class Metadata {
        private Long identity;
        private String recordedOn;
        /**
         * A boxed Integer that stays null when absent, so int d = getDuration() throws
         * NullPointerException in that case. Check for null before unboxing.
         */
        private Integer duration;
        private String clientId;
        private String clientType;
        private String clientVersion;
        /**
         * A boxed Double, so an absent coordinate is null rather than 0.0, and a caller can tell a
         * missing position apart from longitude zero.
         */
        private Double gpsLongitude;
        private Double gpsLatitude;
        private String recordedByUsername;
        private Long patient;

        /**
         * String fields are wrapped in single quotes while numbers are not. A null clientId
         * therefore prints as clientId='null' and a null duration as duration=null.
         */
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

        /**
         * Returns the patient as a Long id, not as a nested object, and it may be null.
         */
        public Long getPatient() {
            return patient;
        }

    }
}
