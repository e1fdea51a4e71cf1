/*
 * Maps the three call types to the short code sent to the server and to a localized label read
 * from string resources. The lookup maps let a UI list labels and turn a chosen label back into a
 * code, or turn a received code back into the enum.
 */
package com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.LinkedHashMap;
import java.util.Map;

public class Choices {

    public enum CALL_TYPE {

        /**
         * Labels are resolved once, when the enum class is initialized, so a later locale change
         * does not alter them.
         */
        INCOMING("in", App.String(R.string.call_type_in)),
        MISSED("missed", App.String(R.string.call_type_missed)),
        OUTGOING("out", App.String(R.string.call_type_out));

        private String code;
        private String text;

        CALL_TYPE(String code, String text) {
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
         * Returns the code, so string concatenation yields "in", "missed" or "out" instead of the
         * constant name.
         */
        @Override
        public String toString() {
            return code;
        }

        public static Map<String, String> choices() {
            return choicesByText();
        }

        /**
         * Keyed by label, so if two labels resolve to the same text the later constant overwrites
         * the earlier. LinkedHashMap keeps declaration order: incoming, missed, outgoing.
         */
        public static Map<String, String> choicesByText() {
            Map<String, String> choices = new LinkedHashMap<String, String>();
            for (CALL_TYPE e : CALL_TYPE.class.getEnumConstants()) {
                choices.put(e.text, e.code);
            }
            return choices;
        }

        public static Map<String, CALL_TYPE> choicesByCode() {
            Map<String, CALL_TYPE> choices = new LinkedHashMap<String, CALL_TYPE>();
            for (CALL_TYPE e : CALL_TYPE.class.getEnumConstants()) {
                choices.put(e.code, e);
            }
            return choices;
        }

    }

}
