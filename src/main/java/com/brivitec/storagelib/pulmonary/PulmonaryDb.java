/*
 * Opens the pulmonary Room databases and keeps two handles to them. The first is a switchable data
 * database whose file name comes from DbUtils. The second is a fixed default database that the
 * clinician screens use. getInstance returns the default handle when DbUtils reports no data
 * database. Otherwise it rebuilds the data handle whenever the configured name changes, and it
 * closes the handle it replaced. Both files are placed in FolderStructure's pulmonary directory
 * and share the same builder settings. Room generates the abstract DAO accessors.
 */
package com.brivitec.storagelib.pulmonary;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.diabetes.dao.ClinicianProfilesDAO;
import com.brivitec.storagelib.diabetes.dao.PatientProfilesDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRow;
import com.brivitec.storagelib.interfaces.GenericDb;
import com.brivitec.storagelib.pulmonary.dao.ClinicianDiagnosisDAO;
import com.brivitec.storagelib.pulmonary.dao.DiagnosticsDAO;
import com.brivitec.storagelib.pulmonary.dao.MeasurementsDAO;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.DbUtils;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

public abstract class PulmonaryDb extends RoomDatabase implements GenericDb<ClinicianProfileDbRow, PatientProfileDbRow,
        MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {
    private static final String DEFAULT_DBNAME = "pulmonary-db";
    private static volatile PulmonaryDb INSTANCE;
    /**
     * Name the current INSTANCE was built with. Each getInstance call compares it with DbUtils'
     * name to decide whether to rebuild.
     */
    private static volatile String curDbName = "";
    private static volatile PulmonaryDb DEFAULT_INSTANCE;

    /**
     * Returns the handle for the current data database, building it lazily. For example, if the
     * name changes from "a" to "b", a new database for file "b" is built, curDbName becomes "b",
     * and the "a" handle is closed.
     */
    public static synchronized PulmonaryDb getInstance(final Context context) {
        if (!DbUtils.isDataDbAvailable(context))
            return getCliniciansDb(context);

        String dbName = DbUtils.getDbName(context);
        if(INSTANCE == null || !curDbName.equals(dbName)){
            synchronized (PulmonaryDb.class) {
                if (INSTANCE == null || !curDbName.equals(dbName)) {

                    PulmonaryDb previous = INSTANCE;
                    // The file path is the pulmonary directory plus dbName.
                    // fallbackToDestructiveMigrationFrom(1) makes an upgrade from schema version 1
                    // drop and recreate the tables instead of requiring a migration.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PulmonaryDb.class,
                            new File(FolderStructure.getPulmonaryDir().getAbsolutePath(), dbName).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                    curDbName = dbName;
                    // The old handle is closed only after the new one is published. Callers must
                    // fetch the handle again after a name change rather than keep one from an
                    // earlier call.
                    if (previous != null)
                        previous.close();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Lazily builds the default database, which holds clinician profiles. Nothing here closes or
     * rebuilds it, so every caller gets the same handle.
     */
    public static PulmonaryDb getCliniciansDb(final Context context){
        // Double-checked locking. DEFAULT_INSTANCE is volatile, so a thread that sees it non-null
        // outside the lock sees a fully built instance.
        if (DEFAULT_INSTANCE == null){
            synchronized (PulmonaryDb.class) {
                if (DEFAULT_INSTANCE == null) {
                    DEFAULT_INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PulmonaryDb.class,
                            new File(FolderStructure.getPulmonaryDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath())
                            .fallbackToDestructiveMigrationFrom(1)
                            .build();
                }
            }
        }
        return DEFAULT_INSTANCE;
    }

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
