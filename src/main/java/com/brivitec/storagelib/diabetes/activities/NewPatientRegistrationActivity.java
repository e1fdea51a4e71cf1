/*
 * Creates a patient registration, or resumes one, against the main patient database. When the
 * screen is opened for an existing patient, getInitialRequest loads that row into dbRow and
 * returns the request stored in its local data. A later insertPatientIntoDb then overwrites that
 * same row object instead of building a new one. updatePatientInDbWithServerResponse stores the
 * server's reply on the row, so dbRow must be set before it is called.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalPatientProfile;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class NewPatientRegistrationActivity extends BaseNewPatientRegistrationActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    DiabetesDb db;
    PatientProfileDbRow dbRow;

    @Override
    protected void initDb()
    {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected int localId()
    {
        // 0 means there is no row yet, either loaded or inserted.
        return dbRow != null ? dbRow.localId : 0;
    }

    @Override
    protected BaseDAO<ClinicianProfileDbRow> clinicians()
    {
        return DiabetesDb.getCliniciansDb(this).clinicians();
    }

    @Override
    protected BaseDAO<PatientProfileDbRow> patients()
    {
        return db.patients();
    }

    @Override
    protected String getClinicianName(ClinicianProfileDbRow row)
    {
        return new ClinicianProfileDbRowInfo(row).getName();
    }

    @Override
    protected String getPatientName(PatientProfileDbRow row)
    {
        return new PatientProfileDbRowInfo(row).getName();
    }

    @Override
    protected PostRequest getInitialRequest(int patientLocalId)
    {
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        return dbRow.getLocalData().getRequest();
    }

    @Override
    protected void insertPatientIntoDb(PostRequest newRequest)
    {
        LocalPatientProfile localProfile = new LocalPatientProfile(newRequest);
        LocalMetadata metadata = new LocalMetadata();
        if (dbRow == null)
        {
            dbRow = new PatientProfileDbRow(localProfile, metadata);
        }
        else
        {
            dbRow.setLocalData(localProfile);
            dbRow.setMetadata(metadata);
        }
        // The id returned by insert is narrowed to int and kept on the row. The later update and
        // localId() both use it to refer to this record.
        dbRow.localId = (int)db.patients().insert(dbRow);
    }

    @Override
    protected void updatePatientInDbWithServerResponse(ServerPatientProfile serverProfile)
    {
        // Only the server data changes; the local profile and metadata keep the values
        // insertPatientIntoDb set.
        dbRow.setServerData(serverProfile);
        db.patients().update(dbRow);
    }
}
