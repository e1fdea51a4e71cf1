/*
 * Loads one patient profile row by its local id and hands it to the base edit screen through a
 * profile wrapper, then writes changes back to the patient database. initDb must run before
 * initPatientInfo, and initPatientInfo must find a row before either update method is used,
 * because both read dbRow. A local save marks the row's metadata dirty, and a server response
 * clears that flag and stores the returned server profile. Clinician lookups use the separate
 * clinicians database, while patients use the main one.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.activities.BaseEditPatientActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.PatientProfileIface;

public class EditPatientActivity extends BaseEditPatientActivity<PatientProfileDbRow, ClinicianProfileDbRow>
{
    DiabetesDb db;
    PatientProfileDbRow dbRow;
    PatientProfileDbRowInfo pInfo;

    @Override
    protected PatientProfileIface pInfo()
    {
        return pInfo;
    }

    @Override
    protected void initDb()
    {
        db = DiabetesDb.getInstance(this);
    }

    @Override
    protected void initPatientInfo()
    {
        // If no row has this local id, dbRow and pInfo both stay null.
        dbRow = db.patients().getRowWithLocalId(patientLocalId);
        if (dbRow != null)
            pInfo = new PatientProfileDbRowInfo(dbRow);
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
    protected void updateDbRowWithPatientInfo()
    {
        // The wrapper's local and server data are copied back onto the row. If there is no
        // metadata object, a fresh one is created so the dirty flag can always be set.
        dbRow.setLocalData(pInfo.getLocal());
        dbRow.setServerData(pInfo.getServer());
        LocalMetadata metadata = pInfo.getMetadata();
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        metadata.setDirty(true);
        dbRow.setMetadata(metadata);
        db.patients().update(dbRow);
    }

    @Override
    protected void updateDbRowWithServerResponse(ServerPatientProfile patientProfile)
    {
        LocalMetadata metadata = dbRow.getMetadata();
        if (metadata == null)
        {
            metadata = new LocalMetadata();
        }
        // Clearing the dirty flag marks the row as matching the server again, so the dirty-row
        // query in PatientSelectActivity.getUpdatedPatients no longer selects it.
        metadata.setDirty(false);
        dbRow.setMetadata(metadata);
        dbRow.setServerData(patientProfile);
        db.patients().insert(dbRow);
    }
}
