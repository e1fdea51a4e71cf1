package com.brivitec.apilib.apis.auth.token;

import java.util.List;

/**
 * The login reply: the token to send on later calls, the clinician's profile and the user groups
 * the clinician belongs to.
 */
public class PostResponse {
    private String token;
    private ServerClinicianProfile clinicianProfile;
    private List<ServerUserGroup> myUserGroups;

    public String getToken() {
        return token;
    }

    public ServerClinicianProfile getClinicianProfile() {
        return clinicianProfile;
    }

    public List<ServerUserGroup> getMyUserGroups() {
        return myUserGroups;
    }

    /**
     * The token is not printed.
     */
    @Override
    public String toString() {
        return "PostResponse{" +
                "clinicianProfile=" + clinicianProfile +
                ", myUserGroups=" + myUserGroups +
                '}';
    }
}
