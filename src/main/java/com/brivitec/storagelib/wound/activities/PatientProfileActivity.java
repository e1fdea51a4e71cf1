/*
 * Wound-app version of the patient profile screen: it resolves the patient currently selected in
 * storage settings into pInfo and routes the profile's buttons to the registration, editing,
 * patient-selection and cloud-login screens. initDb must run before initPatientInfo, which reads
 * db. The navigation methods that read a local id also need pInfo to be non-null, which means a
 * patient must be selected and must still exist in the database.
 */
package com.brivitec.storagelib.wound.activities;

import android.content.Intent;
import android.os.Bundle;

import com.brivitec.storagelib.activities.BasePatientProfileActivity;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.wound.WoundDb;

public class PatientProfileActivity extends BasePatientProfileActivity {
    PatientProfileDbRowInfo pInfo;
    WoundDb db;
    /**
     * Always true as initialized, so onCreate relabels the title, the selector hint and the three
     * buttons in Kinyarwanda.
     */
    Boolean kinyarwanda = true;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if(kinyarwanda == true) {
            setTitle("Murugo rw' umurwayi");
            B.patientProfileTv.setHint("Hitamo umurwayi");
            B.continueBtn.setText("Tangira gufata ibipimo");
            B.viewHistoryBtn.setText("Reba ibipimo byafashwe");
            B.patientDiagnosisBtn.setText("Gusuzuma umurwayi");
        }
    }

    @Override
    protected void initDb() {
        db = WoundDb.getInstance(this);
    }

    @Override
    protected void goToNewPatientRegistration() {
        Intent intent = new Intent(this, NewPatientRegistrationActivity.class);
        // Here the id goes under the key patientLocalId, but the edit screen receives it under
        // patientId; each key has to match what its target activity reads.
        intent.putExtra("patientLocalId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToEditPatient() {
        Intent intent = new Intent(this, EditPatientActivity.class);
        intent.putExtra("patientId", pInfo().getLocalId());
        startActivity(intent);
    }

    @Override
    protected void goToPatientSelect() {
        startActivity(new Intent(PatientProfileActivity.this, PatientSelectActivity.class));
    }

    @Override
    protected void goToCloudLogin() {
        ClinicianLoginActivity.startCloudLoginActivity(this);
    }

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initPatientInfo() {
        // A selected id with no matching row, such as a patient that has since been deleted,
        // leaves pInfo null, so callers can tell that no valid patient is chosen.
        PatientProfileDbRow patientById = db.patients().getRowWithLocalId(storageSettings.getSelectedPatientLocalId());
        if (patientById == null)
            pInfo = null;
        else
            pInfo = new PatientProfileDbRowInfo(patientById);
    }
}
