/*
 * Holds the credentials for the token call: the public setters of the nested Builder collect the
 * values one at a time, and build() passes them to the private constructor. The finished request
 * is read through getters, and toString prints the three identifiers.
 */
package com.brivitec.apilib.apis.auth.token;

/**
 * Login credentials: one of username, email or phone number, and the password. Unset fields stay
 * null and are left out of the JSON.
 */
public class PostRequest {
    private String username;
    private String email;
    private String phoneNumber;
    private String password;

    /**
     * The constructor is private, so instances come only from Builder.build(); values are stored
     * as given, with no check that exactly one identifier is set.
     */
    private PostRequest(String username, String email, String phoneNumber, String password) {
        this.username = username;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is not printed.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    /**
     * Each setter returns this builder for chaining, and calling a setter twice keeps the last
     * value.
     */
    public static class Builder {
        private String username;
        private String email;
        private String phoneNumber;
        private String password;

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Each call makes a new PostRequest from the builder's current fields; any field never set
         * is passed on as null.
         */
        public PostRequest build() {
            return new PostRequest(username, email, phoneNumber, password);
        }
    }
}
