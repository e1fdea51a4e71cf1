/*
 * Defines a patient profile: name parts, contact details, gender, demographic fields and date of
 * birth, each as a string with a matching setter. It adds a read-only combined name, local id,
 * server id and server-availability flag.
 */
package com.brivitec.storagelib.interfaces;

public interface PatientProfileIface {

    int getLocalId();

    String getName();

    boolean isAvailableOnServer();

    String getFirstName();

    String getMiddleName();

    String getLastName();

    String getEmail();

    String getPhoneNumber();

    String getUsername();

    String getGender();

    void setUsername(String username);

    void setFirstName(String firstName);

    void setMiddleName(String middleName);

    void setLastName(String lastName);

    void setEmail(String email);

    void setPhoneNumber(String phoneNumberStr);

    void setGender(String gender);

    String getIndianState();

    String getLivingAreaType();

    String getEconomicStatus();

    String getMaritalStatus();

    String getEducationLevel();

    String getEthnicity();

    String getDateOfBirth();

    void setIndianState(String indianStateStr);

    void setLivingAreaType(String livingAreaTypeStr);

    void setEconomicStatus(String economicStatusStr);

    void setMaritalStatus(String maritalStatusStr);

    void setEducationLevel(String educationLevelStr);

    void setEthnicity(String ethnicityStr);

    void setDateOfBirth(String dobStr);

    /**
     * Boxed, so an implementation can return null, unlike the primitive int local id.
     */
    Long getServerId();
}
