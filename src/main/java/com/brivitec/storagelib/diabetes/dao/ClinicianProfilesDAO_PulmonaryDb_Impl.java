/*
 * Connects clinician profile rows to the Room database passed in. One RoomDaoHelper is built in
 * the constructor, and each query hook and each insert, update and delete is forwarded to it
 * unchanged. The final helper field is the class's only state.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;

import com.brivitec.storagelib.core.RoomDaoHelper;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;

import java.util.List;

/**
 * Room implementation of ClinicianProfilesDAO for PulmonaryDb. The statements are the shared ones of RoomDaoHelper.
 */
public class ClinicianProfilesDAO_PulmonaryDb_Impl extends ClinicianProfilesDAO {
  private final RoomDaoHelper<ClinicianProfileDbRow> __helper;

  public ClinicianProfilesDAO_PulmonaryDb_Impl(RoomDatabase __db) {
    // getTableName from the parent DAO is called once during construction, fixing the helper's
    // table. The supplier creates a row with all four constructor arguments null. The (Long) cast
    // sets the first null's type for constructor resolution.
    this.__helper = new RoomDaoHelper<ClinicianProfileDbRow>(__db, getTableName(), () -> new ClinicianProfileDbRow((Long) null, null, null, null));
  }

  @Override
  protected List<ClinicianProfileDbRow> getRows(SupportSQLiteQuery query) {
    return __helper.getRows(query);
  }

  @Override
  protected ClinicianProfileDbRow getRow(SupportSQLiteQuery query) {
    return __helper.getRow(query);
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    return __helper.execForInt(query);
  }

  @Override
  public void delete(ClinicianProfileDbRow row) {
    __helper.delete(row);
  }

  @Override
  public void update(ClinicianProfileDbRow row) {
    __helper.update(row);
  }

  @Override
  public long insert(ClinicianProfileDbRow row) {
    return __helper.insert(row);
  }
}
