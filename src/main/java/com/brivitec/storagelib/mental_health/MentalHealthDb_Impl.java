/*
 * Defines the Room database of the mental health module, with one measurements table.
 * createOpenHelper wraps a delegate that creates, drops, validates and opens the schema, and
 * passes it to the configured SQLite helper factory. onOpen then stores the database and starts
 * change tracking. clearAllTables empties the table and compacts the file. measurements() builds
 * its DAO once, on first use.
 */
package com.brivitec.storagelib.mental_health;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO;
import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of MentalHealthDb at schema version 1. Its one table has the columns of
 * every other module table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class MentalHealthDb_Impl extends MentalHealthDb {
  // Volatile, so the unlocked read in measurements() sees a fully built DAO. It is written only
  // while holding the lock on this database.
  private volatile MeasurementsDAO _measurementsDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. The first hash after the delegate equals the one that
    // createAllTables writes into room_master_table, and Room compares the two to notice a changed
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        // This statement has no IF NOT EXISTS, so it expects a schema that lacks this index.
        _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the schema identity in a single row with key 42. INSERT OR REPLACE overwrites that
        // row on each create.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4bd29f297854666327d69b39288c6158\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The index is dropped with its table. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker setup and the callbacks, so both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMeasurements = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are name, type, NOT NULL and primary key position. local_id is key
        // column 1, and 0 marks a non-key column.
        _columnsMeasurements.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsMeasurements.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsMeasurements.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsMeasurements.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsMeasurements.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurements = new HashSet<TableInfo.Index>(1);
        _indicesMeasurements.add(new TableInfo.Index("index_measurements_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoMeasurements = new TableInfo("measurements", _columnsMeasurements, _foreignKeysMeasurements, _indicesMeasurements);
        // Reads the table's actual shape. If a migrated table lacks the server_id index, for
        // example, equals returns false and the code below throws, listing both shapes.
        final TableInfo _existingMeasurements = TableInfo.read(_db, "measurements");
        if (! _infoMeasurements.equals(_existingMeasurements)) {
          throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
      }
    }, "4bd29f297854666327d69b39288c6158", "ea9e9bfc21abb8d405b7d48a59346928");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This name must match the one in the CREATE statement, because observers are looked up by it.
    return new InvalidationTracker(this, "measurements");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `measurements`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed. The checkpoint moves WAL pages into the main file so that
      // VACUUM can reclaim the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, and one is still open here if the caller had
      // already begun one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MeasurementsDAO measurements() {
    if (_measurementsDAO != null) {
      return _measurementsDAO;
    } else {
      // Double-checked locking on this database, so concurrent first calls build only one DAO.
      synchronized(this) {
        if(_measurementsDAO == null) {
          _measurementsDAO = new MeasurementsDAO_Impl(this);
        }
        return _measurementsDAO;
      }
    }
  }
}
