/*
 * Holds the SQL strings for the version 2 upgrade. UserPlaylist is rebuilt in this order: copy
 * identifier, time and name into a _TEMP table, drop and recreate UserPlaylist, copy the rows
 * back, then drop _TEMP. EssentialTracks gains classId and programId, and classId must be filled
 * first because programId is looked up through it.
 */
package com.brirarix.database;

public interface SchemaChanges
{
	interface VERSION_2
	{

		String USER_TRACKS_CREATE_TABLE = "CREATE TABLE " + UserPlayListTracksTable.TABLE_NAME + " ( "
						+ "id" + " INTEGER PRIMARY KEY, "
						+ UserPlayListTracksTable.USER_PLAYLIST_ID + " INTEGER NOT NULL, "
						+ UserPlayListTracksTable.TRACK_ID + " INTEGER NOT NULL, "
						+ UserPlayListTracksTable.POSITION + " INTEGER NOT NULL) ";
		/**
		 * Reuses the version 2 UserPlaylist definition, so rows copied back from _TEMP get
		 * programId -1, favourite 0 and playedCount 0.
		 */
		String CREATE_USER_PLAYLIST_TABLE = UserPlayListTable.VERSION_2_CREATE_QUERY;

		String CREATE_TEMP_USER_PLAYLIST_TABLE = "CREATE TABLE " + UserPlayListTable.TABLE_NAME + "_TEMP" + " ( "
						+ UserPlayListTable.IDENTIFIER + " INTEGER PRIMARY KEY, "
						+ UserPlayListTable.TIME + " INTEGER NOT NULL, "
						+ UserPlayListTable.NAME + " TEXT NULL"
						+ ")";
		/**
		 * The INSERT has no column list, so it relies on _TEMP having exactly identifier, time and
		 * name in that order.
		 */
		String MIGRATE_DATA_TO_TEMP_USER_PLAYLIST_TABLE = "INSERT INTO " + UserPlayListTable.TABLE_NAME + "_TEMP"
						+ " " + "SELECT " + UserPlayListTable.IDENTIFIER
						+ ", " + UserPlayListTable.TIME
						+ ", " + UserPlayListTable.NAME
						+ " FROM " + UserPlayListTable.TABLE_NAME;

		String DROP_USER_PLAYLIST_TABLE = "DROP TABLE " + UserPlayListTable.TABLE_NAME;
		String DROP_TEMP_USER_PLAYLIST_TABLE = "DROP TABLE " + UserPlayListTable.TABLE_NAME + "_TEMP";
		/**
		 * The target columns are listed because the recreated table has three more columns than
		 * _TEMP.
		 */
		String MIGRATE_DATA_TO_USER_PLAYLIST_TABLE_FROM_TEMP = "INSERT INTO " + UserPlayListTable.TABLE_NAME
						+ " (" + UserPlayListTable.IDENTIFIER
						+ ", " + UserPlayListTable.TIME
						+ ", " + UserPlayListTable.NAME + ") "
						+ "SELECT " + UserPlayListTable.IDENTIFIER
						+ ", " + UserPlayListTable.TIME
						+ ", " + UserPlayListTable.NAME
						+ " FROM " + UserPlayListTable.TABLE_NAME + "_TEMP ";

		/**
		 * SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column; here -1
		 * fills every existing row.
		 */
		String TRACKS_ADD_PROGRAM_ID_COLUMN = "ALTER TABLE " + EssentialTracksTable.TABLE_NAME
						+ " ADD COLUMN " + EssentialTracksTable.PROGRAM_ID
						+ " INTEGER NOT NULL default -1";

		String TRACKS_ADD_CLASS_ID_COLUMN = "ALTER TABLE " + EssentialTracksTable.TABLE_NAME
						+ " ADD COLUMN " + EssentialTracksTable.CLASS_ID
						+ " INTEGER NOT NULL default -1";

		/**
		 * The EXISTS clause limits the update to tracks that some routine references. Without it,
		 * unmatched tracks would be set to NULL and violate NOT NULL.
		 */
		String TRACKS_POPULATE_CLASS_ID = "update " + EssentialTracksTable.TABLE_NAME
						+ " set " + EssentialTracksTable.CLASS_ID
						+ " = (select " + EssentialRoutinesTable.CLASS_IDENTIFIER
						+ " from " + EssentialRoutinesTable.TABLE_NAME
						+ " where " + EssentialRoutinesTable.TRACK_ID
						+ " = " + EssentialTracksTable.TABLE_NAME + "." + EssentialTracksTable.IDENTIFIER
						+ ") where exists ("
						+ " select " + EssentialRoutinesTable.CLASS_IDENTIFIER
						+ " from " + EssentialRoutinesTable.TABLE_NAME
						+ " where " + EssentialRoutinesTable.TRACK_ID
						+ " = " + EssentialTracksTable.TABLE_NAME + "." + EssentialTracksTable.IDENTIFIER + ")";

		/**
		 * Run this after TRACKS_POPULATE_CLASS_ID, because it matches EssentialClasses.identifier
		 * against the classId that statement filled in. Tracks still at -1 keep programId -1.
		 */
		String TRACKS_POPULATE_PROGRAM_ID = "update " + EssentialTracksTable.TABLE_NAME
						+ " set " + EssentialTracksTable.PROGRAM_ID
						+ " = (select " + EssentialClassesTable.PROGRAM_ID
						+ " from " + EssentialClassesTable.TABLE_NAME
						+ " where " + EssentialClassesTable.IDENTIFIER
						+ " = " + EssentialTracksTable.TABLE_NAME + "." + EssentialTracksTable.CLASS_ID
						+ ") where exists ("
						+ " select " + EssentialClassesTable.IDENTIFIER
						+ " from " + EssentialClassesTable.TABLE_NAME
						+ " where " + EssentialClassesTable.IDENTIFIER
						+ " = " + EssentialTracksTable.TABLE_NAME + "." + EssentialTracksTable.CLASS_ID + ")";
	}
}
