/*
 * Room database holding five tables for wound data, with one DAO accessor per table. Two
 * process-wide instances are cached. getInstance opens the file named by DbUtils.getDbName under
 * the wound folder and reopens it when that name changes, while getCliniciansDb always opens the
 * fixed default file. Both open the file by absolute path and let Room drop and recreate the
 * tables when the stored schema is version 1.
 */
package com.brivitec.storagelib.wound;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.wound.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.wound.dao.DiagnosticsDAO;
import com.brivitec.storagelib.wound.dao.MeasurementsDAO;
import com.brivitec.storagelib.wound.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.wound.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRow;

import java.io.File;

public abstract class WoundDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {
    private static final String DEFAULT_DBNAME = "wound-db";
    private static volatile WoundDb INSTANCE = null;
    private static volatile WoundDb DEFAULT_INSTANCE = null;
    /**
     * Holds the name the current INSTANCE was built for, compared on each getInstance call to
     * detect a switch.
     */
    private static volatile String curDbName = "";

    /**
     * The database is rebuilt when DbUtils.getDbName returns a different name than last time. The
     * new instance replaces the cached one and the old one is closed. The method holds the class
     * lock, so no caller gets the instance built for another name.
     */
    public static synchronized WoundDb getInstance(Context context) {
        String dbName = DbUtils.getDbName(context);
        if (INSTANCE == null || !curDbName.equals(dbName)) {
            synchronized (WoundDb.class) {
                if (INSTANCE == null || !curDbName.equals(dbName)) {
                    // The previous database is closed before it is replaced, so any reference a
                    // caller kept from an earlier call now points at a closed database.
                    if (INSTANCE != null) {
                        INSTANCE.close();
                    }
                    // The Room database name is a full path, so the file lives in the wound folder
                    // rather than the app's default database directory.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), WoundDb.class, new File(FolderStructure.getWoundDir().getAbsolutePath(), dbName).getAbsolutePath()).fallbackToDestructiveMigrationFrom(1).build();
                    curDbName = dbName;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Built once and never rebuilt or closed here, independent of curDbName and of getInstance.
     */
    public static WoundDb getCliniciansDb(Context context) {
        if (DEFAULT_INSTANCE == null) {
            synchronized (WoundDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    DEFAULT_INSTANCE = Room.databaseBuilder(context.getApplicationContext(), WoundDb.class, new File(FolderStructure.getWoundDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath()).fallbackToDestructiveMigrationFrom(1).build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Abstract accessors that the Room subclass implements, each returning one DAO per database
     * instance.
     */
    @Override
    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();

    @Override
    public abstract ClinicianProfilesDAO clinicians();

    @Override
    public abstract DiagnosticsDAO diagnostics();

    @Override
    public abstract MeasurementsDAO measurements();

    @Override
    public abstract PatientProfilesDAO patients();
}
