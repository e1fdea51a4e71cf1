package com.brivitec.apilib.apis.auth.view_patients.clinician;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.common.ServerResource;
import java.util.List;

/**
 * A patient profile as view_patients and the group calls return it, with the user groups the
 * patient shares with the clinician.
 */
public class ServerPatientProfileWithCommonUserGroups implements ServerResource {
    private Long identity;
    private List<ServerUserGroup> commonUserGroups;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public List<ServerUserGroup> getCommonUserGroups() {
        return commonUserGroups;
    }

    @Override
    public String toString() {
        return "ServerPatientProfileWithCommonUserGroups{" +
                "identity=" + identity +
                ", commonUserGroups=" + commonUserGroups +
                '}';
    }
}
