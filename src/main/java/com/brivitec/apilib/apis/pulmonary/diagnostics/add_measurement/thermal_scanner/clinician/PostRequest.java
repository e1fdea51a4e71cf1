/*
 * Holds the body of a clinician thermal scanner upload: a user group id, a patient id, and a
 * measurement pairing shared Metadata with a ThermalScanner reading. The ThermalScanner first
 * holds file paths for the image and the csv. prepareForUpload replaces each path with whatever
 * ApiDispatcherUtils.encodeFileForServer returns for it, and leaves the settings and filter number
 * as set. Neither this request nor ClinicianAddThermalScannerMeasurementApi calls
 * prepareForUpload, so the caller must run it before callApi for file contents, not paths, to be
 * sent.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * The request that
 * leaves the client
 * en route to the
 * clinician add thermal scanner endpoint
 * on the server.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * Expresses the group that this request lives in.
     */
    private Long usergroupId;


    /**
     * Which patient we are sending this measurement to.
     */
    private Long patientId;


    /**
     * The server version of the measurement
     */
    private DiagnosticMeasurement measurement;

    /**
     * Values are stored as given with no checks; a null measurement is allowed and prints as null.
     */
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
     * Builder for the whole post request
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

        /**
         * Each call builds a fresh request from the builder's current values, so the builder can
         * be reused.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId,patientId,measurement);
        }
    }

    /**
     * Unlike the spirometry version, this measurement has setters, and its constructor is private,
     * so outside code can only obtain one through the nested Builder.
     */
    public static final class DiagnosticMeasurement {

        /**
         * The basic measurement information.
         */
        private com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata;

        /**
         * The object that holds the measurements.
         */
        private ThermalScanner thermalScanner;


        /**
         * Private, but still reachable from the nested Builder, because Java lets nested classes
         * use the private members of their enclosing class.
         */
        private DiagnosticMeasurement(com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata metadata, ThermalScanner thermalScanner) {
            this.metadata = metadata;
            this.thermalScanner = thermalScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setThermalScanner(ThermalScanner thermalScanner) {
            this.thermalScanner = thermalScanner;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public ThermalScanner getThermalScanner() {
            return thermalScanner;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", thermalScanner=" + thermalScanner +
                    '}';
        }

        /**
         * The thermal scanner readings sent with the measurement.
         */
        public static final class ThermalScanner {
            /**
             * Convenience tag for logging
             */
            private static final String TAG = ThermalScanner.class.getSimpleName();

            /**
             * The filter used for this value
             */
            private int filterNumber;

            /**
             * The thermal image path, replaced by its encoded contents before upload
             */
            private String thermalImg;

            /**
             * The thermal csv path, replaced by its encoded contents before upload
             */
            private String thermalCsv;


            /**
             * The thermal scanner settings, sent as they are
             */
            private String thermalSettings;


            // lets the clinician change the label that goes to the server.
            private String clinicalLabel;


            /**
             * The no-argument constructor leaves filterNumber at 0 and every String null; fill
             * them in with the setters.
             */
            public ThermalScanner() {
            }

            public String getThermalImg() {
                return thermalImg;
            }

            public int getFilterNumber() {
                return filterNumber;
            }

            public String getThermalCsv() {
                return thermalCsv;
            }

            public String getThermalSettings() {
                return thermalSettings;
            }

            /**
             * Sets everything except clinicalLabel, which stays null until setClinicalLabel is
             * called; the Builder goes through this constructor, so it cannot set the label
             * either.
             */
            public ThermalScanner(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
                this.filterNumber = filterNumber;
                this.thermalImg = thermalImg;
                this.thermalCsv = thermalCsv;
                this.thermalSettings = thermalSettings;
            }

            public void setFilterNumber(int filterNumber) {
                this.filterNumber = filterNumber;
            }

            public void setThermalImg(String thermalImg) {
                this.thermalImg = thermalImg;
            }

            public void setThermalCsv(String thermalCsv) {
                this.thermalCsv = thermalCsv;
            }

            public void setThermalSettings(String thermalSettings) {
                this.thermalSettings = thermalSettings;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            /**
             * Convenience class for a builder
             */
            public static final class Builder {
                /**
                 * filterNumber is a primitive int, so a builder that never calls setFilterNumber
                 * produces a scanner with filter 0, which looks the same as an explicit 0.
                 */
                private int filterNumber;
                private String thermalImg;
                private String thermalCsv;
                private String thermalSettings;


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

                public ThermalScanner createThermalScanner() {
                    return new ThermalScanner(filterNumber,thermalImg,thermalCsv,thermalSettings);
                }

            }

            /**
             * clinicalLabel is printed here even though the constructor with arguments and the
             * builder never set it, so it often shows as null.
             */
            @Override
            public String toString() {
                return "ThermalScanner{" +
                        "filterNumber=" + filterNumber +
                        ", thermalImg='" + thermalImg + '\'' +
                        ", thermalCsv='" + thermalCsv + '\'' +
                        ", thermalSettings='" + thermalSettings + '\'' +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            /**
             * Encodes the image and csv files
             * for the server
             */
            public void prepareForUpload() {

                // At verbose level, this line logs the original paths, and the log after
                // conversion prints the full encoded contents through toString.
                Log.v(TAG, "Now prepping for update: " +this);

                // encode the image and csv, leave settings alone
                String thermalImg = ApiDispatcherUtils.encodeFileForServer(this.thermalImg);

                // After these two setters run, both fields hold encoded text rather than paths,
                // and a second call would pass that text to encodeFileForServer as if it were a
                // path, so call this once per object.
                setThermalCsv(ApiDispatcherUtils.encodeFileForServer(this.thermalCsv));
                setThermalImg(thermalImg);

                Log.v(TAG, "Conversion completed:" +this);
            }
        }

        /**
         * Builds the diagnostic measurement request.
         *
         */
        public static final class Builder {
            /**
             * Both fields start null, and createDiagnosticMeasurement passes them on as they are,
             * so skipping a setter gives a null metadata or thermalScanner.
             */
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


            /**
             * The ThermalScanner is stored by reference, not copied, so calling prepareForUpload
             * on it changes what every measurement built with it holds.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, thermalScanner);
            }
        }
    }
}
