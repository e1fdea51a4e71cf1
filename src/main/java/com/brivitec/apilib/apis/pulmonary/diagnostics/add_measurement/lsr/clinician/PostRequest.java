/*
 * Builds the request body for posting a clinician's lung sound recording. A PostRequest holds the
 * user group id, the patient id and a DiagnosticMeasurement, which pairs the shared questionnaire
 * Metadata with one LungSoundRecorder. Each level has its own Builder, so a caller builds the
 * recorder first, then the measurement, then the request. The recorder starts out holding local
 * file paths, and prepareForUpload must run on it before the request goes to
 * ClinicianAddLsrMeasurementApi.callApi, which takes this PostRequest type. The class implements
 * AddMeasurementRequest, the marker also used by the peak flow, function test and walk test
 * requests.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician;

import android.util.Log;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * A clinician's lung sound recording.
 * Sent as {usergroup_id, patient_id, measurement:{metadata, lung_sound_recorder}}.
 */
public class PostRequest implements AddMeasurementRequest {
    /**
     * Both ids are boxed Longs, so an id that was never given stays null rather than becoming 0.
     */
    private Long usergroupId;
    private Long patientId;
    /**
     * This setter can replace the whole measurement after construction, but DiagnosticMeasurement
     * itself has no setters.
     */
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    /**
     * The measurement prints through its own toString. After prepareForUpload, this string
     * therefore contains the full encoded file contents rather than the paths.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * The setters return this so calls can chain. A builder can be reused: each createPostRequest
     * takes whatever values are held at that moment.
     */
    public static final class Builder {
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
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * The measurement: its metadata and the recording.
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata is the type nested in the questionnaire PostRequest. Every add-measurement
         * request here reuses it, so all of them carry the same metadata shape.
         */
        private Metadata metadata;
        private LungSoundRecorder lungSoundRecorder;

        /**
         * Both fields are set only here. A built DiagnosticMeasurement therefore always points to
         * the same Metadata and recorder objects, though the recorder itself can still change
         * through its setters.
         */
        public DiagnosticMeasurement(Metadata metadata, LungSoundRecorder lungSoundRecorder) {
            this.metadata = metadata;
            this.lungSoundRecorder = lungSoundRecorder;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public LungSoundRecorder getLungSoundRecorder() {
            return lungSoundRecorder;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", lungSoundRecorder=" + lungSoundRecorder +
                    '}';
        }

        public static final class Builder {
            private Metadata metadata;
            private LungSoundRecorder lungSoundRecorder;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setLungSoundRecorder(LungSoundRecorder lungSoundRecorder) {
                this.lungSoundRecorder = lungSoundRecorder;
                return this;
            }

            /**
             * Fields never set are passed on as null. Each call makes a new DiagnosticMeasurement.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, lungSoundRecorder);
            }
        }

        /**
         * One recording: the wav file, the raw csv, the inhale/exhale marks (imeta), the body area,
         * whether it is voiced, and its clinical labels. The file fields hold local paths until
         * prepareForUpload.
         */
        public static final class LungSoundRecorder {
            /**
             * Used only by the log line in prepareForUpload.
             */
            private static final String TAG = LungSoundRecorder.class.getSimpleName();

            /**
             * wav, csv and imeta hold file paths before prepareForUpload and the encoded contents
             * after it. The same fields serve both stages, so their meaning depends on whether
             * prepareForUpload has run.
             */
            private String wav;
            private String csv;
            private String imeta;
            private String breathingClinicalLabel;
            private String coughClinicalLabel;
            private String voiceClinicalLabel;
            /**
             * A primitive, so it is never null and reads false unless set.
             */
            private boolean voiced;
            private String areaName;

            /**
             * Arguments are positional, with the three file arguments first. These must be paths,
             * not contents, if prepareForUpload is to be called later.
             */
            public LungSoundRecorder(String wav, String csv, String imeta, String breathingClinicalLabel, String coughClinicalLabel, String voiceClinicalLabel, boolean voiced, String areaName) {
                this.wav = wav;
                this.csv = csv;
                this.imeta = imeta;
                this.breathingClinicalLabel = breathingClinicalLabel;
                this.coughClinicalLabel = coughClinicalLabel;
                this.voiceClinicalLabel = voiceClinicalLabel;
                this.voiced = voiced;
                this.areaName = areaName;
            }

            public String getWav() {
                return wav;
            }

            public void setWav(String wav) {
                this.wav = wav;
            }

            public String getCsv() {
                return csv;
            }

            public void setCsv(String csv) {
                this.csv = csv;
            }

            public String getImeta() {
                return imeta;
            }

            public void setImeta(String imeta) {
                this.imeta = imeta;
            }

            public String getBreathingClinicalLabel() {
                return breathingClinicalLabel;
            }

            public void setBreathingClinicalLabel(String breathingClinicalLabel) {
                this.breathingClinicalLabel = breathingClinicalLabel;
            }

            public String getCoughClinicalLabel() {
                return coughClinicalLabel;
            }

            public void setCoughClinicalLabel(String coughClinicalLabel) {
                this.coughClinicalLabel = coughClinicalLabel;
            }

            public String getVoiceClinicalLabel() {
                return voiceClinicalLabel;
            }

            public void setVoiceClinicalLabel(String voiceClinicalLabel) {
                this.voiceClinicalLabel = voiceClinicalLabel;
            }

            public boolean getVoiced() {
                return voiced;
            }

            public void setVoiced(boolean voiced) {
                this.voiced = voiced;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            /**
             * Replaces the paths of the wav, csv and imeta files with their contents, encoded for the
             * server. Call it once, after the paths are set and before sending.
             */
            public void prepareForUpload() {
                // Logging happens before any field changes, so this line shows the local paths
                // rather than the encoded data.
                Log.v(TAG, "Now prepping for upload: " + this);
                // All three files are encoded into locals before any field is written. If one of
                // these calls throws, the object still holds all three original paths.
                String wav = ApiDispatcherUtils.encodeFileForServer(this.wav);
                String csv = ApiDispatcherUtils.encodeFileForServer(this.csv);
                String imeta = ApiDispatcherUtils.encodeFileForServer(this.imeta);
                // Once these setters run, the fields hold contents. A second prepareForUpload
                // would then pass contents where a path is expected, which is why it must run only
                // once.
                setWav(wav);
                setCsv(csv);
                setImeta(imeta);
            }

            /**
             * Prints whatever the file fields hold: paths before prepareForUpload, encoded
             * contents after it.
             */
            @Override
            public String toString() {
                return "LungSoundRecorder{" +
                        "wav='" + wav + '\'' +
                        ", csv='" + csv + '\'' +
                        ", imeta='" + imeta + '\'' +
                        ", breathingClinicalLabel='" + breathingClinicalLabel + '\'' +
                        ", coughClinicalLabel='" + coughClinicalLabel + '\'' +
                        ", voiceClinicalLabel='" + voiceClinicalLabel + '\'' +
                        ", voiced=" + voiced +
                        ", areaName='" + areaName + '\'' +
                        '}';
            }

            /**
             * Unlike the String fields, voiced is a boolean, so a builder that never calls
             * setIsVoiced produces false, not null.
             */
            public static final class Builder {
                private String wav;
                private String csv;
                private String imeta;
                private String breathingClinicalLabel;
                private String coughClinicalLabel;
                private String voiceClinicalLabel;
                private boolean voiced;
                private String areaName;

                public Builder setWav(String wav) {
                    this.wav = wav;
                    return this;
                }

                public Builder setCsv(String csv) {
                    this.csv = csv;
                    return this;
                }

                public Builder setImeta(String imeta) {
                    this.imeta = imeta;
                    return this;
                }

                public Builder setBreathingClinicalLabel(String breathingClinicalLabel) {
                    this.breathingClinicalLabel = breathingClinicalLabel;
                    return this;
                }

                public Builder setCoughClinicalLabel(String coughClinicalLabel) {
                    this.coughClinicalLabel = coughClinicalLabel;
                    return this;
                }

                public Builder setVoiceClinicalLabel(String voiceClinicalLabel) {
                    this.voiceClinicalLabel = voiceClinicalLabel;
                    return this;
                }

                public Builder setIsVoiced(boolean voiced) {
                    this.voiced = voiced;
                    return this;
                }

                public Builder setAreaName(String areaName) {
                    this.areaName = areaName;
                    return this;
                }

                /**
                 * Fields never set are passed on as null. Each call makes a new LungSoundRecorder.
                 */
                public LungSoundRecorder createLungSoundRecorder() {
                    // The arguments follow the constructor's order, with the three labels and
                    // voiced placed between imeta and areaName. Any reordering of the constructor
                    // parameters must be matched here.
                    return new LungSoundRecorder(wav, csv, imeta, breathingClinicalLabel, coughClinicalLabel, voiceClinicalLabel, voiced, areaName);
                }
            }
        }
    }
}
