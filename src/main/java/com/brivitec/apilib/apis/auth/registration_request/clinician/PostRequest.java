/*
 * Builds the body a clinician sends to ask for registration: a clinician id and specialty plus a
 * nested UserProfile with name and contact fields. Both levels have private constructors, so they
 * are made through their own builders, and both can still be changed through setters afterwards.
 * UserProfile.getName joins the three name parts into one display string. Neither level checks its
 * values, so any field may be null, including the whole profile.
 */
package com.brivitec.apilib.apis.auth.registration_request.clinician;

/**
 * A clinician's registration request: {clinician_id, specialty, userprofile}.
 */
public class PostRequest {
    private String clinicianId;
    private String specialty;
    private UserProfile userprofile;

    /**
     * Private, so other code makes instances through Builder.build. The profile object is stored
     * as given, not copied.
     */
    private PostRequest(String clinicianId, String specialty, UserProfile userprofile) {
        this.clinicianId = clinicianId;
        this.specialty = specialty;
        this.userprofile = userprofile;
    }

    public String getClinicianId() {
        return clinicianId;
    }

    public void setClinicianId(String clinicianId) {
        this.clinicianId = clinicianId;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public UserProfile getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(UserProfile userprofile) {
        this.userprofile = userprofile;
    }

    @Override
    public String toString() {
        // The nested profile prints through UserProfile.toString. A null profile prints bare as
        // null, while the two strings print quoted.
        return "PostRequest{" +
                "clinicianId='" + clinicianId + '\'' +
                ", specialty='" + specialty + '\'' +
                ", userprofile=" + userprofile +
                '}';
    }

    /**
     * Setters chain, may come in any order and may repeat, with the last value winning. Nothing is
     * required before build.
     */
    public static final class Builder {
        private String clinicianId;
        private String specialty;
        private UserProfile userprofile;

        public Builder setClinicianId(String clinicianId) {
            this.clinicianId = clinicianId;
            return this;
        }

        public Builder setSpecialty(String specialty) {
            this.specialty = specialty;
            return this;
        }

        public Builder setUserprofile(UserProfile userprofile) {
            this.userprofile = userprofile;
            return this;
        }

        /**
         * Fields never set are passed on as null. Each call makes a new PostRequest.
         */
        public PostRequest build() {
            // Several builds from one builder share the same UserProfile instance, so a setter
            // called on that profile shows up in every request built with it.
            return new PostRequest(clinicianId, specialty, userprofile);
        }
    }

    /**
     * The user part of the registration request.
     */
    public static final class UserProfile {
        private String username;
        private String firstName;
        private String middleName;
        private String lastName;
        private String gender;
        private String email;
        private String phoneNumber;

        /**
         * Private, so other code reaches it only through UserProfile.Builder.build.
         */
        private UserProfile(String username, String firstName, String middleName, String lastName, String gender, String email, String phoneNumber) {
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
            // Parts are appended one at a time so that a single space falls only between names
            // that are present.
            StringBuilder name = new StringBuilder();
            for (String part : new String[]{firstName, middleName, lastName}) {
                // Null or empty parts are left out. A part holding only spaces is neither null nor
                // empty, so it is appended as it is.
                if (part == null || part.isEmpty()) continue;
                // A space is added only after something has been written, so there is never a
                // leading or trailing space. First "Lee", middle "", last "Park" gives "Lee Park".
                // A middle name "Jo" alone gives "Jo". With no names the result is the empty
                // string, never null.
                if (name.length() > 0) name.append(' ');
                name.append(part);
            }
            return name.toString();
        }

        @Override
        public String toString() {
            // Every field is quoted, so an unset field shows as 'null' inside quotes.
            return "UserProfile{" +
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
         * Collects the seven fields in any order before build. Values may be overwritten, and none
         * is required.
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
             * Fields never set are passed on as null. Each call makes a new UserProfile.
             */
            public UserProfile build() {
                // Arguments follow the constructor's order. All seven are Strings, so swapping two
                // here would still compile and would mix up the fields.
                return new UserProfile(username, firstName, middleName, lastName, gender, email, phoneNumber);
            }
        }
    }
}
