/*
 * Holds the body of a thermal-scanner measurement request: a group id, a patient id and a
 * measurement that pairs Metadata with a ThermalScanner reading. Each level has a Builder that
 * copies its collected fields into a new object. Before sending, ThermalScanner.prepareForUpload
 * can convert the image and CSV fields in place through ApiDispatcherUtils. The toString methods
 * nest, so logging a PostRequest prints every level with the image cut down to its length.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {

    /**
     * Boxed Long, so an id that is never set stays null rather than 0.
     */
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * createPostRequest does no checks: any field not set reaches the new PostRequest as null. The
     * builder can be reused, and each call makes a new object from the current values.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * Metadata is the type declared inside the questionnaire request and is reused here, so the
     * same metadata object works for both measurement kinds.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private ThermalScanner thermalScanner;

        /**
         * Private, so code outside this file can create one only through
         * DiagnosticMeasurement.Builder; the setters can still change both fields afterwards.
         */
        private DiagnosticMeasurement(Metadata metadata, ThermalScanner thermalScanner) {
            this.metadata = metadata;
            this.thermalScanner = thermalScanner;
        }

        public void setMetadata(Metadata metadata) { this.metadata = metadata; }

        public void setThermalScanner(ThermalScanner thermalScanner) { this.thermalScanner = thermalScanner; }

        public Metadata getMetadata() { return metadata; }

        public ThermalScanner getThermalScanner() { return thermalScanner; }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", thermalScanner=" + thermalScanner +
                    '}';
        }

        /**
         * Holds one scan as a filter number plus four strings; the image and CSV hold file data
         * until prepareForUpload replaces them with encoded values.
         */
        public static final class ThermalScanner {

            private static final String TAG = "ThermalScanner-Req";
            private int filterNumber;
            private String thermalImg;
            private String thermalCsv;
            private String thermalSettings;
            private String clinicalLabel;

            /**
             * Leaves filterNumber at 0 and every string null until the setters fill them.
             */
            public ThermalScanner() {}

            /**
             * Delegates to the five-argument constructor with clinicalLabel left null.
             */
            public ThermalScanner(int filter_number, String thermal_img, String thermal_csv, String thermal_settings) {
                this(filter_number, thermal_img, thermal_csv, thermal_settings, null);
            }


            public ThermalScanner(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings, String clinicalLabel) {
                this.filterNumber = filterNumber;
                this.thermalImg = thermalImg;
                this.thermalCsv = thermalCsv;
                this.thermalSettings = thermalSettings;
                this.clinicalLabel = clinicalLabel;
            }

            public String getThermalImg() { return thermalImg; }

            public int getFilterNumber() { return filterNumber; }

            public String getThermalCsv() { return thermalCsv; }

            public String getThermalSettings() { return thermalSettings; }

            public void setFilterNumber(int filterNumber) { this.filterNumber = filterNumber; }

            public void setThermalImg(String thermalImg) { this.thermalImg = thermalImg; }

            public void setThermalCsv(String thermalCsv) { this.thermalCsv = thermalCsv; }

            public String getClinicalLabel() { return clinicalLabel; }

            public void setClinicalLabel(String clinicalLabel) { this.clinicalLabel = clinicalLabel; }

            public void setThermalSettings(String thermalSettings) { this.thermalSettings = thermalSettings; }

            /**
             * Only the length of thermalImg is printed (or null when unset), so the log stays
             * short when the field holds encoded data.
             */
            @Override
            public String toString() {
                return "ThermalScanner{" +
                        "filterNumber=" + filterNumber +
                        ", thermalImg_SIZE=" + (thermalImg == null ? "null" : thermalImg.length()) +
                        "', thermalCsv='" + thermalCsv +
                        "', thermalSettings='" + thermalSettings +
                        "', clinicalLabel='" + clinicalLabel +
                        "'}";
            }

            /**
             * Replaces thermalImg and thermalCsv with their encoded forms, while thermalSettings
             * and clinicalLabel are sent unchanged. Run it only once per object, because a second
             * run would feed already-encoded values back into the encoder. The log lines on either
             * side print only the size of thermalImg.
             */
            public void prepareForUpload() {
                Log.v(TAG, "Now prepping for update: " + this);
                // Keeps the encoded image in a local until the CSV has been replaced. If encoding
                // either file throws, thermalImg still holds its original value.
                String encodedFileData;

                // thermal img
                encodedFileData = ApiDispatcherUtils.encodeFileForServer(this.thermalImg);
                this.setThermalCsv(ApiDispatcherUtils.encodeFileForServer(this.thermalCsv));
                // The image is stored last, so both fields are encoded by the time the second log
                // line runs.
                this.setThermalImg(encodedFileData);

                Log.v(TAG, "Conversion completed:" + this);
            }

            /**
             * Fields left unset keep Java defaults: filterNumber 0 and each string null. For
             * example, setting only the image gives a scanner with filter 0 and null CSV, settings
             * and label.
             */
            public static final class Builder {
                private int filterNumber;
                private String thermalImg;
                private String thermalCsv;
                private String thermalSettings;
                private String clinicalLabel;

                public Builder setFilterNumber(int filterNumber) {
                    this.filterNumber = filterNumber;
                    return this;
                }

                public Builder setThermalImg(String thermalImg) {
                    this.thermalImg = thermalImg;
                    return this;
                }

                public Builder setThermalCsv(String thermalCsv) {
                    this.thermalCsv = thermalCsv;
                    return this;
                }

                public Builder setThermalSettings(String thermalSettings) {
                    this.thermalSettings = thermalSettings;
                    return this;
                }

                public Builder setClinicalLabel(String clinicalLabel) {
                    this.clinicalLabel = clinicalLabel;
                    return this;
                }



                /**
                 * Each call builds a new ThermalScanner from the current values, so one builder
                 * can produce several scanners.
                 */
                public ThermalScanner createThermalScanner() {
                    return new ThermalScanner(filterNumber, thermalImg, thermalCsv, thermalSettings,
                             clinicalLabel);
                }
            }
        }

        /**
         * createDiagnosticMeasurement passes metadata and thermalScanner as they stand, null if
         * never set, and is the only way to reach the private constructor from outside this file.
         */
        public static final class Builder {
            private Metadata metadata;
            private ThermalScanner thermalScanner;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setThermalScanner(ThermalScanner thermalScanner) {
                this.thermalScanner = thermalScanner;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, thermalScanner);
            }
        }
    }
}
