package com.brivitec.apilib.apis.auth.leave_group;

/**
 * Asks the server to take the logged-in clinician out of one user group.
 */
public class PostRequest {
    private Long groupId;

    public PostRequest(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "groupId=" + groupId +
                '}';
    }
}
