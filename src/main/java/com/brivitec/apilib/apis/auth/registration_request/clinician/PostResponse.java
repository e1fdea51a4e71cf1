package com.brivitec.apilib.apis.auth.registration_request.clinician;

import com.brivitec.apilib.apis.common.ServerResource;

/**
 * The server's reply to a registration request: the identity it gave the request.
 */
public class PostResponse implements ServerResource {
    private Long identity;

    @Override
    public Long getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "identity=" + identity +
                '}';
    }
}
