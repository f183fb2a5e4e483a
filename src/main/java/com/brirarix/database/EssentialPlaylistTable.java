/*
 * Defines the EssentialPlaylist table, keyed by an INTEGER identifier; every other column may be
 * null. complete, userCreated and playListDownloaded are TINYINT columns with no default, so a row
 * inserted without them holds NULL rather than 0.
 */
package com.brirarix.database;

public interface EssentialPlaylistTable
{
	String TABLE_NAME = "EssentialPlaylist";
	String IDENTIFIER = "identifier";
	String NAME = "name";
	String MODE = "mode";
	String COMPLETE = "complete";
	String USER_CREATED = "userCreated";
	String CREATED_AT = "createdAt";
	String UPDATED_AT = "updatedAt";
	String PLAY_LIST_DOWNLOADED = "playListDownloaded";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ NAME + " TEXT NULL, "
					+ MODE + " TEXT NULL, "
					+ COMPLETE + " TINYINT NULL, "
					+ USER_CREATED + " TINYINT NULL, "
					+ CREATED_AT + " TEXT NULL, "
					+ UPDATED_AT + " TEXT NULL, "
					+ PLAY_LIST_DOWNLOADED + " TINYINT NULL "
					+ " )";
}
