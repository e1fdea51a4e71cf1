/*
 * Creates, opens and checks the SQLite file behind DiabetesDb, and gives out one DAO object for
 * each table. createOpenHelper wraps a delegate in a RoomOpenHelper. Room runs createAllTables and
 * onCreate on a new file, onOpen on every open, and validateMigration once migrations to version 8
 * have run. The five table names must stay in step across table creation, dropping, validation,
 * invalidation tracking and clearAllTables. Each DAO getter builds its object lazily under a lock
 * and then reuses it. The two profile getters use DiabetesDb-specific implementations, and the
 * other three use the diabetes DAO package.
 */
package com.brivitec.storagelib.diabetes;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO_DiabetesDb_Impl;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO_DiabetesDb_Impl;
import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO_Impl;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of DiabetesDb at schema version 8. It has five tables with identical columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class DiabetesDb_Impl extends DiabetesDb {
  // Cache for clinicians(). It is volatile so that the unlocked null check sees an instance that
  // another thread published inside the synchronized block.
  private volatile ClinicianProfilesDAO _clinicianProfilesDAO;

  // Cache for patients(), with the same lazy, volatile publication as _clinicianProfilesDAO.
  private volatile PatientProfilesDAO _patientProfilesDAO;

  // Cache for measurements(), filled once under the lock in that getter.
  private volatile MeasurementsDAO _measurementsDAO;

  // Cache for diagnostics(), filled once under the lock in that getter.
  private volatile DiagnosticsDAO _diagnosticsDAO;

  // Cache for clinicianDiagnosis(), filled once under the lock in that getter.
  private volatile ClinicianDiagnosisDAO _clinicianDiagnosisDAO;

  // Room calls this while building the database. The returned helper combines the configured file
  // name and callbacks with the schema steps defined in the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 8 is the schema version. The first hash passed after the delegate must equal the one written
    // into room_master_table in createAllTables. Room compares the stored hash to detect a changed
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs only when the tables do not yet exist: a new file, or after dropAllTables. It must
      // produce exactly the schema that validateMigration expects.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table gets an autoincrement local key, a nullable server_id and three nullable TEXT
        // columns. AUTOINCREMENT keeps a deleted local_id from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        // A non-unique index: rows may share a server_id, and any number may hold null. It only
        // speeds up lookups by server_id.
        _db.execSQL("CREATE  INDEX `index_clinician_profiles_server_id` ON `clinician_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_profiles` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_patient_profiles_server_id` ON `patient_profiles` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measurements` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_measurements_server_id` ON `measurements` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostics` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_diagnostics_server_id` ON `diagnostics` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clinician_diagnosis` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `local_data` TEXT, `server_data` TEXT, `metadata` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clinician_diagnosis_server_id` ON `clinician_diagnosis` (`server_id`)");
        // Room reads the stored identity_hash on each open and compares it with the hash passed to
        // RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE leaves one row under key 42 however many times this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a37a73a5aa0717dd9b88aa03932e2037\")");
      }

      // Room calls this only for a destructive rebuild, and createAllTables follows. SQLite
      // removes the indices together with their tables. room_master_table stays and is rewritten.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `clinician_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_profiles`");
        _db.execSQL("DROP TABLE IF EXISTS `measurements`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnostics`");
        _db.execSQL("DROP TABLE IF EXISTS `clinician_diagnosis`");
      }

      // Runs once after createAllTables on a new file. It calls each builder-registered callback
      // in list order, and does nothing when mCallbacks is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The database is stored and the tracker initialised before callbacks run, so callbacks can
      // already query the open database with tracking active.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks every table against its expected columns, its lack of foreign keys and its single
      // server_id index. The check runs after migrations to version 8, and any mismatch throws so
      // the app never runs DAOs against a wrongly migrated file. For example, a migration that
      // dropped index_measurements_server_id fails here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsClinicianProfiles = new HashMap<String, TableInfo.Column>(5);
        // true means NOT NULL. The final number is the primary-key position: 1 for local_id and 0
        // for columns outside the key.
        _columnsClinicianProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        // No foreign keys are expected, so one added by a migration causes a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianProfiles = new HashSet<TableInfo.Index>(1);
        // false means not unique. The name and column must match createAllTables.
        _indicesClinicianProfiles.add(new TableInfo.Index("index_clinician_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianProfiles = new TableInfo("clinician_profiles", _columnsClinicianProfiles, _foreignKeysClinicianProfiles, _indicesClinicianProfiles);
        final TableInfo _existingClinicianProfiles = TableInfo.read(_db, "clinician_profiles");
        if (! _infoClinicianProfiles.equals(_existingClinicianProfiles)) {
          // The message names the row class for the table so that a failing migration can be
          // traced to its entity.
          throw new IllegalStateException("Migration didn't properly handle clinician_profiles(com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow).\n"
                  + " Expected:\n" + _infoClinicianProfiles + "\n"
                  + " Found:\n" + _existingClinicianProfiles);
        }
        // The same check for patient_profiles.
        final HashMap<String, TableInfo.Column> _columnsPatientProfiles = new HashMap<String, TableInfo.Column>(5);
        _columnsPatientProfiles.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsPatientProfiles.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsPatientProfiles.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsPatientProfiles.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsPatientProfiles.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientProfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientProfiles = new HashSet<TableInfo.Index>(1);
        _indicesPatientProfiles.add(new TableInfo.Index("index_patient_profiles_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoPatientProfiles = new TableInfo("patient_profiles", _columnsPatientProfiles, _foreignKeysPatientProfiles, _indicesPatientProfiles);
        final TableInfo _existingPatientProfiles = TableInfo.read(_db, "patient_profiles");
        if (! _infoPatientProfiles.equals(_existingPatientProfiles)) {
          throw new IllegalStateException("Migration didn't properly handle patient_profiles(com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow).\n"
                  + " Expected:\n" + _infoPatientProfiles + "\n"
                  + " Found:\n" + _existingPatientProfiles);
        }
        // The same check for measurements.
        final HashMap<String, TableInfo.Column> _columnsMeasurements = new HashMap<String, TableInfo.Column>(5);
        _columnsMeasurements.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsMeasurements.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsMeasurements.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsMeasurements.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsMeasurements.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurements = new HashSet<TableInfo.Index>(1);
        _indicesMeasurements.add(new TableInfo.Index("index_measurements_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoMeasurements = new TableInfo("measurements", _columnsMeasurements, _foreignKeysMeasurements, _indicesMeasurements);
        final TableInfo _existingMeasurements = TableInfo.read(_db, "measurements");
        if (! _infoMeasurements.equals(_existingMeasurements)) {
          throw new IllegalStateException("Migration didn't properly handle measurements(com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
        // The same check for diagnostics.
        final HashMap<String, TableInfo.Column> _columnsDiagnostics = new HashMap<String, TableInfo.Column>(5);
        _columnsDiagnostics.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsDiagnostics.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsDiagnostics.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsDiagnostics.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsDiagnostics.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiagnostics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiagnostics = new HashSet<TableInfo.Index>(1);
        _indicesDiagnostics.add(new TableInfo.Index("index_diagnostics_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoDiagnostics = new TableInfo("diagnostics", _columnsDiagnostics, _foreignKeysDiagnostics, _indicesDiagnostics);
        final TableInfo _existingDiagnostics = TableInfo.read(_db, "diagnostics");
        if (! _infoDiagnostics.equals(_existingDiagnostics)) {
          throw new IllegalStateException("Migration didn't properly handle diagnostics(com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        // The same check for clinician_diagnosis, the last of the five tables.
        final HashMap<String, TableInfo.Column> _columnsClinicianDiagnosis = new HashMap<String, TableInfo.Column>(5);
        _columnsClinicianDiagnosis.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1));
        _columnsClinicianDiagnosis.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0));
        _columnsClinicianDiagnosis.put("local_data", new TableInfo.Column("local_data", "TEXT", false, 0));
        _columnsClinicianDiagnosis.put("server_data", new TableInfo.Column("server_data", "TEXT", false, 0));
        _columnsClinicianDiagnosis.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinicianDiagnosis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinicianDiagnosis = new HashSet<TableInfo.Index>(1);
        _indicesClinicianDiagnosis.add(new TableInfo.Index("index_clinician_diagnosis_server_id", false, Arrays.asList("server_id")));
        final TableInfo _infoClinicianDiagnosis = new TableInfo("clinician_diagnosis", _columnsClinicianDiagnosis, _foreignKeysClinicianDiagnosis, _indicesClinicianDiagnosis);
        final TableInfo _existingClinicianDiagnosis = TableInfo.read(_db, "clinician_diagnosis");
        if (! _infoClinicianDiagnosis.equals(_existingClinicianDiagnosis)) {
          throw new IllegalStateException("Migration didn't properly handle clinician_diagnosis(com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow).\n"
                  + " Expected:\n" + _infoClinicianDiagnosis + "\n"
                  + " Found:\n" + _existingClinicianDiagnosis);
        }
      }
    }, "a37a73a5aa0717dd9b88aa03932e2037", "56d68cd4dc936e2cd42a92a63ad6a926");
    // configuration.name is the absolute file path given to the builder in DiabetesDb.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory is taken from the builder configuration, which decides the helper
    // implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Only writes to these tables notify observers, so a new table must be added here for its
  // queries to refresh.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "clinician_profiles","patient_profiles","measurements","diagnostics","clinician_diagnosis");
  }

  // Removes every row from the five tables while keeping the schema. It throws when called on the
  // main thread.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All deletes run in one transaction, so the tables are cleared together or not at all.
      // AUTOINCREMENT counters survive: after clearing rows up to local_id 12, the next insert
      // gets 13.
      _db.execSQL("DELETE FROM `clinician_profiles`");
      _db.execSQL("DELETE FROM `patient_profiles`");
      _db.execSQL("DELETE FROM `measurements`");
      _db.execSQL("DELETE FROM `diagnostics`");
      _db.execSQL("DELETE FROM `clinician_diagnosis`");
      // Without this call, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes logged pages into the main file first. The cursor is closed
      // immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy creation with double-checked locking. Once the DAO is set, callers skip the lock.
  @Override
  public ClinicianProfilesDAO clinicians() {
    if (_clinicianProfilesDAO != null) {
      return _clinicianProfilesDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock, so concurrent first callers end up with the same instance.
        if(_clinicianProfilesDAO == null) {
          // Uses the DiabetesDb-specific implementation of the shared diabetes DAO.
          _clinicianProfilesDAO = new ClinicianProfilesDAO_DiabetesDb_Impl(this);
        }
        return _clinicianProfilesDAO;
      }
    }
  }

  // The same pattern as clinicians(), building the DiabetesDb-specific patient DAO.
  @Override
  public PatientProfilesDAO patients() {
    if (_patientProfilesDAO != null) {
      return _patientProfilesDAO;
    } else {
      synchronized(this) {
        if(_patientProfilesDAO == null) {
          // Uses the DiabetesDb-specific implementation of the shared diabetes DAO.
          _patientProfilesDAO = new PatientProfilesDAO_DiabetesDb_Impl(this);
        }
        return _patientProfilesDAO;
      }
    }
  }

  // The same pattern, for the measurements table.
  @Override
  public MeasurementsDAO measurements() {
    if (_measurementsDAO != null) {
      return _measurementsDAO;
    } else {
      synchronized(this) {
        if(_measurementsDAO == null) {
          _measurementsDAO = new MeasurementsDAO_Impl(this);
        }
        return _measurementsDAO;
      }
    }
  }

  // The same pattern, for the diagnostics table.
  @Override
  public DiagnosticsDAO diagnostics() {
    if (_diagnosticsDAO != null) {
      return _diagnosticsDAO;
    } else {
      synchronized(this) {
        if(_diagnosticsDAO == null) {
          _diagnosticsDAO = new DiagnosticsDAO_Impl(this);
        }
        return _diagnosticsDAO;
      }
    }
  }

  // The same pattern, for the clinician_diagnosis table.
  @Override
  public ClinicianDiagnosisDAO clinicianDiagnosis() {
    if (_clinicianDiagnosisDAO != null) {
      return _clinicianDiagnosisDAO;
    } else {
      synchronized(this) {
        if(_clinicianDiagnosisDAO == null) {
          _clinicianDiagnosisDAO = new ClinicianDiagnosisDAO_Impl(this);
        }
        return _clinicianDiagnosisDAO;
      }
    }
  }
}
