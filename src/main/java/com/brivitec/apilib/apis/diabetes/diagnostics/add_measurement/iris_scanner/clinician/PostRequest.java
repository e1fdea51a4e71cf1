/*
 * Carries the iris-scanner measurement a clinician uploads for a patient in a user group. The
 * outer request holds the group id, the patient id and a DiagnosticMeasurement, which pairs
 * Metadata from the questionnaire package with one IrisScanner reading. Both levels are assembled
 * through nested Builders, and DiagnosticMeasurement can only be made that way because its
 * constructor is private. Before sending, prepareForUpload on the IrisScanner replaces its image
 * string with the encoder's output, and the request is then passed to the iris measurement API.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician;

import com.google.gson.annotations.SerializedName;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {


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


    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private IrisScanner irisScanner;

        /**
         * Private, so the nested Builder is the only way to create one. Either argument may be
         * null.
         */
        private DiagnosticMeasurement(Metadata metadata,
                                      IrisScanner irisScanner) {
            this.metadata = metadata;
            this.irisScanner = irisScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setIrisScanner(IrisScanner irisScanner) {
            this.irisScanner = irisScanner;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public IrisScanner getIrisScanner() {
            return irisScanner;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", irisScanner=" + irisScanner +
                    '}';
        }

        public static final class IrisScanner {

            /**
             * Serialized under the key iris_img instead of the field name. It holds whatever the
             * caller passed until prepareForUpload replaces it with the encoder's output.
             */
            @SerializedName("iris_img")
            private String irisImage;
            private String label;
            /**
             * The constructor does not set this, so it stays null until setClinicalLabel is
             * called.
             */
            private String clinicalLabel;

            public IrisScanner(String irisImage, String label) {
                this.irisImage = irisImage;
                this.label = label;
            }

            /**
             * Prints the image string's length instead of its text, so the output stays short
             * however large the image is.
             */
            @Override
            public String toString() {
                return "IrisScanner{" +
                        "irisImage_SIZE=" + irisImage.length() +
                        "', label='" + label + '\'' +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            public void setIrisImage(String irisImage) {
                this.irisImage = irisImage;
            }

            public String getIrisImage() {
                return irisImage;
            }

            public String getLabel() {
                return label;
            }

            /**
             * Overwrites the image with ApiDispatcherUtils.encodeFileForServer applied to its
             * current value. Call it once before dispatch, because a second call would feed the
             * already-converted string back into the encoder.
             */
            public void prepareForUpload() {
                setIrisImage(ApiDispatcherUtils.encodeFileForServer(irisImage));
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }
        }

        /**
         * Any field left unset is passed on as null, and createDiagnosticMeasurement performs no
         * checks.
         */
        public static final class Builder {

            private Metadata metadata;
            private IrisScanner irisScanner;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setIrisScanner(IrisScanner irisScanner) {
                this.irisScanner = irisScanner;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(
                        metadata,
                        irisScanner
                );
            }
        }
    }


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
         * Each call builds a new request from the builder's current values without validation.
         * Unset ids therefore stay null, and the same builder can be reused for another request.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    usergroupId,
                    patientId,
                    measurement
            );
        }
    }
}
