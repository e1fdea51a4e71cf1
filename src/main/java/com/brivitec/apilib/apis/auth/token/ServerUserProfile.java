/*
 * Carries the seven string fields of a user profile. It is built once through the nested builder
 * and can be edited afterwards through setters. getName combines the three name fields into one
 * display string, skipping any that are null or empty, and toString prints every field quoted. Any
 * field may be null; nothing here checks format or presence.
 */
package com.brivitec.apilib.apis.auth.token;

/**
 * The user part of a clinician or patient profile as exchanged with the server.
 */
public class ServerUserProfile {
    private String username;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    private String email;
    private String phoneNumber;

    /**
     * Private, so other classes create instances through Builder.
     */
    private ServerUserProfile(String username, String firstName, String middleName, String lastName, String gender, String email, String phoneNumber) {
        this.username = username;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The first, middle and last names that are set, joined by single spaces.
     */
    public String getName() {
        // Builds the result part by part so that separators appear only between names actually
        // present.
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            // Null and empty parts are skipped. A part of only spaces is kept, so " " adds a
            // space-only word.
            if (part == null || part.isEmpty()) continue;
            // A space goes in only once something has been written, so there is no leading or
            // trailing space. First "Ana", middle null, last "Diaz" gives "Ana Diaz". With all
            // three missing the result is an empty string rather than null.
            if (name.length() > 0) name.append(' ');
            name.append(part);
        }
        return name.toString();
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, so an unset field and the text null look the
        // same.
        return "ServerUserProfile{" +
                "username='" + username + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    /**
     * Holds values until createServerUserProfile. Setters chain and may be called in any order or
     * more than once, with the last value winning.
     */
    public static final class Builder {
        private String username;
        private String firstName;
        private String middleName;
        private String lastName;
        private String gender;
        private String email;
        private String phoneNumber;

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setMiddleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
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

        /**
         * Fields never set are passed on as null. Each call makes a new ServerUserProfile.
         */
        public ServerUserProfile createServerUserProfile() {
            return new ServerUserProfile(username, firstName, middleName, lastName, gender, email, phoneNumber);
        }
    }
}
