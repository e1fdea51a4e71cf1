/*
 * Connects patient profile rows to the Room database passed in. The constructor builds one
 * RoomDaoHelper, and each query hook and each insert, update and delete is forwarded to it with
 * the same argument. The final helper field is the only state.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;

import com.brivitec.storagelib.core.RoomDaoHelper;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;

import java.util.List;

/**
 * Room implementation of PatientProfilesDAO for DiabetesDb. The statements are the shared ones of RoomDaoHelper.
 */
public class PatientProfilesDAO_DiabetesDb_Impl extends PatientProfilesDAO {
  private final RoomDaoHelper<PatientProfileDbRow> __helper;

  public PatientProfilesDAO_DiabetesDb_Impl(RoomDatabase __db) {
    // The table name comes from the parent DAO's getTableName, called once during construction.
    // The supplier creates a row with all four constructor arguments null. The (Long) cast sets
    // the first null's type for constructor resolution.
    this.__helper = new RoomDaoHelper<PatientProfileDbRow>(__db, getTableName(), () -> new PatientProfileDbRow((Long) null, null, null, null));
  }

  @Override
  protected List<PatientProfileDbRow> getRows(SupportSQLiteQuery query) {
    return __helper.getRows(query);
  }

  @Override
  protected PatientProfileDbRow getRow(SupportSQLiteQuery query) {
    return __helper.getRow(query);
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    return __helper.execForInt(query);
  }

  @Override
  public void delete(PatientProfileDbRow row) {
    __helper.delete(row);
  }

  @Override
  public void update(PatientProfileDbRow row) {
    __helper.update(row);
  }

  @Override
  public long insert(PatientProfileDbRow row) {
    return __helper.insert(row);
  }
}
