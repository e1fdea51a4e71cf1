package com.brivitec.apilib.apis.auth.add_patient_to_group;

/**
 * Names a patient and a user group, for adding the patient to the group or removing it.
 */
public class PostRequest {
    private Long patientId;
    private Long usergroupId;

    private PostRequest(Long patientId, Long usergroupId) {
        this.patientId = patientId;
        this.usergroupId = usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "patientId=" + patientId +
                ", usergroupId=" + usergroupId +
                '}';
    }

    public static final class Builder {
        private Long patientId;
        private Long usergroupId;

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(patientId, usergroupId);
        }
    }
}
