/*
 * Provides one shared Room database for the measurements table, stored as a file named by
 * DEFAULT_DBNAME inside the mental health folder. Callers reach it only through getInstance.
 */
package com.brivitec.storagelib.mental_health;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(entities = {MeasurementDbRow.class}, version = 1, exportSchema = false)
public abstract class MentalHealthDb extends RoomDatabase {
    // Records the name the current INSTANCE was built with; getInstance rebuilds whenever this
    // differs from DEFAULT_DBNAME, so it starts empty to force the first build.
    private static volatile String curDbName = "";
    private static volatile MentalHealthDb INSTANCE = null;

    public abstract MeasurementsDAO measurements();

    private static final String DEFAULT_DBNAME = "mental-health-db";

    public static MentalHealthDb getInstance(final Context context) {
        // Double-checked locking: volatile fields make the unlocked check safe, and the second
        // check inside the lock stops two threads both building a database.
        if (INSTANCE == null || !curDbName.equals(DEFAULT_DBNAME)) {
            synchronized (MentalHealthDb.class) {
                if (INSTANCE == null || !curDbName.equals(DEFAULT_DBNAME)) {
                    // The application context keeps the singleton from holding an Activity;
                    // fallbackToDestructiveMigrationFrom(1) lets Room drop and recreate the tables
                    // when migrating from version 1 without a migration.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MentalHealthDb.class, new File(FolderStructure.getMentalHealthDir().getAbsolutePath(), DEFAULT_DBNAME).getAbsolutePath()).fallbackToDestructiveMigrationFrom(1).build();
                    curDbName = DEFAULT_DBNAME;
                }

            }
        }
        return INSTANCE;
    }


}
