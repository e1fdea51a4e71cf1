/*
 * Holds a clinician's identity, clinician id, specialty and nested user profile, and exposes the
 * identity through ServerResource. The builder fills every field except identity, which it always
 * passes as null, so a profile built here has no identity. Clinician id and specialty can still
 * change through setters; identity and the user profile have no setter.
 */
package com.brivitec.apilib.apis.auth.token;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * A clinician's profile as exchanged with the server: sent by the edit-profile call and returned by
 * login and by the edit.
 */
public class ServerClinicianProfile implements ServerResource {
    /**
     * Only the private constructor writes this field, and the builder's only call passes null.
     */
    private Long identity;
    private String clinicianId;
    private String specialty;
    private ServerUserProfile userprofile;

    private ServerClinicianProfile(Long identity, String clinicianId, String specialty, ServerUserProfile userprofile) {
        this.identity = identity;
        this.clinicianId = clinicianId;
        this.specialty = specialty;
        this.userprofile = userprofile;
    }

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getClinicianId() {
        return clinicianId;
    }

    public void setClinicianId(String clinicianId) {
        this.clinicianId = clinicianId;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public ServerUserProfile getUserprofile() {
        return userprofile;
    }

    @Override
    public String toString() {
        // The nested user profile prints through its own toString, and a null one prints bare as
        // null.
        return "ServerClinicianProfile{" +
                "identity=" + identity +
                ", clinicianId='" + clinicianId + '\'' +
                ", specialty='" + specialty + '\'' +
                ", userprofile=" + userprofile +
                '}';
    }

    public static final class Builder {
        private String clinicianId;
        private String specialty;
        private ServerUserProfile userprofile;

        public Builder setClinicianId(String clinicianId) {
            this.clinicianId = clinicianId;
            return this;
        }

        public Builder setSpecialty(String specialty) {
            this.specialty = specialty;
            return this;
        }

        public Builder setUserprofile(ServerUserProfile userprofile) {
            this.userprofile = userprofile;
            return this;
        }

        public ServerClinicianProfile createServerClinicianProfile() {
            // Identity is null here whatever else was set. Two calls give two profiles that share
            // the same ServerUserProfile instance.
            return new ServerClinicianProfile(null, clinicianId, specialty, userprofile);
        }
    }
}
