/*
 * Models the request body for the clinician retina-scanner upload. It carries the user group and
 * patient ids plus a measurement made of the questionnaire package's Metadata and a RetinaScanner
 * record. That record holds an image string, a label and an optional list of clinical label
 * strings. Builders assemble both levels, and DiagnosticMeasurement can be built only inside this
 * class because its constructor is private. prepareForUpload replaces the stored image value with
 * its server encoding in place, and the finished object is the request type taken by
 * ClinicianAddRetinaScannerMeasurementApi.callApi.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

import java.util.List;

/**
 * Implementing AddMeasurementRequest lets this object be used wherever that interface type is
 * expected; none of the fields are validated and any may be null.
 */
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

    /*---------- INNER TYPES ----------*/

    public static final class DiagnosticMeasurement {

        /**
         * This Metadata is the type nested in the questionnaire request, so both measurement kinds
         * carry the same metadata structure.
         */
        private Metadata metadata;
        private RetinaScanner retinaScanner;

        /**
         * Private, so outside PostRequest a DiagnosticMeasurement is created only through
         * Builder.createDiagnosticMeasurement.
         */
        private DiagnosticMeasurement(Metadata metadata,
                                      RetinaScanner retinaScanner) {
            this.metadata = metadata;
            this.retinaScanner = retinaScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setRetinaScanner(RetinaScanner retinaScanner) {
            this.retinaScanner = retinaScanner;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public RetinaScanner getRetinaScanner() {
            return retinaScanner;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", retinaScanner=" + retinaScanner +
                    '}';
        }

        /*---------- INNER TYPES ----------*/

        public static final class RetinaScanner {
            /**
             * Holds the string the caller supplies until prepareForUpload overwrites it with the
             * encoded form.
             */
            private String retinaImg;
            private String label;
            private List<String> clinicalLabel;

            public RetinaScanner(String retinaImg, String label, List<String> clinicalLabel) {
                this.retinaImg = retinaImg;
                this.label = label;
                this.clinicalLabel = clinicalLabel;
            }

            /**
             * Leaves clinicalLabel null, for a record with no clinical label list.
             */
            public RetinaScanner(String retinaImg, String label) {
                this(retinaImg, label, null);
            }

            @Override
            public String toString() {
                // Prints only the length of the image string, so logs stay short even when it
                // holds encoded data; retinaImg must not be null here because length() is called
                // on it.
                return "RetinaScanner{" +
                        "retinaImg_SIZE=" + retinaImg.length() + "B" +
                        ", label='" + label + '\'' +
                        ", clinicalLabel=" + clinicalLabel +
                        '}';
            }

            public void setRetinaImg(String retinaImg) {
                this.retinaImg = retinaImg;
            }

            public String getRetinaImg() {
                return retinaImg;
            }

            public String getLabel() {
                return label;
            }

            // replaces the image path with its server encoding
            public void prepareForUpload() {
                // Overwrites retinaImg in place with the value returned by
                // ApiDispatcherUtils.encodeFileForServer, so a second call would take the already
                // encoded value as its input.
                setRetinaImg(ApiDispatcherUtils.encodeFileForServer(retinaImg));
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setClinicalLabel(List<String> clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            public List<String> getClinicalLabel() {
                return clinicalLabel;
            }
        }

        /*---------- BUILDER ----------*/

        public static final class Builder {
            private Metadata metadata;
            private RetinaScanner retinaScanner;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setRetinaScanner(RetinaScanner retinaScanner) {
                this.retinaScanner = retinaScanner;
                return this;
            }

            /**
             * Performs no checks: any part not set stays null in the result.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, retinaScanner);
            }
        }
    }

    /*---------- BUILDER ----------*/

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
         * Like the inner builder, unset ids or measurement become null and are not checked here.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }
}
