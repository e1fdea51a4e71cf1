/*
 * Holds the request bodies for a locally recorded measurement, with one slot each for MUAC, scale
 * and blanket. Any slot may be null; MeasurementDbRowInfo reads only the slot that matches the
 * type stored in LocalMetadata and ignores the rest. The three request classes share the simple
 * name PostRequest in different packages, so only the MUAC one is imported and the other two are
 * written with their full names. Builder collects the slots and produces an instance through a
 * single constructor call.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;

public class LocalMeasurement {

    private PostRequest muacMeasurement = null;
    private com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest scaleMeasurement = null;
    private com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest blanketMeasurement = null;


    /**
     * Stores the three references exactly as given, with no copying or checks, so null slots are
     * kept.
     */
    public LocalMeasurement(PostRequest muacMeasurement, com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest scaleMeasurement, com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest blanketMeasurement){

        this.muacMeasurement = muacMeasurement;
        this.scaleMeasurement = scaleMeasurement;
        this.blanketMeasurement = blanketMeasurement;
    }

    public PostRequest getMuacMeasurement() {
        return muacMeasurement;
    }

    public void setMuacMeasurement(PostRequest muacMeasurement) {
        this.muacMeasurement = muacMeasurement;
    }

    public com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest getScaleMeasurement() {
        return scaleMeasurement;
    }

    public void setScaleMeasurement(com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest scaleMeasurement) {
        this.scaleMeasurement = scaleMeasurement;
    }

    public com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest getBlanketMeasurement() {
        return blanketMeasurement;
    }

    public void setBlanketMeasurement(com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest blanketMeasurement) {
        this.blanketMeasurement = blanketMeasurement;
    }

    /**
     * Every slot starts null, so kinds that were never set reach the built object as null.
     * createLocalMeasurement may be called more than once; each call makes a new object holding
     * the same request references.
     */
    public static final class Builder {
        private PostRequest muacMeasurement;
        private com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest scaleMeasurement;
        private com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest blanketMeasurement;

        public Builder() {
        }

        /**
         * Each setter returns this so calls chain; for example, new
         * Builder().setMuacMeasurement(r).createLocalMeasurement() leaves the scale and blanket
         * slots null.
         */
        public Builder setMuacMeasurement(PostRequest muacMeasurement) {
            this.muacMeasurement = muacMeasurement;
            return this;
        }

        public Builder setScaleMeasurement(com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.scale_measurement.clinician.PostRequest scaleMeasurement) {
            this.scaleMeasurement = scaleMeasurement;
            return this;
        }

        public Builder setBlanketMeasurement(com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.blanket_measuremnt.clinician.PostRequest blanketMeasurement) {
            this.blanketMeasurement = blanketMeasurement;
            return this;
        }

        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(muacMeasurement, scaleMeasurement, blanketMeasurement);
        }
    }
}
