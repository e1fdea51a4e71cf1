package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;

/**
 * A clinician profile made on this device: the registration request it is sent to the server as.
 */
public class LocalClinicianProfile {
    private PostRequest regRequest;

    public LocalClinicianProfile(PostRequest regRequest) {
        this.regRequest = regRequest;
    }

    public PostRequest getRegRequest() {
        return regRequest;
    }
}
