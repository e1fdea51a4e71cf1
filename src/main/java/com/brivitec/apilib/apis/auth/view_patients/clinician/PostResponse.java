package com.brivitec.apilib.apis.auth.view_patients.clinician;

import java.util.List;

/**
 * The patients found, each with the user groups it shares with the clinician.
 */
public class PostResponse {
    private Integer count;
    private List<ServerPatientProfileWithCommonUserGroups> results;

    public Integer getCount() {
        return count;
    }

    public List<ServerPatientProfileWithCommonUserGroups> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "PostResponse{" +
                "count=" + count +
                ", results=" + results +
                '}';
    }
}
