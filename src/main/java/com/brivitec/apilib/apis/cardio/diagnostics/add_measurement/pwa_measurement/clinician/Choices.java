/*
 * Defines the fixed set of PWA clinical labels, each pairing a short code with a display text
 * looked up from the app's string resources, and turns them into a text-to-code map for choosing
 * one.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {
    public enum PWA_CLINICAL_LABELS{
        /**
         * Each text is looked up once, when the enum is first initialised, so it stays fixed for
         * the life of the process.
         */
        CLASS_1("class1", App.String(R.string.pwa_clinical_labels_class_1)),
        CLASS_2("class2", App.String(R.string.pwa_clinical_labels_class_2)),
        CLASS_3("class3", App.String(R.string.pwa_clinical_labels_class_3)),
        CLASS_4("class4", App.String(R.string.pwa_clinical_labels_class_4)),
        UNDETERMINED("nil", App.String(R.string.pwa_cannot_be_determined));


        private String code;
        private String text;

        PWA_CLINICAL_LABELS(String code, String text) {
            this.code = code;
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return code;
        }

        /**
         * Builds a fresh map on each call, keyed by display text and sorted by it, so it iterates
         * in alphabetical text order rather than declaration order; two constants with equal texts
         * would leave one entry, the later one winning.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<>();
            for (PWA_CLINICAL_LABELS e: PWA_CLINICAL_LABELS.class.getEnumConstants()) {
                choices.put(e.text, e.code);
            }
            return choices;
        }
    }
}
