/*
 * Defines the fixed set of retina-scanner clinical labels and groups them into two arrays, one for
 * retinal abnormalities and one for anterior-segment abnormalities. Each label pairs a short code
 * string with a localized display text. The texts are fetched through App.String when the enum is
 * first initialized, so the app's string resources must be reachable before any label is touched.
 * choices() turns every label, including the healthy and ungradable ones, into a text-to-code map
 * sorted by text. toString and getCode give the code.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner;

import com.brivitec.apilib.R;
import com.brivitec.apilib.utils.App;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holder for the label enum and the two category arrays; it has no instance state.
 */
public class Choices {

    /**
     * Definition of the RetinaScanner's clinical labels.
     */
    public static RETINA_SCANNER_CLINICAL_LABELS[] RETINA_SCANNER_CLINICAL_LABELS_ABNORMALITIES = {
            RETINA_SCANNER_CLINICAL_LABELS.EXUDATES,
            RETINA_SCANNER_CLINICAL_LABELS.SPOTS,
            RETINA_SCANNER_CLINICAL_LABELS.MICROANEURYSMS,
            RETINA_SCANNER_CLINICAL_LABELS.FVP,
            RETINA_SCANNER_CLINICAL_LABELS.IRMA,
            RETINA_SCANNER_CLINICAL_LABELS.MACULAR_ODEMA,
            RETINA_SCANNER_CLINICAL_LABELS.LASER_MARKS,
            RETINA_SCANNER_CLINICAL_LABELS.VITREOUS_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.PRERETINAL_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.SUPERFICIAL_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.INTRARETINAL_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.SUBRETINAL_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.SUBRPE_HEMORRHAGE,
            RETINA_SCANNER_CLINICAL_LABELS.RRD,
            RETINA_SCANNER_CLINICAL_LABELS.PIGMENTARY_CHANGES,
            RETINA_SCANNER_CLINICAL_LABELS.DISC,
            RETINA_SCANNER_CLINICAL_LABELS.GLAUCOMATOUS,
            RETINA_SCANNER_CLINICAL_LABELS.MACULA_SCAR,
            RETINA_SCANNER_CLINICAL_LABELS.DRUSENS,
            RETINA_SCANNER_CLINICAL_LABELS.OTHER_MACULA_ABNORMALITIES,
            RETINA_SCANNER_CLINICAL_LABELS.VASCULITIS,
            RETINA_SCANNER_CLINICAL_LABELS.ROTH_SPOTS,
            RETINA_SCANNER_CLINICAL_LABELS.DISC_OEDEMA,
            RETINA_SCANNER_CLINICAL_LABELS.ARTERIAL_ATTENUATION,
            RETINA_SCANNER_CLINICAL_LABELS.STAPHYLOMA,
            RETINA_SCANNER_CLINICAL_LABELS.CHORIORETINAL_ATROPHY,
            RETINA_SCANNER_CLINICAL_LABELS.CHORIORETINITIS,
            RETINA_SCANNER_CLINICAL_LABELS.COLOBAMA
    };

    /**
     * HEALTHY and UNGRADABLE are in neither category array, so code that iterates only these
     * arrays never offers the global annotations.
     */
    public static RETINA_SCANNER_CLINICAL_LABELS[] RETINA_SCANNER_CLINICAL_LABELS_ANTERIOR_SEGMENT_ABNORMALITIES = {
            RETINA_SCANNER_CLINICAL_LABELS.CATARACT,
            RETINA_SCANNER_CLINICAL_LABELS.CORNEAL_OPACITY,
            RETINA_SCANNER_CLINICAL_LABELS.PTERYGIUM,
            RETINA_SCANNER_CLINICAL_LABELS.OTHER_ANTERIOR_SEGMENT_ABNORMALITIES
    };

    /**
     * Enumeration of possible values for the retina scanner clinical labels.
     */
    public enum RETINA_SCANNER_CLINICAL_LABELS {

        ////////// GLOBAL ANNOTATION //////////
        HEALTHY("ok", App.String(R.string.retina_scanner_clinical_labels_ok)),
        UNGRADABLE("nil", App.String(R.string.retina_scanner_clinical_labels_nil)),

        ////////// ABNORMALITIES //////////
        EXUDATES("exudates", App.String(R.string.retina_scanner_clinical_labels_exudates)),
        SPOTS("spots", App.String(R.string.retina_scanner_clinical_labels_spots)),
        MICROANEURYSMS("microaneurysms", App.String(R.string.retina_scanner_clinical_labels_microaneurysms)),
        FVP("fvp", App.String(R.string.retina_scanner_clinical_labels_fvp)),
        IRMA("irma", App.String(R.string.retina_scanner_clinical_labels_irma)),
        /**
         * The constant name and its code are spelled differently; what getCode and toString return
         * is the code string macular_oedema, not the constant name.
         */
        MACULAR_ODEMA("macular_oedema", App.String(R.string.retina_scanner_clinical_labels_macular_oedema)),
        LASER_MARKS("laser_marks", App.String(R.string.retina_scanner_clinical_labels_laser_marks)),
        VITREOUS_HEMORRHAGE("vitreous", App.String(R.string.retina_scanner_clinical_labels_vitreous)),
        PRERETINAL_HEMORRHAGE("preretinal", App.String(R.string.retina_scanner_clinical_labels_preretinal)),
        SUPERFICIAL_HEMORRHAGE("superficial", App.String(R.string.retina_scanner_clinical_labels_superficial)),
        INTRARETINAL_HEMORRHAGE("intraretinal", App.String(R.string.retina_scanner_clinical_labels_intraretinal)),
        SUBRETINAL_HEMORRHAGE("subretinal", App.String(R.string.retina_scanner_clinical_labels_subretinal)),
        SUBRPE_HEMORRHAGE("sub_rpe", App.String(R.string.retina_scanner_clinical_labels_sub_rpe)),
        RRD("rrd", App.String(R.string.retina_scanner_clinical_labels_rrd)),
        PIGMENTARY_CHANGES("pigmentary", App.String(R.string.retina_scanner_clinical_labels_pigmentary)),
        DISC("disc", App.String(R.string.retina_scanner_clinical_labels_disc)),
        GLAUCOMATOUS("glaucomatous", App.String(R.string.retina_scanner_clinical_labels_glaucomatous)),
        MACULA_SCAR("macula_scar", App.String(R.string.retina_scanner_clinical_labels_macula_scar)),
        DRUSENS("drusens", App.String(R.string.retina_scanner_clinical_labels_drusens)),
        OTHER_MACULA_ABNORMALITIES("other_abnormalities", App.String(R.string.retina_scanner_clinical_labels_other_abnormalities)),
        VASCULITIS("vasculitis", App.String(R.string.retina_scanner_clinical_labels_vasculitis)),
        ROTH_SPOTS("roth_spots", App.String(R.string.retina_scanner_clinical_labels_roth_spots)),
        DISC_OEDEMA("disc_oedema", App.String(R.string.retina_scanner_clinical_labels_disc_oedema)),
        ARTERIAL_ATTENUATION("arterial_attenuation", App.String(R.string.retina_scanner_clinical_labels_arterial_attenuation)),
        STAPHYLOMA("staphyloma", App.String(R.string.retina_scanner_clinical_labels_staphyloma)),
        /**
         * Declaration order puts CHORIORETINITIS before CHORIORETINAL_ATROPHY, the reverse of the
         * abnormalities array, so iterating values() and iterating the array give different
         * orders.
         */
        CHORIORETINITIS("chorioretinitis", App.String(R.string.retina_scanner_clinical_labels_chorioretinitis)),
        COLOBAMA("colobama", App.String(R.string.retina_scanner_clinical_labels_colobama)),
        CHORIORETINAL_ATROPHY("chorioretinal_atrophy", App.String(R.string.retina_scanner_clinical_labels_chorioretinal_atrophy)),

        ////////// ANTERIOR SEGMENT ANNOTATION //////////
        CATARACT("cataract", App.String(R.string.retina_scanner_clinical_labels_cataract)),
        CORNEAL_OPACITY("corneal_opacity", App.String(R.string.retina_scanner_clinical_labels_corneal_opacity)),
        PTERYGIUM("pterygium", App.String(R.string.retina_scanner_clinical_labels_pterygium)),
        /**
         * The code other_ac_abnormalities differs from its resource key name, so match labels by
         * code, not by resource name.
         */
        OTHER_ANTERIOR_SEGMENT_ABNORMALITIES("other_ac_abnormalities", App.String(R.string.retina_scanner_clinical_labels_other_anterior_abnormalities));

        ////////// HELPERS //////////
        private String code;
        private String text;

        /**
         * Enum constructors run once, during class initialization, so each text is whatever
         * App.String returned at that moment and stays fixed afterwards; a later change of locale
         * does not update it.
         */
        RETINA_SCANNER_CLINICAL_LABELS(String code, String text) {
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
            // Returns the code, not the text, so string concatenation or String.valueOf on a label
            // yields values like exudates.
            return code;
        }

        /**
         * Builds a new map on each call, keyed by display text with the code as value, so a caller
         * can show sorted captions and look up the code of the one picked. TreeMap orders keys by
         * String.compareTo, which is case-sensitive: a caption starting with Z sorts before one
         * starting with a. If two constants share a caption, the later one in declaration order
         * replaces the earlier entry and the map is one entry short.
         */
        public static Map<String, String> choices() {
            Map<String, String> choices = new TreeMap<>(); // keyed and sorted by display text
            // getEnumConstants yields the constants in declaration order, like values(); that
            // order does not affect the result because the TreeMap sorts the keys.
            for (RETINA_SCANNER_CLINICAL_LABELS type : RETINA_SCANNER_CLINICAL_LABELS.class.getEnumConstants()) {
                choices.put(type.text, type.code);
            }
            return choices;
        }
    }
}
