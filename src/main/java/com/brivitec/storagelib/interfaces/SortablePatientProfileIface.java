/*
 * Exposes a patient's name, username, phone number and email.
 */
package com.brivitec.storagelib.interfaces;

public interface SortablePatientProfileIface {

    String getName();

    String getUsername();

    String getPhoneNumber();

    String getEmail();
}
