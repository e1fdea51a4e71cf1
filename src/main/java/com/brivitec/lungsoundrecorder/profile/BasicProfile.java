package com.brivitec.lungsoundrecorder.profile;

/**
 * A row of the local profile list: a patient id and name. The text "id - name" is what the
 * profile spinner shows and splits on "-"; the id is padded like the patient folders. A negative
 * id (the spinner's placeholder) shows only the name.
 */
public class BasicProfile {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        if (id < 0) {
            return name;
        }
        return Profile.formatUncheckedPatientId(Integer.toString(id)) + " - " + name;
    }
}
