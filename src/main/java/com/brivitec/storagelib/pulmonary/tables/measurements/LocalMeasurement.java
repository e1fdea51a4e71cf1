/*
 * Holds the request bodies of a locally recorded pulmonary measurement: one PostRequest for each
 * of eight measurement kinds, the questionnaire, blood test questionnaire, pfm, thermal scanner,
 * lsr, walk test, pft and spirometry. Each kind is a distinct PostRequest class from its own
 * add_measurement package, so only the questionnaire one is imported and the rest are written
 * fully qualified. Instances come from the eight-argument constructor or from the nested Builder,
 * whose unset kinds stay null; afterwards the fields are read only through getters, and toString
 * prints all eight.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {

    /**
     * Fields are private and have no setters, so after construction only code in this class can
     * change them; any of them may be null, since neither the constructor nor the Builder checks.
     */
    private PostRequest questionnaire;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft;
    private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest spirometry;

    /**
     * Parameters follow the field order; because each parameter has a different class, passing two
     * requests in swapped positions fails to compile rather than mixing kinds.
     */
    public LocalMeasurement(PostRequest questionnaire,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft,
                            com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest spirometry) {
        this.questionnaire = questionnaire;
        this.bloodTestQuestionnaire = bloodTestQuestionnaire;
        this.pfm = pfm;
        this.thermalScanner = thermalScanner;
        this.lsr = lsr;
        this.walkTest = walkTest;
        this.pft = pft;
        this.spirometry = spirometry;
    }

    /**
     * Collects the eight requests one at a time; every field starts null and each setter
     * overwrites its value and returns this, so calls chain as
     * setQuestionnaire(q).setPft(p).createLocalMeasurement().
     */
    public static final class Builder {
        private PostRequest questionnaire;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft;
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest spirometry;

        /**
         * Setting the same kind twice keeps only the last value.
         */
        public Builder setQuestionnaire(PostRequest questionnaire) {
            this.questionnaire = questionnaire;
            return this;
        }

        public Builder setBloodTestQuestionnaire(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire) {
            this.bloodTestQuestionnaire = bloodTestQuestionnaire;
            return this;
        }

        public Builder setPfm(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest pfm) {
            this.pfm = pfm;
            return this;
        }

        public Builder setThermalScanner(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner) {
            this.thermalScanner = thermalScanner;
            return this;
        }

        public Builder setLsr(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest lsr) {
            this.lsr = lsr;
            return this;
        }

        public Builder setWalkTest(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest walkTest) {
            this.walkTest = walkTest;
            return this;
        }

        public Builder setPft(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest pft) {
            this.pft = pft;
            return this;
        }

        public Builder setSpirometry(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest spirometry) {
            this.spirometry = spirometry;
            return this;
        }

        /**
         * Passes the builder's current values to the constructor in its positional order; it can
         * be called again after more setters, and each call yields a new LocalMeasurement holding
         * the same request references as earlier ones.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(questionnaire, bloodTestQuestionnaire, pfm, thermalScanner, lsr, walkTest, pft, spirometry);
        }
    }

    /**
     * Each getter returns the stored reference, null when that kind was never given.
     */
    public PostRequest getQuestionnaire() {
        return questionnaire;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest getBloodTestQuestionnaire() {
        return bloodTestQuestionnaire;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pfm.clinician.PostRequest getPfm() {
        return pfm;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest getThermalScanner() {
        return thermalScanner;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician.PostRequest getLsr() {
        return lsr;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PostRequest getWalkTest() {
        return walkTest;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest getPft() {
        return pft;
    }

    public com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.spirometry.clinician.PostRequest getSpirometry() {
        return spirometry;
    }

    /**
     * Relies on each request's own toString for its part; a null field prints as null, so a
     * measurement built only with setPfm(p) shows seven null entries.
     */
    @Override
    public String toString() {
        return "LocalMeasurement{" +
                "questionnaire=" + questionnaire +
                ", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
                ", pfm=" + pfm +
                ", thermalScanner=" + thermalScanner +
                ", lsr=" + lsr +
                ", walkTest=" + walkTest +
                ", pft=" + pft +
                ", spirometry=" + spirometry +
                '}';
    }
}
