/*
 * Lets the shared edit screen load, change and sync one clinician record. initClinicianInfo loads
 * the row for clinicianLocalId into dbRow and wraps it in cInfo. updateClinicianWithInfo copies
 * edits back and marks them dirty. After a registration request, its id is saved in the metadata.
 * When the server profile arrives, updateClinicianInDb stores it and clears the dirty mark.
 * Clinicians come from the clinicians database and patients from the data database.
 */
package com.brivitec.storagelib.diabetes.activities;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.activities.BaseEditClinicianActivity;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.LocalMetadata;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;

public class EditClinicianActivity extends
    BaseEditClinicianActivity<ClinicianProfileDbRow, PatientProfileDbRow> {

  ClinicianProfileDbRowInfo cInfo;
  ClinicianProfileDbRow dbRow;
  DiabetesDb db;
  public static final String TAG = EditClinicianActivity.class.getSimpleName();

  @Override
  protected void initDb() {
    db = DiabetesDb.getCliniciansDb(this);
  }

  @Override
  protected ClinicianProfileIface cInfo() {
    return cInfo;
  }

  @Override
  protected String getClinicianName(ClinicianProfileDbRow row) {
    return new ClinicianProfileDbRowInfo(row).getName();
  }

  @Override
  protected String getPatientName(PatientProfileDbRow row) {
    return new PatientProfileDbRowInfo(row).getName();
  }

  @Override
  protected void updateClinicianWithInfo() {
    dbRow.setLocalData(cInfo.getLocal());
    dbRow.setServerData(cInfo.getServer());
    LocalMetadata metadata = cInfo.getMetadata();
    if (metadata == null) metadata = new LocalMetadata();
    // Dirty marks local edits that the server has not yet confirmed. It is cleared again in
    // updateClinicianInDb.
    metadata.setDirty(true);
    dbRow.setMetadata(metadata);
    db.clinicians().update(dbRow);
  }

  @Override
  protected void initClinicianInfo() {
    dbRow = db.clinicians().getRowWithLocalId(clinicianLocalId);
    // If no row has that local id, cInfo stays null and cInfo() returns null.
    if (dbRow != null) cInfo = new ClinicianProfileDbRowInfo(dbRow);
  }

  @Override
  protected BaseDAO<ClinicianProfileDbRow> clinicians() { return this.db.clinicians(); }
  /**
   * Patients come from getInstance, which falls back to the clinicians database when no data
   * database is available.
   */
  @Override
  protected BaseDAO<PatientProfileDbRow> patients() { return DiabetesDb.getInstance(this).patients(); }

  @Override
  protected PostRequest getRegistrationRequest() {
    return cInfo.getLocal().getRegRequest();
  }

  @Override
  protected void saveRegistrationRequestIdInDb(PostResponse response) {
    // Reads metadata from dbRow, not cInfo, so it builds on whatever was last written to the row.
    LocalMetadata metadata = dbRow.getMetadata();
    if (metadata == null) metadata = new LocalMetadata();
    metadata.setRequestId(response.getIdentity());
    dbRow.setMetadata(metadata);
    db.clinicians().update(dbRow);
  }

  @Override
  protected void updateClinicianInDb(ServerClinicianProfile serverData) {
    LocalMetadata metadata = dbRow.getMetadata();
    if (metadata == null) metadata = new LocalMetadata();
    // The server copy is now current, so the local edits no longer count as pending.
    metadata.setDirty(false);
    dbRow.setMetadata(metadata);
    dbRow.setServerData(serverData);
    db.clinicians().insert(dbRow);
  }
}
