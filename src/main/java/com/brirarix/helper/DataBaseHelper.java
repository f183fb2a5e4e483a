/*
 * Opens the app's SQLite database through one shared helper. onCreate builds the version-2 schema
 * directly on a fresh install. onUpgrade runs a step method from the stored old version; the
 * version-2 step adds a UserPlaylistTrack link table, moves each playlist's comma-separated track
 * ids into it, rebuilds UserPlaylist through a temporary copy, and adds and fills class and
 * program id columns on tracks. The create path and the upgrade path each define UserPlaylistTrack
 * with the same statement, so a change to one has to be made in the other.
 */
package com.brirarix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brirarix.activities.AppContext;
import com.brirarix.database.AccountTable;
import com.brirarix.database.AudioTable;
import com.brirarix.database.EssentialClassesTable;
import com.brirarix.database.EssentialExercisesTable;
import com.brirarix.database.EssentialPlaylistTable;
import com.brirarix.database.EssentialPlaylistTracksTable;
import com.brirarix.database.EssentialRoutinesTable;
import com.brirarix.database.EssentialTracksTable;
import com.brirarix.database.ProgramTable;
import com.brirarix.database.SchemaChanges;
import com.brirarix.database.SubscriptionTable;
import com.brirarix.database.UserPlayListTable;

public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "classcast.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and a matching
     * step method would then be needed for the new version.
     */
    private static final int DB_VERSION_NO = 2;
    private static DataBaseHelper mInstance = null;
    private static final String TAG = DataBaseHelper.class.getSimpleName();

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_NO);
    }

    /**
     * Built lazily from AppContext's current context, so that context must be set before the first
     * call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DataBaseHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DataBaseHelper(AppContext.getCurrentContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "in onCreate for creating db");
        db.execSQL(AccountTable.CREATE_QUERY);
        db.execSQL(ProgramTable.CREATE_QUERY);
        db.execSQL(SubscriptionTable.CREATE_QUERY);
        db.execSQL(EssentialClassesTable.CREATE_QUERY);
        db.execSQL(EssentialRoutinesTable.CREATE_QUERY);
        db.execSQL(EssentialTracksTable.CREATE_QUERY);
        db.execSQL(EssentialExercisesTable.CREATE_QUERY);
        db.execSQL(EssentialPlaylistTable.CREATE_QUERY);
        db.execSQL(EssentialPlaylistTracksTable.CREATE_QUERY);
        db.execSQL(UserPlayListTable.CREATE_QUERY);
        // Same definition as in upgradeToVersion2, since fresh installs get the version-2 schema
        // here and never run the upgrade step.
        db.execSQL("CREATE TABLE UserPlaylistTrack ( " +
                        "id INTEGER PRIMARY KEY, " +
                        "userPlaylistId INTEGER NOT NULL, " +
                        "trackId INTEGER NOT NULL, " +
                        "position INTEGER NOT NULL) "
        );
        db.execSQL(AudioTable.CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The step takes the version it starts from and returns the version it reached; from
        // version 1 it returns 2, which equals newVersion, so success is logged.
        int currentVersion = upgradeToVersion2(db, oldVersion);
        if (currentVersion == newVersion) {
            Log.d(TAG, "Database Upgraded Successfully");
        }
    }

    private int upgradeToVersion2(SQLiteDatabase db, int oldVersion) {
        // Upgrade to version 2
        if (oldVersion < 2) {
            // Created before the move because moveTracksToUserPlaylistTrackTable inserts into it.
            db.execSQL("CREATE TABLE UserPlaylistTrack ( " +
                            "id INTEGER PRIMARY KEY, " +
                            "userPlaylistId INTEGER NOT NULL, " +
                            "trackId INTEGER NOT NULL, " +
                            "position INTEGER NOT NULL) "
            );
            // An old database may lack UserPlaylist; in that case the new form of the table is
            // simply created in the else branch.
            if (isTableExists(db, "UserPlaylist")) {
                // move tracks to UserPlaylistTrack Table
                moveTracksToUserPlaylistTrackTable(db);


                // create temp table
                db.execSQL(
                        "CREATE TABLE UserPlaylist_TEMP ( " +
                                "identifier INTEGER PRIMARY KEY, " +
                                "time INTEGER NOT NULL, " +
                                "name TEXT NULL" +
                        ")"
                );

                // Migrate data from alter table to temp table

                db.execSQL(
                        "INSERT INTO UserPlaylist_TEMP " +
                                "SELECT " +
                                "identifier, " +
                                "time, " +
                                "name " +
                                "FROM UserPlaylist"
                );

                // The temporary copy keeps only identifier, time and name, so the old tracks data
                // survives only through the rows just written to UserPlaylistTrack.
                db.execSQL(SchemaChanges.VERSION_2.DROP_USER_PLAYLIST_TABLE);
                db.execSQL(SchemaChanges.VERSION_2.CREATE_USER_PLAYLIST_TABLE);

                // Copies the saved rows back into the recreated table, after which the temporary
                // table is dropped.
                db.execSQL(SchemaChanges.VERSION_2.MIGRATE_DATA_TO_USER_PLAYLIST_TABLE_FROM_TEMP);
                db.execSQL(SchemaChanges.VERSION_2.DROP_TEMP_USER_PLAYLIST_TABLE);
            } else {
                db.execSQL(SchemaChanges.VERSION_2.CREATE_USER_PLAYLIST_TABLE);
            }

            // Both columns must exist before the populate statements below can fill them.
            db.execSQL(SchemaChanges.VERSION_2.TRACKS_ADD_PROGRAM_ID_COLUMN);
            db.execSQL(SchemaChanges.VERSION_2.TRACKS_ADD_CLASS_ID_COLUMN);

            // Add data to the corresponding columns
            db.execSQL(SchemaChanges.VERSION_2.TRACKS_POPULATE_CLASS_ID);
            db.execSQL(SchemaChanges.VERSION_2.TRACKS_POPULATE_PROGRAM_ID);

            // Reset version
            db.setVersion(2);
            // setVersion records 2 in the database file, and oldVersion is updated so the returned
            // value reports the version reached.
            oldVersion = 2;
        }
        // Returned unchanged when the database was already at version 2 or later.
        return oldVersion;
    }

    /**
     * Splits each playlist's tracks text on commas into ordered link rows. For "12, 7,x,0", 12
     * goes in at position 1 and 7 at position 2; "x" fails to parse and is logged, and 0 fails the
     * id > 0 test. Because position only advances on an insert, the stored positions stay
     * consecutive.
     */
    private void moveTracksToUserPlaylistTrackTable(SQLiteDatabase db) {
        String sql = "SELECT identifier, tracks from UserPlaylist WHERE tracks IS NOT NULL";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    sql,
                    null);

            // With no matching playlists moveToFirst returns false and nothing is inserted.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int userPlaylistId = cursor.getInt(cursor.getColumnIndex("identifier"));
                    String tracksString = cursor.getString(cursor.getColumnIndex("tracks"));
                    if (tracksString != null) {
                        int position = 1;
                        for (String trackIdString : tracksString.split(",")) {
                            // Stays -1 when parsing fails, so the id > 0 test skips that entry.
                            int id = -1;
                            try {
                                id = Integer.valueOf(trackIdString.trim());
                            } catch (NumberFormatException nfe) {
                                Log.e(TAG, nfe.getMessage());
                            }
                            if (id > 0) {
                                ContentValues values = new ContentValues();
                                values.put("userPlaylistId", userPlaylistId);
                                values.put("trackId", id);
                                values.put("position", position++);
                                db.insert("UserPlaylistTrack", null, values);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when an insert throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    boolean isTableExists(SQLiteDatabase db, String tableName) {
        boolean isExisted = false;
        if (tableName != null) {
            if (db != null && db.isOpen()) {
                // Counts sqlite_master entries of type table with the given name; a null name, or
                // a null or closed database, yields false without querying.
                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
                if (!cursor.moveToFirst()) {
                    return false;
                }
                // COUNT(*) returns one row, so column 0 holds the number of matching tables.
                int count = cursor.getInt(0);
                cursor.close();
                isExisted = count > 0;
            }
        }
        return isExisted;
    }


}
