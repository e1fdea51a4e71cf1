/*
 * Gives MeasurementsDAO its database access. Each query hook and each delete, update and insert
 * goes unchanged to one RoomDaoHelper for this DAO's table. Apart from the helper the class holds
 * nothing, so outcomes on empty results or errors come from the helper.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;

import com.brivitec.storagelib.core.RoomDaoHelper;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;

import java.util.List;

/**
 * Room implementation of MeasurementsDAO. The statements are the shared ones of RoomDaoHelper.
 */
public class MeasurementsDAO_Impl extends MeasurementsDAO {
  private final RoomDaoHelper<MeasurementDbRow> __helper;

  public MeasurementsDAO_Impl(RoomDatabase __db) {
    // The helper gets the table name once, at construction. Its supplier creates a row from four
    // nulls, and the (Long) cast chooses the constructor overload for the first one.
    this.__helper = new RoomDaoHelper<MeasurementDbRow>(__db, getTableName(), () -> new MeasurementDbRow((Long) null, null, null, null));
  }

  @Override
  protected List<MeasurementDbRow> getRows(SupportSQLiteQuery query) {
    return __helper.getRows(query);
  }

  @Override
  protected MeasurementDbRow getRow(SupportSQLiteQuery query) {
    return __helper.getRow(query);
  }

  @Override
  protected int execForInt(SupportSQLiteQuery query) {
    return __helper.execForInt(query);
  }

  @Override
  public void delete(MeasurementDbRow row) {
    __helper.delete(row);
  }

  @Override
  public void update(MeasurementDbRow row) {
    __helper.update(row);
  }

  @Override
  public long insert(MeasurementDbRow row) {
    return __helper.insert(row);
  }
}
