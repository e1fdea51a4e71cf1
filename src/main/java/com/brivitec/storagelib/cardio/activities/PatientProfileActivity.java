/*
 * Fills in the hooks of BasePatientProfileActivity for the cardio database. initDb opens the
 * CardioDb instance, and initPatientInfo looks up the patient row whose local id storageSettings
 * holds as the selected one. The goTo methods start the registration, edit, patient select and
 * cloud login screens, and the first two pass along the selected patient's local id read through
 * pInfo(). initPatientInfo reads db, so initDb has to have run before it.
 */
package com.brivitec.storagelib.cardio.activities;

import android.content.Intent;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

/**
 * Profile screen of the selected patient, read from the cardio data database.
 */
public class PatientProfileActivity extends BasePatientProfileActivity {
    /**
     * Set only by initPatientInfo, so it stays null until that has run.
     */
    PatientProfileDbRowInfo pInfo;
    CardioDb db;

    @Override
    protected void initDb() {
        db = CardioDb.getInstance(this);
    }

    @Override
    protected void goToNewPatientRegistration() {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        // Passed under the key "patientLocalId", while the edit screen below gets the same id
        // under a different key.
        intent.putExtra("patientLocalId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToEditPatient() {
        Intent intent = new Intent(this, EditPatientActivity.class);
        // The edit screen reads the local id under "patientId".
        intent.putExtra("patientId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToPatientSelect() {
        startActivity(new Intent(this, PatientSelectActivity.class));
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected PatientProfileIface pInfo() {
        // Returns the field as the interface type, so the base class sees null whenever no
        // matching row was found.
        return pInfo;
    }

    @Override
    protected void initPatientInfo() {
        // pInfo becomes null when the selected local id matches no row.
        PatientProfileDbRow row = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        pInfo = row == null ? null : new PatientProfileDbRowInfo(row);
    }
}
