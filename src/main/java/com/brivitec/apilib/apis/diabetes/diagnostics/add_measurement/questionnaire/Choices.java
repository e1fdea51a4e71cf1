package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Label choices of the diabetes questionnaire.
 */
public class Choices {

    /**
     * Clinical labels of a diabetes questionnaire.
     */
    public enum DIABETES_QUESTIONNAIRE_CLINICAL_LABELS {
        HEALTHY("healthy", "Healthy/Normal"),
        PRE_DIABETES("pre", "Pre-diabetes"),
        DIABETES("diabetic", "Diabetes"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        DIABETES_QUESTIONNAIRE_CLINICAL_LABELS(String code, String text) {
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
        public static Map<String, DIABETES_QUESTIONNAIRE_CLINICAL_LABELS> choicesByCode() {
            Map<String, DIABETES_QUESTIONNAIRE_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (DIABETES_QUESTIONNAIRE_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }
}
