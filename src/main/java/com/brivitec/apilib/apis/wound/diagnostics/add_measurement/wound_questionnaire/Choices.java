/*
 * Defines the fixed option sets for two questionnaire choice fields. Each enum pairs a short code
 * with a display text fetched through App.String from a string resource. Both enums offer the same
 * lookups: choices and choicesByText map text to code for presenting options, and choicesByCode
 * maps a code back to its constant, all in declaration order.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_questionnaire;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.LinkedHashMap;
import java.util.Map;

public class Choices {

    /**
     * Options for where the patient is; toString returns the code, not the text.
     */
    public enum PATIENT_LOCATION_TYPES {
        /**
         * Values for choice field.
         */
        HOSPITAL("hos", App.String(R.string.patient_location_types_kr_hos)),
        HOME("hom", App.String(R.string.patient_location_types_kr_hom)),

        ;

        private String code;
        private String text;

        PATIENT_LOCATION_TYPES(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return this.code;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return this.code;
        }

        /**
         * Delegates to choicesByText, so the two return equal maps.
         */
        public static Map<String, String> choices() {
            return choicesByText();
        }

        public static Map<String, String> choicesByText() {
            final Map<String, String> result = new LinkedHashMap<>();

            // Each call builds a fresh LinkedHashMap, so callers may change it freely, and
            // iteration follows declaration order. If two constants resolve to the same text, the
            // later constant overwrites the earlier entry.
            for (final PATIENT_LOCATION_TYPES type : PATIENT_LOCATION_TYPES.class.getEnumConstants()) {
                result.put(type.text, type.code);
            }

            return result;
        }

        public static Map<String, PATIENT_LOCATION_TYPES> choicesByCode() {
            final Map<String, PATIENT_LOCATION_TYPES> result = new LinkedHashMap<>();

            // Reverse lookup: for example, choicesByCode().get("hom") gives HOME. An unknown code
            // yields null rather than an exception, unlike valueOf, which matches constant names
            // instead of codes.
            for (final PATIENT_LOCATION_TYPES type : PATIENT_LOCATION_TYPES.class.getEnumConstants()) {
                result.put(type.code, type);
            }

            return result;
        }
    }

    /**
     * Six options whose codes are "p" followed by the number in the constant name; for example,
     * POD180 carries "p180".
     */
    public enum POD_TYPES {
        /**
         * Values for choice field.
         */
        POD1("p1", App.String(R.string.pod_types_kr_p1)),
        POD3("p3", App.String(R.string.pod_types_kr_p3)),
        POD10("p10", App.String(R.string.pod_types_kr_p10)),
        POD11("p11", App.String(R.string.pod_types_kr_p11)),
        POD30("p30", App.String(R.string.pod_types_kr_p30)),
        POD180("p180", App.String(R.string.pod_types_kr_p180)),

        ;

        private String code;
        private String text;

        POD_TYPES(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return this.code;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            // Because toString returns the code, string concatenation such as "" + POD30 produces
            // "p30", not "POD30".
            return this.code;
        }

        public static Map<String, String> choices() {
            return choicesByText();
        }

        public static Map<String, String> choicesByText() {
            final Map<String, String> result = new LinkedHashMap<>();

            for (final POD_TYPES type : POD_TYPES.class.getEnumConstants()) {
                result.put(type.text, type.code);
            }

            return result;
        }

        public static Map<String, POD_TYPES> choicesByCode() {
            final Map<String, POD_TYPES> result = new LinkedHashMap<>();

            for (final POD_TYPES type : POD_TYPES.class.getEnumConstants()) {
                result.put(type.code, type);
            }

            return result;
        }
    }

}
