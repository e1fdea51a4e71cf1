/*
 * Backs ClinicianDiagnosisDAO for one table with a RoomDaoHelper built once in the constructor.
 * The protected getRows, getRow and execForInt run a prepared query through the helper. insert,
 * update and delete pass the row straight through, and each runs in its own transaction there.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;

import com.brivitec.storagelib.core.RoomDaoHelper;
import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

import java.util.List;

/**
 * Room implementation of ClinicianDiagnosisDAO. The statements are the shared ones of RoomDaoHelper.
 */
public class ClinicianDiagnosisDAO_Impl extends ClinicianDiagnosisDAO {
  private final RoomDaoHelper<ClinicianDiagnosisDbRow> __helper;

  public ClinicianDiagnosisDAO_Impl(RoomDatabase __db) {
    // getTableName() runs inside the constructor, so every statement targets that one table. The
    // factory makes a row with all constructor arguments null, and readRow overwrites its fields.
    this.__helper = new RoomDaoHelper<ClinicianDiagnosisDbRow>(__db, getTableName(), () -> new ClinicianDiagnosisDbRow((Long) null, null, null, null));
  }

  @Override
  protected List<ClinicianDiagnosisDbRow> getRows(SupportSQLiteQuery query) {
    return __helper.getRows(query);
  }

  @Override
  protected ClinicianDiagnosisDbRow getRow(SupportSQLiteQuery query) {
    // Gives null when the query matches no row.
    return __helper.getRow(query);
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    // Gives 0 when the query returns no row.
    return __helper.execForInt(query);
  }

  @Override
  public void delete(ClinicianDiagnosisDbRow row) {
    __helper.delete(row);
  }

  @Override
  public void update(ClinicianDiagnosisDbRow row) {
    __helper.update(row);
  }

  @Override
  public long insert(ClinicianDiagnosisDbRow row) {
    // Returns the local_id of the stored row. A row whose localId is 0 gets a new id, and any
    // other id replaces the existing row.
    return __helper.insert(row);
  }
}
