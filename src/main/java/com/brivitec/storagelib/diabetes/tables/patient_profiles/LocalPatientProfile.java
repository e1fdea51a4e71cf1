package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;

/**
 * A patient profile made on this device: the registration request it is sent to the server as.
 */
public class LocalPatientProfile {
    private PostRequest request;

    public LocalPatientProfile(PostRequest request) {
        this.request = request;
    }

    public PostRequest getRequest() {
        return request;
    }
}
