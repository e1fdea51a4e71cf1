/*
 * Malnutrition version of the new-patient registration screen. onCreate relabels the username
 * field as a child ID and hides the marital, economic, education, phone, email, password and
 * contact widgets. All database work goes through the shared dbRow field. getInitialRequest loads
 * an existing row to prefill the request. insertPatientIntoDb writes the local profile and records
 * the id returned by the insert, and localId() reports it. updatePatientInDbWithServerResponse
 * attaches the server profile to that same row. Cloud login is handed to ClinicianLoginActivity.
 */
package com.brivitec.storagelib.malnutrition.activities;

import android.os.Bundle;
import android.view.View;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;

public class NewPatientRegistrationActivity
        extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow> {

    com.brivitec.storagelib.malnutrition.MalnutritionDb db;
    com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow dbRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B.usernameLayout.setHint("Child ID (required)");
        B.maritalStatusLayout.setVisibility(View.GONE);
        B.econLayout.setVisibility(View.GONE);
        B.educationATv.setVisibility(View.GONE);
        B.phoneLayout.setVisibility(View.GONE);
        B.emailLayout.setVisibility(View.GONE);
        B.passwordLy.setVisibility(View.GONE);
        B.contactInfoTv.setVisibility(View.GONE);
    }


    @Override
    protected void initDb() {
        db = com.brivitec.storagelib.malnutrition.MalnutritionDb.getInstance(this);
    }

    @Override
    protected int localId() {
        // 0 means no row has been loaded or inserted yet.
        int retId = 0;
        if (dbRow != null) {
            retId = dbRow.localId;
        }
        return retId;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians() {
        return com.brivitec.storagelib.malnutrition.MalnutritionDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow> patients() {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row) {
        return new com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getPatientName(com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow row) {
        return new com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId) {
        // A row with this id must exist; if the lookup returns null, the next line throws
        // NullPointerException. The row is kept in dbRow so a later insert reuses it.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        LocalPatientProfile localData = dbRow.getLocalData();
        return localData.getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest request) {
        LocalPatientProfile lp = new LocalPatientProfile(request);
        // Each insert gets fresh metadata, replacing whatever metadata the row had before.
        com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata metadata =
                new com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata();
        // If getInitialRequest already loaded a row, that object is reused with its localId
        // instead of building a new row.
        if (dbRow == null) {
            dbRow = new com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow(
                    lp, metadata);
        }else {
            dbRow.setLocalData(lp);
            dbRow.setMetadata(metadata);
        }
        // insert returns a long, which is narrowed to int and stored so localId() and the later
        // update refer to this row.
        dbRow.localId = (int)db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile profile) {
        // Relies on insertPatientIntoDb or getInitialRequest having set dbRow first; otherwise
        // this throws NullPointerException.
        dbRow.setServerData(profile);
        db.patients().update(dbRow);
    }

    @Override
    protected void goToCloudLogin(int requestCode) {
        ClinicianLoginActivity.startCloudLoginActivity(this, requestCode);
    }
}
