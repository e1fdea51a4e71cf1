package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;

import java.util.List;

/**
 * What the device keeps about a clinician besides the profile: the id of the registration request
 * sent for it, the user groups and the bcrypt hash of the password from the last cloud login (for
 * offline login), and whether local edits are not on the server yet.
 */
public class LocalMetadata {
    private Long requestId;
    private List<ServerUserGroup> userGroups;
    private String hashedOfflinePassword;
    private boolean isDirty;

    public LocalMetadata() {
    }

    public LocalMetadata(Long requestId) {
        this.requestId = requestId;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public List<ServerUserGroup> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<ServerUserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    public String getHashedOfflinePassword() {
        return hashedOfflinePassword;
    }

    public void setHashedOfflinePassword(String hashedOfflinePassword) {
        this.hashedOfflinePassword = hashedOfflinePassword;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
