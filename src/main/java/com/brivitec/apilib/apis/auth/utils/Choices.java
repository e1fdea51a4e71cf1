/*
 * Holds fixed lookup tables that map each user-facing label to the short code stored for it,
 * covering gender, ethnicity, role, marital status, economic status, education, living area and
 * Indian state. Each map is filled once in the class's static initialiser and is read through the
 * public fields. Because they are HashMaps, iterating over a map does not follow the order of the
 * put calls, so any code building a picker list from them gets an unordered list.
 */
package com.brivitec.apilib.apis.auth.utils;

import java.util.HashMap;
import java.util.Map;

public class Choices {
    /**
     * Unlike the other maps, this one is created at its declaration and then only filled in the
     * static block. The others are blank finals, which the static block must assign exactly once.
     */
    public final static Map<String, String> GENDER_OPTIONS = new HashMap<>();
    public final static Map<String, String> ETHNICITY_OPTIONS;
    public final static Map<String, String> ROLE_OPTIONS;
    public final static Map<String, String> MARITAL_STATUS_OPTIONS;
    public final static Map<String, String> ECONOMIC_STATUSES;
    public final static Map<String, String> FORMAL_EDUCATION_COMPLETED_OPTIONS;
    public final static Map<String, String> LIVING_AREA_TYPES;
    public final static Map<String, String> INDIAN_STATES;

    static {
        // Keys are display labels and values are codes, so finding a label from a stored code
        // means scanning the values. Codes repeat across tables ("m" is both Male and Married), so
        // a code only has meaning together with the table it came from.
        GENDER_OPTIONS.put("Male", "m");
        GENDER_OPTIONS.put("Female", "f");
        GENDER_OPTIONS.put("Transgender", "t");
        GENDER_OPTIONS.put("Other", "o");

        // Within a single table every key must stay distinct. A second put with an existing label
        // would silently replace the earlier code rather than add an entry.
        ETHNICITY_OPTIONS = new HashMap<>();
        ETHNICITY_OPTIONS.put("European", "Eur");
        ETHNICITY_OPTIONS.put("African", "Afc");
        ETHNICITY_OPTIONS.put("Latino", "Lat");
        ETHNICITY_OPTIONS.put("Asian (Not Indian)", "Asi");
        ETHNICITY_OPTIONS.put("Indian", "Ind");
        ETHNICITY_OPTIONS.put("Native American", "Nat");
        ETHNICITY_OPTIONS.put("African American", "Afr");
        ETHNICITY_OPTIONS.put("Other", "Oth");

        ROLE_OPTIONS = new HashMap<>();
        ROLE_OPTIONS.put("Specialist Doctor", "sd");
        ROLE_OPTIONS.put("GP Doctor", "gd");
        ROLE_OPTIONS.put("Auxiliary Nurse Midwife (ANM)", "anm");
        ROLE_OPTIONS.put("Community Health Worker (CHW)", "chw");
        ROLE_OPTIONS.put("Non-Medical Researcher", "nmr");

        MARITAL_STATUS_OPTIONS = new HashMap<>();
        MARITAL_STATUS_OPTIONS.put("Single", "s");
        MARITAL_STATUS_OPTIONS.put("Married", "m");

        // Codes here are whole lowercase words such as "yellow", not single letters, except "saf"
        // for the Saffron-APL card.
        ECONOMIC_STATUSES = new HashMap<>();
        ECONOMIC_STATUSES.put("Antyodaya Anna Yojana", "antyodaya");
        ECONOMIC_STATUSES.put("Yellow-BPL", "yellow");
        ECONOMIC_STATUSES.put("Saffron-APL", "saf");
        ECONOMIC_STATUSES.put("White", "white");
        ECONOMIC_STATUSES.put("Orange", "orange");
        // The value "none" also appears in FORMAL_EDUCATION_COMPLETED_OPTIONS, so a bare "none"
        // cannot tell which field it belongs to.
        ECONOMIC_STATUSES.put("I do not have a ration card", "none");
        ECONOMIC_STATUSES.put("I have smart card", "smart");

        FORMAL_EDUCATION_COMPLETED_OPTIONS = new HashMap<>();
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("None", "none");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("Primary", "p");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("Secondary", "s");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("High School", "h");
        FORMAL_EDUCATION_COMPLETED_OPTIONS.put("College/University", "c");

        LIVING_AREA_TYPES = new HashMap<>();
        LIVING_AREA_TYPES.put("Urban area, city", "u");
        LIVING_AREA_TYPES.put("Town", "t");
        LIVING_AREA_TYPES.put("Rural area, village", "r");

        // Most codes are the first word of the label, so "Tamil Nadu" maps to "Tamil" and
        // "Jammu/Kashmir" to "Jammu". Single-word names map to themselves.
        INDIAN_STATES = new HashMap<>();
        INDIAN_STATES.put("Andhra Pradesh", "Andhra");
        INDIAN_STATES.put("Andaman and Nicobar Islands", "Andaman");
        INDIAN_STATES.put("Arunachal Pradesh", "Arunachal");
        INDIAN_STATES.put("Assam", "Assam");
        INDIAN_STATES.put("Bihar", "Bihar");
        INDIAN_STATES.put("Chandigarh", "Chandigarh");
        INDIAN_STATES.put("Chhattisgarh", "Chhattisgarh");
        INDIAN_STATES.put("Dadar and Nagar Haveli", "Dadar");
        INDIAN_STATES.put("Daman and Diu", "Daman");
        INDIAN_STATES.put("Delhi", "Delhi");
        INDIAN_STATES.put("Goa", "Goa");
        INDIAN_STATES.put("Gujarat", "Gujarat");
        INDIAN_STATES.put("Haryana", "Haryana");
        INDIAN_STATES.put("Himachal Pradesh", "Himachal");
        INDIAN_STATES.put("Jammu/Kashmir", "Jammu");
        INDIAN_STATES.put("Jharkhand", "Jharkhand");
        INDIAN_STATES.put("Karnataka", "Karnataka");
        INDIAN_STATES.put("Kerala", "Kerala");
        INDIAN_STATES.put("Lakshadweep", "Lakshadweep");
        INDIAN_STATES.put("Madhya Pradesh", "Madhya");
        INDIAN_STATES.put("Maharashtra", "Maharashtra");
        INDIAN_STATES.put("Manipur", "Manipur");
        INDIAN_STATES.put("Meghalaya", "Meghalaya");
        INDIAN_STATES.put("Mizoram", "Mizoram");
        INDIAN_STATES.put("Nagaland", "Nagaland");
        INDIAN_STATES.put("Odisha", "Odisha");
        INDIAN_STATES.put("Puducherry", "Puducherry");
        INDIAN_STATES.put("Punjab", "Punjab");
        INDIAN_STATES.put("Rajasthan", "Rajasthan");
        INDIAN_STATES.put("Sikkim", "Sikkim");
        INDIAN_STATES.put("Tamil Nadu", "Tamil");
        INDIAN_STATES.put("Telangana", "Telangana");
        INDIAN_STATES.put("Tripura", "Tripura");
        INDIAN_STATES.put("Uttar Pradesh", "Uttar");
        INDIAN_STATES.put("Uttarakhand", "Uttarakhand");
        INDIAN_STATES.put("West Bengal", "West");
    }
}
