/*
 * Defines the cardiology diagnosis labels as an enum. Each constant pairs a short code with a
 * display text. Static helpers turn the constants into fresh ordered maps, either from text to
 * code for choice lists or from code to constant for decoding a stored value.
 */
package com.brivitec.apilib.apis.cardio;

import java.util.LinkedHashMap;
import java.util.Map;

public class Choices {

    /**
     * Constants keep the order they are declared in, and that order is the order the map helpers
     * produce.
     */
    public enum CARDIO_LABEL {
        HEALTHY("healthy", "Healthy/Normal"),
        HYPERTENSION("hypert", "Hypertension"),
        CARDIOVASCULAR_CAD("cardio_cad", "Atherosclerosis, CAD"),
        CARDIOVASCULAR_CAF("cardio", "Congestive Heart Failure"),
        CARDIOVASCULAR_CARDIO("cardiomyopathy", "Cardiomyopathy"),
        CARDIOVASCULAR_ARRHYTHMIA("arrhythmia", "Arrhythmia"),
        CARDIOVASCULAR_VALVULAR("valvular", "Valvular, Rheumatic"),
        CARDIOVASCULAR_CONGENITAL("congenital", "Congenital");

        private String code;
        private String text;

        CARDIO_LABEL(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return this.code;
        }

        public String getText() {
            return this.text;
        }

        /**
         * toString returns the code, not the display text, so string concatenation or
         * String.valueOf on CONGENITAL gives "congenital".
         */
        public String toString() {
            return this.getCode();
        }

        /**
         * This is the same as choicesByText, which is the text-to-code direction.
         */
        public static Map<String, String> choices() {
            return choicesByText();
        }

        public static Map<String, String> choicesByText() {
            // A LinkedHashMap keeps the declaration order, so HEALTHY comes first. Each call
            // builds a new map, so changes made by one caller are not seen by another.
            Map<String, String> choices=new LinkedHashMap<>();
            CARDIO_LABEL[] arr= CARDIO_LABEL.class.getEnumConstants();
            for(CARDIO_LABEL key:arr){
                choices.put(key.getText(), key.getCode());
            }
            return choices;
        }

        /**
         * This map decodes codes back to constants. For example, get("cardio") returns
         * CARDIOVASCULAR_CAF, and an unknown code returns null.
         */
        public static Map<String, CARDIO_LABEL> choicesByCode() {
            Map<String, CARDIO_LABEL> choices=new LinkedHashMap<>();
            CARDIO_LABEL[] arr= CARDIO_LABEL.class.getEnumConstants();
            for(CARDIO_LABEL key:arr){
                choices.put(key.getCode(), key);
            }
            return choices;
        }
    }


}
