/*
 * Holds up to four clinician request payloads for one measurement: a cardio questionnaire and PWA,
 * PWA berry and PWV measurements, each a distinct PostRequest type from its own package. Instances
 * come from the public constructor or from the nested Builder, which gathers any subset of the
 * payloads and passes them on; any payload not set stays null. There are no setters, so the
 * payload references are fixed once built.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {

    /**
     * Unqualified PostRequest is the imported questionnaire type; the other three fields need
     * fully qualified names because their classes share that simple name.
     */
    private PostRequest cardioQuestionnaire;
    private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;
    private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest pwaBerryMeasurement;
    private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest pwvMeasurement;

    /**
     * Argument order is questionnaire, PWA, PWA berry, PWV; since each parameter has a distinct
     * type, passing two of them in swapped positions fails to compile.
     */
    public LocalMeasurement(PostRequest cardioQuestionnaire, com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement, com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest pwaBerryMeasurement, com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest pwvMeasurement) {
        this.cardioQuestionnaire = cardioQuestionnaire;
        this.pwaMeasurement = pwaMeasurement;
        this.pwaBerryMeasurement = pwaBerryMeasurement;
        this.pwvMeasurement = pwvMeasurement;
    }

    public com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest getPwaBerryMeasurement() {
        return pwaBerryMeasurement;
    }

    public PostRequest getCardioQuestionnaire() {
        return cardioQuestionnaire;
    }

    public com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest getPwaMeasurement() {
        return pwaMeasurement;
    }

    public com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest getPwvMeasurement() {
        return pwvMeasurement;
    }

    @Override
    public String toString() {
        // Relies on each payload's own toString; null payloads print as null.
        return "LocalMeasurement{" +
                "cardioQuestionnaire=" + cardioQuestionnaire +
                ", pwaMeasurement=" + pwaMeasurement +
                ", pwaBerryMeasurement=" + pwaBerryMeasurement +
                ", pwvMeasurement=" + pwvMeasurement +
                '}';
    }

    /**
     * Builder fields start null, and each setter returns the builder so calls can chain in any
     * order; a later call to the same setter overwrites the earlier value.
     */
    public static final class Builder {
        private PostRequest cardioQuestionnaire;
        private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest pwaBerryMeasurement;
        private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;
        private com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest pwvMeasurement;

        public Builder setCardioQuestionnaire(PostRequest cardioQuestionnaire) {
            this.cardioQuestionnaire = cardioQuestionnaire;
            return this;
        }

        public Builder setPwaMeasurement(com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement) {
            this.pwaMeasurement = pwaMeasurement;
            return this;
        }

        public Builder setPwaBerryMeasurement(com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwa_berry_measurement.clinician.PostRequest pwaBerryMeasurement) {
            this.pwaBerryMeasurement = pwaBerryMeasurement;
            return this;
        }

        public Builder setPwvMeasurement(com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician.PostRequest pwvMeasurement) {
            this.pwvMeasurement = pwvMeasurement;
            return this;
        }

        /**
         * Field order here differs from the builder's declarations and must follow the
         * constructor; each call makes a new instance sharing the same payload references, so the
         * builder can be reused.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(
                cardioQuestionnaire,
                pwaMeasurement,
                pwaBerryMeasurement,
                pwvMeasurement
            );
        }
    }

}
