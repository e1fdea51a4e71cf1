package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Label choices of the iris scanner.
 */
public class Choices {

    /**
     * Clinical labels of an iris scan.
     */
    public enum IRIS_SCANNER_CLINICAL_LABELS {
        NORMAL("normal", "Normal"),
        ABNORMAL("abnormal", "Abnormal"),
        UNDETERMINED("nil", "Cannot be determined");

        private final String code;
        private final String text;

        IRIS_SCANNER_CLINICAL_LABELS(String code, String text) {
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
        public static Map<String, IRIS_SCANNER_CLINICAL_LABELS> choicesByCode() {
            Map<String, IRIS_SCANNER_CLINICAL_LABELS> choices = new LinkedHashMap<>();
            for (IRIS_SCANNER_CLINICAL_LABELS label : values()) {
                choices.put(label.code, label);
            }
            return choices;
        }
    }
}
