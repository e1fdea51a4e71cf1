/*
 * Lists the clinical label choices for the berry pulse measurement as enum constants, each pairing
 * a short code with display text looked up through App.String, and builds a map from text back to
 * code.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

public class Choices {

    public enum PWA_BERRY_CLINICAL_LABELS {
        /**
         * Each text is fetched once, when the enum is first initialized, and kept for the life of
         * the class, so later changes to string resources are not seen.
         */
        CLASS_1("class1", App.String(R.string.pwa_clinical_labels_class_1)),
        CLASS_2("class2", App.String(R.string.pwa_clinical_labels_class_2)),
        CLASS_3("class3", App.String(R.string.pwa_clinical_labels_class_3)),
        CLASS_4("class4", App.String(R.string.pwa_clinical_labels_class_4)),
        UNDETERMINED("nil", App.String(R.string.pwa_cannot_be_determined)),
        ;

        private String code;
        private String text;

        PWA_BERRY_CLINICAL_LABELS(String code, String text) {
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
         * Returns the code rather than the text: CLASS_1 prints as class1 and UNDETERMINED prints
         * as nil.
         */
        @Override
        public String toString() {
            return code;
        }

        /**
         * The TreeMap orders keys by display text, not by declaration order. If two constants had
         * equal text, one entry would remain, holding the later constant's code.
         */
        public static Map<String, String> choices() {
            Map<String, String> map = new TreeMap<>();
            for (PWA_BERRY_CLINICAL_LABELS s : PWA_BERRY_CLINICAL_LABELS.class.getEnumConstants()) {
                map.put(s.text, s.code);
            }
            return map;
        }
    }

}
