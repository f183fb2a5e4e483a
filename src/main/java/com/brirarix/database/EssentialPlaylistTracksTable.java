/*
 * Links playlists to tracks: each row pairs an essentialPlaylistId with an essentialTrackId. The
 * position column orders the tracks but may be null.
 */
package com.brirarix.database;

public interface EssentialPlaylistTracksTable
{
	String TABLE_NAME = "EssentialPlaylistTracks";
	String IDENTIFIER = "identifier";
	String ESSENTIAL_PLAYLIST_ID = "essentialPlaylistId";
	String ESSENTIAL_TRACK_ID = "essentialTrackId";
	String ESSENTIAL_TRACK_POSITION = "essentialTrackPosition";

	/**
	 * With AUTOINCREMENT, SQLite does not reuse the identifier of a deleted row.
	 */
	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ ESSENTIAL_PLAYLIST_ID + " INTEGER NOT NULL, "
					+ ESSENTIAL_TRACK_ID + " INTEGER NOT NULL, "
					+ ESSENTIAL_TRACK_POSITION + " INTEGER NULL )";
}
