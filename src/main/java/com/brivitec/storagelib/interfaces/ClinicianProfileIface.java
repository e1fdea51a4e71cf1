/*
 * Defines the clinician profile that storage and login code passes around in place of raw rows:
 * name parts and a combined name, contact and specialty fields, server status flags, local and
 * server ids, user groups and a hashed offline password. Only the personal fields have setters;
 * ids, flags, groups and the password are read-only here.
 */
package com.brivitec.storagelib.interfaces;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;

import java.util.List;

public interface ClinicianProfileIface {

    String getClinicianId();

    String getFirstName();

    String getMiddleName();

    String getLastName();

    String getName();

    String getUsername();

    String getEmail();

    String getPhoneNumber();

    String getGender();

    String getSpecialty();

    boolean isAvailableOnServer();

    boolean hasRegRequestOnServer();

    int getLocalId();

    List<ServerUserGroup> getUserGroups();

    String getHashedOfflinePassword();

    Long getServerId();

    void setClinicianId(String clinicianId);

    void setFirstName(String name);

    void setMiddleName(String middleName);

    void setLastName(String surname);

    void setUsername(String username);

    void setEmail(String email);

    void setPhoneNumber(String phoneNumber);

    void setGender(String gender);

    void setSpecialty(String specialty);

}
