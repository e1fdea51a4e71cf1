/*
 * Room database with five tables: clinician profiles, patient profiles, measurements, diagnostics
 * and clinician diagnoses. It keeps two cached handles. One is a data database whose file name
 * comes from DbUtils and can change between calls. The other is a fixed "diabetes-db" file used
 * for clinicians and as the fallback when no data database is available. Both files live in the
 * diabetes folder, and both allow destructive migration only when upgrading from schema version 1.
 */
package com.brivitec.storagelib.diabetes;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.DiagnosticsDAO;
import com.brivitec.storagelib.diabetes.dao.MeasurementsDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(
        entities = {
                ClinicianProfileDbRow.class,
                PatientProfileDbRow.class,
                MeasurementDbRow.class,
                DiagnosticDbRow.class,
                ClinicianDiagnosisDbRow.class
        },
        version = 8
)
public abstract class DiabetesDb extends RoomDatabase implements
        GenericDb<
                ClinicianProfileDbRow,
                PatientProfileDbRow,
                MeasurementDbRow,
                DiagnosticDbRow,
                ClinicianDiagnosisDbRow> {

    // Tracks the file named by curDbName. It is volatile so the unlocked checks see a fully built
    // instance.
    private static volatile DiabetesDb INSTANCE;
    private static volatile DiabetesDb DEFAULT_INSTANCE;
    private static volatile String curDbName = "";

    private static final String DEFAULT_DBNAME = "diabetes-db";

    // Returns the data database and rebuilds it whenever DbUtils reports a different name. For
    // example, after the name changes from A to B, the next call builds the B database, sets
    // curDbName to B and closes A. When no data database is available it returns the clinicians
    // database, so callers may get the shared default handle.
    public static synchronized DiabetesDb getInstance(final Context context) {

        if (!DbUtils.isDataDbAvailable(context)) return getCliniciansDb(context);
        String dbName = DbUtils.getDbName(context);

        if (INSTANCE == null || !curDbName.equals(dbName)) {
            synchronized (DiabetesDb.class) {
                if (INSTANCE == null || !curDbName.equals(dbName)) {
                    DiabetesDb previous = INSTANCE;
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            DiabetesDb.class,
                            new File(
                                    FolderStructure.getDiabetesDir().getAbsolutePath(),
                                    dbName).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                    curDbName = dbName;
                    // The old handle is closed only after INSTANCE points at the new one. Any
                    // caller still holding the old reference now has a closed database.
                    if (previous != null) previous.close();
                }
            }
        }
        return INSTANCE;
    }

    // Builds the fixed-name database once, using double-checked locking on the same class monitor
    // that getInstance holds.
    public static DiabetesDb getCliniciansDb(final Context context) {

        if (DEFAULT_INSTANCE == null) {
            synchronized (DiabetesDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    DEFAULT_INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            DiabetesDb.class,
                            new File(
                                    FolderStructure.getDiabetesDir().getAbsolutePath(),
                                    DEFAULT_DBNAME).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

    // DAOs
    @Override
    public abstract ClinicianProfilesDAO clinicians();
    @Override
    public abstract PatientProfilesDAO patients();
    @Override
    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();
    @Override
    public abstract MeasurementsDAO measurements();
    @Override
    public abstract DiagnosticsDAO diagnostics();


}
