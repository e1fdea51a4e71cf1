package com.brivitec.storagelib.diabetes.tables.patient_profiles;

/**
 * Whether local edits of the patient are not on the server yet (stored as "is_dirty").
 */
public class LocalMetadata {
    private boolean isDirty;

    public LocalMetadata() {
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
