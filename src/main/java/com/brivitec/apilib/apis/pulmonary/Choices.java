package com.brivitec.apilib.apis.pulmonary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Label choices of the pulmonary measurements and diagnoses. Each constant pairs the code that is
 * stored and sent with the text shown to the clinician.
 */
public class Choices {

    /**
     * Diagnosis labels of a clinician's pulmonary analysis.
     */
    public enum PULMONARY_LABEL {
        HEALTHY("healthy", "Healthy/Normal"),
        ASTHMA("asthma", "Asthma"),
        COPD("copd", "COPD"),
        AR("ar", "Allergic rhinitis"),
        PNEUMONIA("pneumonia", "Pneumonia"),
        TUBERCULOSIS("tuberculosis", "Tuberculosis"),
        BRONCHITIS("bronchitis", "Bronchitis"),
        BRONCHIECTASIS("bronchiectasis", "Bronchiectasis"),
        ILD("ild", "Interstitial lung disease"),
        LUNG_CANCER("lung_cancer", "Lung cancer"),
        COVID19("covid19", "COVID-19"),
        OTHER("other", "Other pulmonary disease");

        private final String code;
        private final String text;

        PULMONARY_LABEL(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, PULMONARY_LABEL> choicesByCode() {
            Map<String, PULMONARY_LABEL> choices = new LinkedHashMap<>();
            for (PULMONARY_LABEL label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a pulmonary questionnaire.
     */
    public enum QUESTIONNAIRE_CLINICAL_LABELS {
        HEALTHY("healthy", "Healthy/Normal"),
        ASTHMA("asthma", "Asthma"),
        COPD("copd", "COPD"),
        AR("ar", "Allergic rhinitis"),
        PNEUMONIA("pneumonia", "Pneumonia"),
        TUBERCULOSIS("tuberculosis", "Tuberculosis"),
        COVID19("covid19", "COVID-19"),
        OTHER("other", "Other pulmonary disease"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        QUESTIONNAIRE_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, QUESTIONNAIRE_CLINICAL_LABELS> choicesByCode() {
            Map<String, QUESTIONNAIRE_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (QUESTIONNAIRE_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a peak flow meter reading.
     */
    public enum PEAK_FLOW_METER_CLINICAL_LABELS {
        NORMAL("normal", "Normal"),
        ABNORMAL("abnormal", "Abnormal"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        PEAK_FLOW_METER_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, PEAK_FLOW_METER_CLINICAL_LABELS> choicesByCode() {
            Map<String, PEAK_FLOW_METER_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (PEAK_FLOW_METER_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a thermal scan.
     */
    public enum THERMAL_CLINICAL_LABELS {
        NORMAL("normal", "Normal"),
        ABNORMAL("abnormal", "Abnormal"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        THERMAL_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, THERMAL_CLINICAL_LABELS> choicesByCode() {
            Map<String, THERMAL_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (THERMAL_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a recorded cough.
     */
    public enum LSR_COUGH_CLINICAL_LABELS {
        DRY("dry", "Dry cough"),
        WET("wet", "Wet cough"),
        WHOOPING("whooping", "Whooping cough"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        LSR_COUGH_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, LSR_COUGH_CLINICAL_LABELS> choicesByCode() {
            Map<String, LSR_COUGH_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (LSR_COUGH_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a voiced recording (vocal resonance).
     */
    public enum LSR_VOICED_CLINICAL_LABELS {
        NORMAL("normal", "Normal vocal resonance"),
        INCREASED("increased", "Increased vocal resonance"),
        DECREASED("decreased", "Decreased vocal resonance"),
        EGOPHONY("egophony", "Egophony"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        LSR_VOICED_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, LSR_VOICED_CLINICAL_LABELS> choicesByCode() {
            Map<String, LSR_VOICED_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (LSR_VOICED_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }

    /**
     * Clinical labels of a breathing recording.
     */
    public enum LSR_BREATHING_CLINICAL_LABELS {
        NORMAL("normal", "Normal vesicular breathing"),
        BRONCHIAL("bronchial", "Bronchial breathing"),
        FINE_CRACKLES("fine_crackles", "Fine crackles"),
        COARSE_CRACKLES("coarse_crackles", "Coarse crackles"),
        WHEEZE("wheeze", "Wheeze"),
        RHONCHI("rhonchi", "Rhonchi"),
        PLEURAL_RUB("pleural_rub", "Pleural rub"),
        DECREASED("decreased", "Decreased breath sounds"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        LSR_BREATHING_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the code, the value stored and sent to the server.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * Maps each code to its constant, in declaration order.
         */
        public static Map<String, LSR_BREATHING_CLINICAL_LABELS> choicesByCode() {
            Map<String, LSR_BREATHING_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (LSR_BREATHING_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }
}
