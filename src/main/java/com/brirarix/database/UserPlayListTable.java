/*
 * Defines the UserPlaylist table; UserPlayListTracksTable links its rows to tracks through
 * userPlaylistId.
 */
package com.brirarix.database;

public interface UserPlayListTable
{
	String TABLE_NAME = "UserPlaylist";
	String IDENTIFIER = "identifier";
	String TIME = "time";
	String NAME = "name";
	String PROGRAM_ID = "programId";
	String FAVOURITE = "favourite";
	String PLAYED_COUNT = "playedCount";

	/**
	 * SchemaChanges uses this when it rebuilds the table in the version 2 upgrade. Its text
	 * matches CREATE_QUERY, so both paths produce the same columns with defaults -1, 0 and 0.
	 */
	String VERSION_2_CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ TIME + " INTEGER NOT NULL, "
					+ NAME + " TEXT NULL, "
					+ PROGRAM_ID + " INTEGER NOT NULL default -1, "
					+ FAVOURITE + " TINYINT NOT NULL default 0, "
					+ PLAYED_COUNT + " INTEGER NOT NULL default 0 "
					+ ")";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ TIME + " INTEGER NOT NULL, "
					+ NAME + " TEXT NULL, "
					+ PROGRAM_ID + " INTEGER NOT NULL default -1, "
					+ FAVOURITE + " TINYINT NOT NULL default 0, "
					+ PLAYED_COUNT + " INTEGER NOT NULL default 0 "

					+ ")";
}
