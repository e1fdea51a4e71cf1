/*
 * Gives DiagnosticsDAO its database access. Every hook and write goes unchanged to one
 * RoomDaoHelper for the table named by DiagnosticDbRow.TABLE_NAME. The helper is all the state
 * there is, so empty and failing calls behave as it makes them.
 */
package com.brivitec.storagelib.wound.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;

import com.brivitec.storagelib.core.RoomDaoHelper;
import com.brivitec.storagelib.wound.tables.diagnostics.DiagnosticDbRow;

import java.util.List;

/**
 * Room implementation of DiagnosticsDAO. The statements are the shared ones of RoomDaoHelper.
 */
public class DiagnosticsDAO_Impl extends DiagnosticsDAO {
  private final RoomDaoHelper<DiagnosticDbRow> __helper;

  public DiagnosticsDAO_Impl(RoomDatabase __db) {
    // The table name is taken once, from DiagnosticDbRow.TABLE_NAME. The supplier builds a row
    // from four nulls, with the (Long) cast selecting the overload.
    this.__helper = new RoomDaoHelper<DiagnosticDbRow>(__db, getTableName(), () -> new DiagnosticDbRow((Long) null, null, null, null));
  }

  @Override
  protected List<DiagnosticDbRow> getRows(SupportSQLiteQuery query) {
    return __helper.getRows(query);
  }

  @Override
  protected DiagnosticDbRow getRow(SupportSQLiteQuery query) {
    return __helper.getRow(query);
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    return __helper.execForInt(query);
  }

  @Override
  public void delete(DiagnosticDbRow row) {
    __helper.delete(row);
  }

  @Override
  public void update(DiagnosticDbRow row) {
    __helper.update(row);
  }

  @Override
  public long insert(DiagnosticDbRow row) {
    return __helper.insert(row);
  }
}
