/*
 * Keeps patient ids and names in one SQLite table, opened through a private SQLiteOpenHelper. The
 * helper creates the table the first time the database is opened. open() stores the writable
 * database, which every query method uses, and getAllProfiles turns each row into a BasicProfile.
 */
package com.brivitec.lungsoundrecorder.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local list of patient profiles (id and name), kept in a small SQLite database. open() must
 * be called before use and close() when done.
 */
public class ProfileDataSource {

    private static final String DATABASE_NAME = "profiles.db";
    /**
     * onUpgrade does nothing, so raising this number leaves an existing table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PROFILES = "profiles";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";

    private final ProfileDbHelper dbHelper;
    /**
     * Null until open() is called; every method below uses it.
     */
    private SQLiteDatabase database;

    public ProfileDataSource(Context context) {
        dbHelper = new ProfileDbHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database that open() returned.
        dbHelper.close();
    }

    public void createProfile(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_NAME, name);
        // id is the primary key, so inserting an id that already exists makes the insert fail and
        // adds no row.
        database.insert(TABLE_PROFILES, null, values);
    }

    public void deleteProfile(int id) {
        // The id is bound as an argument instead of being joined into the SQL text; an id with no
        // row deletes nothing.
        database.delete(TABLE_PROFILES, COLUMN_ID + " = ?", new String[]{Integer.toString(id)});
    }

    public boolean profileExists(int id) {
        Cursor cursor = database.query(TABLE_PROFILES, new String[]{COLUMN_ID}, COLUMN_ID + " = ?",
                new String[]{Integer.toString(id)}, null, null, null);
        // The cursor is closed before returning, whatever the count.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public List<BasicProfile> getAllProfiles() {
        List<BasicProfile> profiles = new ArrayList<>();
        Cursor cursor = database.query(TABLE_PROFILES, new String[]{COLUMN_ID, COLUMN_NAME}, null,
                null, null, null, COLUMN_ID);
        while (cursor.moveToNext()) {
            BasicProfile profile = new BasicProfile();
            // Columns are read by index 0 and 1, which must follow the order of the projection
            // above.
            profile.setId(cursor.getInt(0));
            profile.setName(cursor.getString(1));
            profiles.add(profile);
        }
        cursor.close();
        return profiles;
    }

    private static class ProfileDbHelper extends SQLiteOpenHelper {

        ProfileDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL("CREATE TABLE " + TABLE_PROFILES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_NAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
