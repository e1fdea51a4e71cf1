/*
 * Holds the body of a patient registration request: a password, a nested patient record and a
 * group id stored as a boxed Long, each assembled through fluent builders. Mother and Patient
 * share most demographic fields and a user profile type taken from the clinician registration
 * request; Mother adds an anemia flag and Patient adds an optional Mother. Their constructors are
 * private, so instances come from Mother.Builder.createMother and Patient.Builder.createPatient.
 * Both pass every builder field through without checks and leave unset ones null. The outer
 * toString masks the password but prints the patient record in full.
 */
package com.brivitec.apilib.apis.auth.register.patient;

public class PostRequest {

    /**
     * The password travels in the request body, but toString never prints its value.
     */
    private String password;
    private Patient patient;
    /**
     * Boxed, so it stays null when the builder's setter is never called.
     */
    private Long usergroupId;

    @Override
    public String toString() {
        // Masks the password: "secret" prints as password='****', while a null password is
        // concatenated as the text null, giving password='null', so a log still shows whether one
        // was set.
        return "PostRequest{" +
                "password='" + (password == null ? null : "****") + '\'' +
                ", patient=" + patient +
                ", usergroupId=" + usergroupId +
                '}';
    }

    public String getPassword() {
        return password;
    }

    public Patient getPatient() {
        return patient;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    /**
     * This constructor is public, so a request can also be made without the Builder; arguments are
     * stored as given.
     */
    public PostRequest(String password, Patient patient, Long usergroupId) {
        this.password = password;
        this.patient = patient;
        this.usergroupId = usergroupId;
    }

    /**
     * The mother's record, attached to a Patient through Patient.Builder.setMother.
     */
    public static class Mother {
        /**
         * Boxed Boolean, so null means not given rather than false.
         */
        private Boolean diagnosedWithAnemia;
        private String dateOfBirth;
        private String economicStatus;
        /**
         * Uses the same UserProfile type as the clinician registration request.
         */
        private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;

        /**
         * Private, but nested classes of PostRequest may still call it;
         * Mother.Builder.createMother creates instances this way.
         */
        private Mother(Boolean diagnosedWithAnemia, String dateOfBirth, String economicStatus, com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile, String maritalStatus, String educationLevel, String ethnicity, String livingAreaType, String indianState) {
            this.diagnosedWithAnemia = diagnosedWithAnemia;
            this.dateOfBirth = dateOfBirth;
            this.economicStatus = economicStatus;
            this.userprofile = userprofile;
            this.maritalStatus = maritalStatus;
            this.educationLevel = educationLevel;
            this.ethnicity = ethnicity;
            this.livingAreaType = livingAreaType;
            this.indianState = indianState;
        }

        public Boolean getDiagnosedWithAnemia() {
            return diagnosedWithAnemia;
        }

        /**
         * Unlike the builder's setters, these change a Mother that already exists, so a Mother
         * shared by several patients changes for all of them.
         */
        public void setDiagnosedWithAnemia(Boolean diagnosedWithAnemia) {
            this.diagnosedWithAnemia = diagnosedWithAnemia;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getEconomicStatus() {
            return economicStatus;
        }

        public void setEconomicStatus(String economicStatus) {
            this.economicStatus = economicStatus;
        }

        public com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile getUserprofile() {
            return userprofile;
        }

        public void setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
            this.userprofile = userprofile;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public String getEducationLevel() {
            return educationLevel;
        }

        public void setEducationLevel(String educationLevel) {
            this.educationLevel = educationLevel;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public void setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
        }

        public String getLivingAreaType() {
            return livingAreaType;
        }

        public void setLivingAreaType(String livingAreaType) {
            this.livingAreaType = livingAreaType;
        }

        public String getIndianState() {
            return indianState;
        }

        public void setIndianState(String indianState) {
            this.indianState = indianState;
        }

        /**
         * Every field starts null. Set only what is needed, then call createMother; the builder
         * can be reused, and each createMother call copies its current values into a new Mother.
         */
        public final static class Builder {
            private Boolean diagnosedWithAnemia;
            private String dateOfBirth;
            private String economicStatus;
            private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
            private String maritalStatus;
            private String educationLevel;
            private String ethnicity;
            private String livingAreaType;
            private String indianState;

            public Builder() {
            }

            public Builder setDiagnosedWithAnemia(Boolean diagnosedWithAnemia) {
                this.diagnosedWithAnemia = diagnosedWithAnemia;
                return this;
            }

            public Builder setDateOfBirth(String dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
                return this;
            }

            public Builder setEconomicStatus(String economicStatus) {
                this.economicStatus = economicStatus;
                return this;
            }

            public Builder setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
                this.userprofile = userprofile;
                return this;
            }

            public Builder setMaritalStatus(String maritalStatus) {
                this.maritalStatus = maritalStatus;
                return this;
            }

            public Builder setEducationLevel(String educationLevel) {
                this.educationLevel = educationLevel;
                return this;
            }

            public Builder setEthnicity(String ethnicity) {
                this.ethnicity = ethnicity;
                return this;
            }

            public Builder setLivingAreaType(String livingAreaType) {
                this.livingAreaType = livingAreaType;
                return this;
            }

            public Builder setIndianState(String indianState) {
                this.indianState = indianState;
                return this;
            }

            /**
             * Nothing is validated: a builder with nothing set yields a Mother whose nine fields
             * are all null.
             */
            public Mother createMother() {
                return new com.brivitec.apilib.apis.auth.register.patient.PostRequest.Mother(diagnosedWithAnemia, dateOfBirth, economicStatus, userprofile, maritalStatus, educationLevel, ethnicity, livingAreaType, indianState);
            }
        }
    }
    /**
     * Holds the same demographic fields as Mother without the anemia flag, plus an optional Mother
     * reference.
     */
    public static class Patient{
        private String dateOfBirth;
        private String economicStatus;
        private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;
        /**
         * Null unless a mother was given to the builder.
         */
        private com.brivitec.apilib.apis.auth.register.patient.PostRequest.Mother mother;

        private Patient(String dateOfBirth, String economicStatus, com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile, String maritalStatus, String educationLevel, String ethnicity, String livingAreaType, String indianState, com.brivitec.apilib.apis.auth.register.patient.PostRequest.Mother mother) {
            this.dateOfBirth = dateOfBirth;
            this.economicStatus = economicStatus;
            this.userprofile = userprofile;
            this.maritalStatus = maritalStatus;
            this.educationLevel = educationLevel;
            this.ethnicity = ethnicity;
            this.livingAreaType = livingAreaType;
            this.indianState = indianState;
            this.mother = mother;
        }

        /**
         * These setters change a Patient after it is built. There is no setter for mother, so only
         * the builder can set the Mother reference, but the Mother's own setters can still change
         * it in place.
         */
        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public void setEducationLevel(String educationLevel) {
            this.educationLevel = educationLevel;
        }

        public void setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
        }

        public void setLivingAreaType(String livingAreaType) {
            this.livingAreaType = livingAreaType;
        }

        public void setIndianState(String indianState) {
            this.indianState = indianState;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEconomicStatus(String economicStatus) {
            this.economicStatus = economicStatus;
        }

        public void setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
            this.userprofile = userprofile;

        }

        @Override
        public String toString() {
            // Null strings appear quoted; for example, an unset dateOfBirth prints as
            // dateOfBirth='null'. Mother overrides no toString, so the mother field prints in
            // Object's class-name-and-hash form.
            return "Patient{" +
                    "dateOfBirth='" + dateOfBirth + '\'' +
                    ", economicStatus='" + economicStatus + '\'' +
                    ", userprofile=" + userprofile +
                    ", maritalStatus='" + maritalStatus + '\'' +
                    ", educationLevel='" + educationLevel + '\'' +
                    ", ethnicity='" + ethnicity + '\'' +
                    ", livingAreaType='" + livingAreaType + '\'' +
                    ", indianState='" + indianState + '\'' +
                    ", mother=" + mother +
                    '}';
        }

        public com.brivitec.apilib.apis.auth.register.patient.PostRequest.Mother getMother() {
            return mother;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEconomicStatus() {
            return economicStatus;
        }

        public com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile getUserprofile() {
            return userprofile;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getEducationLevel() {
            return educationLevel;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public String getLivingAreaType() {
            return livingAreaType;
        }

        public String getIndianState() {
            return indianState;
        }

        /**
         * Works like Mother.Builder: unset fields stay null, setters chain, and each createPatient
         * call returns a separate instance.
         */
        public final static class Builder {
            private String dateOfBirth;
            private String economicStatus;
            private com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile;
            private String maritalStatus;
            private String educationLevel;
            private String ethnicity;
            private String livingAreaType;
            private String indianState;
            private Mother mother;

            public Builder() {
            }

            public Builder setDateOfBirth(String dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
                return this;
            }

            public Builder setEconomicStatus(String economicStatus) {
                this.economicStatus = economicStatus;
                return this;
            }

            public Builder setUserprofile(com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile userprofile) {
                this.userprofile = userprofile;
                return this;
            }

            public Builder setMaritalStatus(String maritalStatus) {
                this.maritalStatus = maritalStatus;
                return this;
            }

            public Builder setEducationLevel(String educationLevel) {
                this.educationLevel = educationLevel;
                return this;
            }

            public Builder setEthnicity(String ethnicity) {
                this.ethnicity = ethnicity;
                return this;
            }

            public Builder setLivingAreaType(String livingAreaType) {
                this.livingAreaType = livingAreaType;
                return this;
            }

            public Builder setIndianState(String indianState) {
                this.indianState = indianState;
                return this;
            }

            /**
             * Pass a Mother made by Mother.Builder.createMother; only the reference is stored.
             */
            public Builder setMother(Mother mother) {
                this.mother = mother;
                return this;
            }

            /**
             * The argument order must match the private constructor's parameter order; since most
             * arguments are Strings, swapping two would still compile and put values in the wrong
             * fields.
             */
            public Patient createPatient() {
                return new Patient(dateOfBirth, economicStatus, userprofile, maritalStatus, educationLevel, ethnicity, livingAreaType, indianState, mother);
            }
        }
    }

    /**
     * Builds the outer request; any field left unset reaches the request as null.
     */
    public static class Builder {
        private String password;
        private com.brivitec.apilib.apis.auth.register.patient.PostRequest.Patient patient;
        private Long usergroupId;

        public Builder() {
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Expects a Patient from Patient.Builder.createPatient, since Patient's constructor is
         * private.
         */
        public Builder setPatient(Patient patient) {
            this.patient = patient;
            return this;
        }

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        /**
         * Makes a new PostRequest on each call through the public constructor; nothing is
         * required, so build() on a fresh builder gives a password, patient and usergroupId that
         * are all null.
         */
        public PostRequest build() {
            return new PostRequest(password, patient, usergroupId);
        }
    }
}
