/*
 * Patient profile editor over the data database that mirrors the clinician editor. initPatientInfo
 * loads the row for patientLocalId into dbRow and pInfo, and updateDbRowWithPatientInfo writes
 * local edits back with the dirty flag set. updateDbRowWithServerResponse stores the server
 * details with the flag cleared. onCreate disables the identity and demographic fields, so only
 * fields the base screen leaves enabled can be edited.
 */
package com.brivitec.storagelib.wound.activities;

import android.os.Bundle;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.wound.WoundDb;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow> {
    WoundDb db;
    /**
     * Null when no patient row matches patientLocalId.
     */
    PatientProfileDbRowInfo pInfo;
    PatientProfileDbRow dbRow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate, which must already have set up the B binding these views come
        // from.
        super.onCreate(savedInstanceState);

        // Disable the non-editable fields
        B.firstNameEt.setEnabled(false);
        B.middleNameEt.setEnabled(false);
        B.lastNameEt.setEnabled(false);
        B.genderATv.setEnabled(false);
        B.emailEt.setEnabled(false);
        B.phoneEt.setEnabled(false);
        B.dobEt.setEnabled(false);
        B.econATv.setEnabled(false);
        B.maritalStatusATv.setEnabled(false);
        B.educationATv.setEnabled(false);
        B.ethnicityATv.setEnabled(false);
        B.livingAreaTypeATv.setEnabled(false);
        B.stateATv.setEnabled(false);

    }

    @Override
    protected PatientProfileIface pInfo() {
        return pInfo;
    }

    @Override
    protected void initDb() {
        db = WoundDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo() {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null) pInfo = new PatientProfileDbRowInfo(dbRow);
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        // Clinicians are read from the separate clinicians database, fetched again on each call.
        return WoundDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow clinicianProfileDbRow) {
        return new ClinicianProfileDbRowInfo(clinicianProfileDbRow).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow patientProfileDbRow) {
        return new PatientProfileDbRowInfo(patientProfileDbRow).getName();
    }

    @Override
    protected void updateDbRowWithPatientInfo() {
        // Copies pInfo's local and server data into dbRow and flags the row dirty before updating
        // the stored copy.
        PatientProfileDbRowInfo info = pInfo;

        dbRow.setLocalData(info.getLocal());
        dbRow.setServerData(info.getServer());
        LocalMetadata metadata = info.getMetadata();

        // create an empty metadata if none exists
        if (metadata == null)
            metadata = new LocalMetadata();

        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile serverDetails) {
        // Marks the row clean, stores the server profile, and writes the row through insert.
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null)
            metadata = new LocalMetadata();

        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(serverDetails);
        db.patients().insert(dbRow);
    }
}
