package com.brivitec.apilib.apis.auth.view_patients.clinician;

import java.util.List;

/**
 * Asks for the patient profiles with these server ids.
 */
public class PostRequest {
    private List<Long> ids;

    private PostRequest(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "ids=" + ids +
                '}';
    }

    public static final class Builder {
        private List<Long> ids;

        public Builder setIds(List<Long> ids) {
            this.ids = ids;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(ids);
        }
    }
}
