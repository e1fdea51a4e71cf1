package com.brivitec.storagelib.cardio;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.cardio.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.cardio.dao.DiagnosticsDAO;
import com.brivitec.storagelib.cardio.dao.MeasurementsDAO;
import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

/**
 * One schema for both files: the clinicians file and each data file get all five tables, and each
 * file only uses some of them. From version 1, Room drops and rebuilds the tables on upgrade
 * instead of migrating, so stored rows are lost.
 */
@Database(entities = {ClinicianProfileDbRow.class, PatientProfileDbRow.class, MeasurementDbRow.class, DiagnosticDbRow.class, ClinicianDiagnosisDbRow.class}, version = 1)
public abstract class CardioDb extends RoomDatabase implements GenericDb<
        ClinicianProfileDbRow,
        PatientProfileDbRow,
        MeasurementDbRow,
        DiagnosticDbRow,
        ClinicianDiagnosisDbRow> {

    // Data database, reopened whenever DbUtils.getDbName returns a different name.
    private static volatile CardioDb INSTANCE;
    // Clinicians database, opened once at the fixed name below and never replaced.
    private static volatile CardioDb DEFAULT_INSTANCE;
    private static final String DEFAULT_DBNAME = "cardio-db";

    // Name of the file INSTANCE was opened on. getInstance compares it on every call to detect a
    // database switch.
    private static volatile String curDbName = "";

    public abstract ClinicianProfilesDAO clinicians();
    public abstract PatientProfilesDAO patients();
    public abstract MeasurementsDAO measurements();
    public abstract DiagnosticsDAO diagnostics();
    public abstract ClinicianDiagnosisDAO clinicianDiagnosis();

    /**
     * Returns the database instance that holds clinician info only
     */
    public static CardioDb getCliniciansDb(Context context) {
        // Double-checked locking. The fields are volatile, so another thread never sees a
        // half-built instance.
        if (DEFAULT_INSTANCE == null) {
            synchronized (CardioDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    // The application context keeps this static from holding an activity. The file
                    // lives under the cardio folder, not the app's private database directory.
                    DEFAULT_INSTANCE = Room.databaseBuilder(context.getApplicationContext(), CardioDb.class,
                            new File(FolderStructure.getCardioDir().getAbsolutePath(),DEFAULT_DBNAME).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();

                }
            }
        }
        return DEFAULT_INSTANCE;
    }


    /**
     * Returns the database instance that holds all data related to app functions eg. diabetes, cardio.
     * Calling this function before a storage authorization was given, or when a storage is not available
     * will both create the default db and return it.
     */
    public static synchronized CardioDb getInstance(Context context) {
        //we fallback to the defaultdb if the data database is not available
        if (!DbUtils.isDataDbAvailable(context)) {
            // Callers then get the clinicians file, not a data file.
            return getCliniciansDb(context);
        }

        String dbName = DbUtils.getDbName(context);

        if (INSTANCE == null || !curDbName.equals(dbName)) {
            //make sure only one thread is creating the database at once
            synchronized (CardioDb.class) {
                // Checked again under the lock, so two threads that see the same new name build
                // only one instance.
                if (INSTANCE == null || !curDbName.equals(dbName)) {
                    CardioDb oldInstance = INSTANCE;
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), CardioDb.class,
                            new File(FolderStructure.getCardioDir().getAbsolutePath(), dbName).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();

                    //keep track of the current db
                    curDbName = dbName;

                    if (oldInstance != null) {
                        oldInstance.close();
                    }

                }
            }
        }
        return INSTANCE;
    }




}
