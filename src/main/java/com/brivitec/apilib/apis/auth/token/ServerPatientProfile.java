/*
 * Holds a patient profile as a server resource: an identity, demographic strings, a nested user
 * profile and a nested mother record. The all-arguments constructor is private, so code outside
 * this class creates instances through the Builder. After that, every field except mother has a
 * public getter and setter on the outer class. equals and hashCode look at only five fields
 * (identity, date of birth, economic status, last update time and user profile), so profiles that
 * differ only in marital status, education, ethnicity, living area, state or mother compare equal.
 * toString, by contrast, prints every field, including the nested records.
 */
package com.brivitec.apilib.apis.auth.token;

import com.brivitec.apilib.apis.common.ServerResource;

import java.util.Objects;

public class ServerPatientProfile implements ServerResource {

    /**
     * Exposed through getIdentity, which overrides the ServerResource method; it is a boxed Long
     * and stays null if the builder never set it.
     */
    private Long identity;
    private String dateOfBirth;
    private String economicStatus;
    private String lastUpdateTime;
    /**
     * Compared in equals through its own equals method, so two profiles match only if their user
     * profiles match by that rule.
     */
    private ServerUserProfile userprofile;

    private String maritalStatus;
    private String educationLevel;
    private String ethnicity;
    private String livingAreaType;
    private String indianState;
    /**
     * Set only through the Builder; the outer class has no getter or setter for it, and it takes
     * no part in equals or hashCode.
     */
    private Mother mother;


    /**
     * Its only caller here is Builder.createServerPatientProfile. Several String parameters sit
     * side by side, so swapping two arguments still compiles and silently stores values in the
     * wrong fields.
     */
    private ServerPatientProfile(Long identity, String dateOfBirth, String economicStatus, String lastUpdateTime, ServerUserProfile userprofile, String maritalStatus, String educationLevel, String ethnicity, String livingAreaType, String indianState, Mother mother) {
        this.identity = identity;
        this.dateOfBirth = dateOfBirth;
        this.economicStatus = economicStatus;
        this.lastUpdateTime = lastUpdateTime;
        this.userprofile = userprofile;
        this.maritalStatus = maritalStatus;
        this.educationLevel = educationLevel;
        this.ethnicity = ethnicity;
        this.livingAreaType = livingAreaType;
        this.indianState = indianState;
        this.mother = mother;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while identity, userprofile and mother are
        // not; a null string prints as 'null' inside quotes.
        return "ServerPatientProfile{" +
                "identity=" + identity +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", economicStatus='" + economicStatus + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", userprofile=" + userprofile +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", educationLevel='" + educationLevel + '\'' +
                ", ethnicity='" + ethnicity + '\'' +
                ", livingAreaType='" + livingAreaType + '\'' +
                ", indianState='" + indianState + '\'' +
                ", mother=" + mother +
                '}';
    }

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

    @Override
    public Long getIdentity() {
        return identity;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEconomicStatus() {
        return economicStatus;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ServerUserProfile getUserprofile() {
        return userprofile;
    }

    public void setIdentity(Long identity) {
        this.identity = identity;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEconomicStatus(String economicStatus) {
        this.economicStatus = economicStatus;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUserprofile(ServerUserProfile userprofile) {
        this.userprofile = userprofile;
    }

    /**
     * instanceof rather than a class comparison lets a subclass instance compare equal.
     * Objects.equals treats two nulls as equal, so two profiles whose five compared fields are all
     * null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerPatientProfile)) return false;
        ServerPatientProfile that = (ServerPatientProfile) o;
        return Objects.equals(getIdentity(), that.getIdentity()) &&
                Objects.equals(getDateOfBirth(), that.getDateOfBirth()) &&
                Objects.equals(getEconomicStatus(), that.getEconomicStatus()) &&
                Objects.equals(getLastUpdateTime(), that.getLastUpdateTime()) &&
                Objects.equals(getUserprofile(), that.getUserprofile());
    }

    /**
     * Must hash exactly the fields equals compares; adding a field to one without the other breaks
     * the equals and hashCode contract. For example, two profiles with identity 7 and different
     * marital status are equal and also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIdentity(), getDateOfBirth(), getEconomicStatus(), getLastUpdateTime(), getUserprofile());
    }

    /**
     * A private, non-static inner class, so each instance is tied to an enclosing
     * ServerPatientProfile and code outside this class cannot name the type. It repeats the outer
     * demographic fields and adds an anemia flag. It declares no constructor, so every field
     * starts null.
     */
    private class Mother {
        /**
         * Boxed, so it has three states: true, false, or null when the value was never set.
         */
        private Boolean diagnosedWithAnemia;
        private String dateOfBirth;
        private String economicStatus;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;

        @Override
        public String toString() {
            // Uses the same quoting as the outer toString, and the outer toString embeds this text
            // for the mother field.
            return "Mother{" +
                    "diagnosedWithAnemia=" + diagnosedWithAnemia +
                    ", dateOfBirth='" + dateOfBirth + '\'' +
                    ", economicStatus='" + economicStatus + '\'' +
                    ", maritalStatus='" + maritalStatus + '\'' +
                    ", educationLevel='" + educationLevel + '\'' +
                    ", ethnicity='" + ethnicity + '\'' +
                    ", livingAreaType='" + livingAreaType + '\'' +
                    ", indianState='" + indianState + '\'' +
                    '}';
        }

        public Boolean getDiagnosedWithAnemia() {
            return diagnosedWithAnemia;
        }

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
    }

    /**
     * Static, so it can be created without an existing profile. It does no validation; any field
     * left unset is passed as null to the constructor.
     */
    public static final class Builder {
        private Long identity;
        private String dateOfBirth;
        private String economicStatus;
        private String lastUpdateTime;
        private ServerUserProfile userprofile;
        private String maritalStatus;
        private String educationLevel;
        private String ethnicity;
        private String livingAreaType;
        private String indianState;
        private Mother mother;

        public Builder() {
        }

        public Builder setIdentity(Long identity) {
            this.identity = identity;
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

        public Builder setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setUserprofile(ServerUserProfile userprofile) {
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
         * Takes the private inner Mother type, so only code inside ServerPatientProfile can supply
         * a value here.
         */
        public Builder setMother(Mother mother) {
            this.mother = mother;
            return this;
        }

        /**
         * Each call builds a new profile from the builder's current values, so one builder can
         * produce several profiles. Object fields such as userprofile are passed by reference and
         * end up shared between those profiles.
         */
        public ServerPatientProfile createServerPatientProfile() {
            return new ServerPatientProfile(identity, dateOfBirth, economicStatus, lastUpdateTime, userprofile, maritalStatus, educationLevel, ethnicity, livingAreaType, indianState, mother);
        }
    }
}
