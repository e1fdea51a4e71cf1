/*
 * Provides two Room databases with the same schema, each holding clinician, patient, measurement,
 * diagnostic and clinician-diagnosis tables, with both files in the malnutrition folder.
 * getInstance opens a data database whose file name comes from DbUtils.getDbName, and reopens it
 * whenever that name changes. getCliniciansDb opens one fixed-name database once and keeps it.
 * Both factories lock on the class, and Room's generated subclass supplies the five abstract DAO
 * accessors.
 */
package com.brivitec.storagelib.malnutrition;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.malnutrition.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.malnutrition.dao.DiagnosticsDAO;
import com.brivitec.storagelib.malnutrition.dao.MeasurementsDAO;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(entities = {ClinicianProfileDbRow.class, PatientProfileDbRow.class, MeasurementDbRow.class, DiagnosticDbRow.class, ClinicianDiagnosisDbRow.class}, version = 1)
public abstract class MalnutritionDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow,
        MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {

    // File name of the database returned by getCliniciansDb; it never changes, so every caller of
    // that method sees the same clinician rows.
    private static final String DEFAULT_DBNAME = "malnutrition-db";
    // Data database for the name held in curDbName; it is replaced, not reused, when the name
    // changes.
    private static volatile MalnutritionDb INSTANCE;
    // File name that INSTANCE was built for, compared on each getInstance call.
    private static volatile String curDbName = "";

    // Fixed-name database, built at most once and never closed in this class.
    private static volatile MalnutritionDb DEFAULT_INSTANCE;


    // Example: with INSTANCE built for name A, a call where getDbName returns B closes the A
    // database, then builds and returns one for B. A later call that also returns B gets the same
    // object back. Code still holding the A instance holds a closed database after the switch.
    public static synchronized MalnutritionDb getInstance(final Context context) {
        String dbName = DbUtils.getDbName(context);

        // The method holds the class lock, so no caller gets the instance built for another name
        // while it is replaced.
        if (INSTANCE == null || !curDbName.equals(dbName)) {

            synchronized (MalnutritionDb.class) {
                if (INSTANCE == null || !curDbName.equals(dbName)) {

                    if (INSTANCE != null) {
                        // Closed before the replacement is built, so the old file is not left open
                        // beside the new one.
                        INSTANCE.close();
                    }

                    // The application context keeps the database from holding the calling
                    // activity. fallbackToDestructiveMigrationFrom(1) lets Room drop and recreate
                    // the tables when a migration starts from version 1 and none is supplied.
                    INSTANCE = Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    MalnutritionDb.class, new File(
                                            FolderStructure.getMalnutritionDir().getAbsolutePath(), dbName)
                                    .getAbsolutePath() /*name*/)
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();

                    // Set only after build returns, so if build throws, the old name stays and the
                    // next call tries again.
                    curDbName = dbName;
                }
            }
        }
        return INSTANCE;
    }


    public static MalnutritionDb getCliniciansDb(Context appContext) {
        // Double-checked: once the instance is built the unlocked read is cheap, the locked
        // re-check stops two threads from each building one, and volatile makes the built object
        // visible to other threads.
        if (DEFAULT_INSTANCE == null) {

            synchronized (MalnutritionDb.class) {
                if (DEFAULT_INSTANCE == null) {

                    DEFAULT_INSTANCE = Room.databaseBuilder(appContext.getApplicationContext(),
                            MalnutritionDb.class, new File(FolderStructure.getMalnutritionDir()
                                    .getAbsolutePath(), DEFAULT_DBNAME)
                                    .getAbsolutePath() /*name*/)
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }


    // These accessors have no body here; Room generates them for the entities listed in the
    // annotation.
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
