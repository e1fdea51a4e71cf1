/*
 * Holds the request body for adding a PWV measurement: the user group and patient ids plus a
 * nested payload of common metadata and the PWV values. Builders at both levels collect values and
 * create the objects in one step. Unset builder fields stay null. PwvMeasurement carries eight
 * Integer segment lengths and a pulse series. The series is stored as given, and prepareForUpload
 * must run before the request is dispatched so that the encoded form is what gets sent.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.pwv_measurement.clinician;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;

public class PostRequest {
    private Long usergroupId;
    private Long patientId;

    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long v) {
        this.usergroupId = v;
    }

    public void setPatientId(Long v) {
        this.patientId = v;
    }

    public void setMeasurement(DiagnosticMeasurement v) {
        this.measurement = v;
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
        // The measurement is appended through its own toString.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }


    /**
     * Each createPostRequest call returns a new PostRequest, but all of them share the same
     * measurement reference.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long v) {
            usergroupId = v;
            return this;
        }

        public Builder setPatientId(Long v) {
            patientId = v;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement v) {
            measurement = v;
            return this;
        }

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }

    }


    /**
     * Measurement payload: the common metadata together with the PWV measurement.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private PwvMeasurement pwvMeasurement;

        public Metadata getMetadata() { return metadata;}
        public PwvMeasurement getPwvMeasurement() { return pwvMeasurement;}

        public DiagnosticMeasurement(Metadata metadata, PwvMeasurement pwvMeasurement) {
            this.metadata = metadata;
            this.pwvMeasurement = pwvMeasurement;
        }

        /**
         * Values left unset reach the constructor as null, and no check is made here.
         */
        public static final class Builder {
            private Metadata metadata;
            private PwvMeasurement pwvMeasurement;

            public Builder setMetadata(Metadata m) {
                this.metadata = m;
                return this;
            }

            public Builder setPwvMeasurement(PwvMeasurement v) {
                this.pwvMeasurement = v;
                return this;
            }



            public DiagnosticMeasurement createDiagnosticMeasurement() { return new DiagnosticMeasurement(metadata, pwvMeasurement); }
        }
    }


    /**
     * All values are fixed at construction, and no public setters or getters are present. Only the
     * pulse series can change afterwards, through prepareForUpload. Code in this package can still
     * reach the package-private fields directly.
     */
    public static final class PwvMeasurement {
        Integer ear_to_carotid;
        Integer carotid_to_shoulder;
        Integer shoulder_to_elbow;
        Integer elbow_to_index;
        Integer carotid_to_groin;
        Integer groin_to_knee;
        Integer knee_to_ankle;
        Integer ankle_to_toe;
        String pulseTimeSeries;

        /**
         * The eight lengths are positional and share the Integer type, so swapping two arguments,
         * say groin_to_knee and knee_to_ankle, still compiles and silently stores the wrong
         * values. Any of them may be null, since no check is made.
         */
        public PwvMeasurement(Integer ear_to_carotid, Integer carotid_to_shoulder, Integer shoulder_to_elbow, Integer elbow_to_index, Integer carotid_to_groin, Integer groin_to_knee, Integer knee_to_ankle, Integer ankle_to_toe, String pulseTimeSeries) {
            this.ear_to_carotid = ear_to_carotid;
            this.carotid_to_shoulder = carotid_to_shoulder;
            this.shoulder_to_elbow = shoulder_to_elbow;
            this.elbow_to_index = elbow_to_index;
            this.carotid_to_groin = carotid_to_groin;
            this.groin_to_knee = groin_to_knee;
            this.knee_to_ankle = knee_to_ankle;
            this.ankle_to_toe = ankle_to_toe;
            this.pulseTimeSeries = pulseTimeSeries;
        }

        /**
         * Kept private so the series can change after construction only through prepareForUpload.
         */
        private void setPulseTimeSeries(String v) { this.pulseTimeSeries = v;}

        /**
         * Overwrites the series in place with what encodeFileForServer returns for it. A second
         * call would encode the already encoded value, so call it once, after construction and
         * before dispatch.
         */
        public void prepareForUpload() {
            setPulseTimeSeries(ApiDispatcherUtils.encodeFileForServer(pulseTimeSeries));
        }

    }


}
