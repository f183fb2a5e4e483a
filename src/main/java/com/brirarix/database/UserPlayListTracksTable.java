/*
 * Defines the UserPlaylistTrack join table and the parameterized queries that read it. Each query
 * binds one value, the playlist identifier, to its ? placeholder. The full track query joins
 * EssentialTracks and EssentialClasses to add track and class details to each entry.
 */
package com.brirarix.database;

public interface UserPlayListTracksTable
{
	String TABLE_NAME = "UserPlaylistTrack";
	String USER_PLAYLIST_ID = "userPlaylistId";
	String TRACK_ID = "trackId";
	String POSITION = "position";
	/**
	 * The column names are written as literals here, so they equal the constants above only while
	 * the text matches.
	 */
	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( " +
					"id" + " INTEGER PRIMARY KEY, " +
					"userPlaylistId" + " INTEGER NOT NULL, " +
					"trackId" + " INTEGER NOT NULL, " +
					"position" + " INTEGER NOT NULL) ";

	String VERSION_2_CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( " +
					"id" + " INTEGER PRIMARY KEY, " +
					"userPlaylistId" + " INTEGER NOT NULL, " +
					"trackId" + " INTEGER NOT NULL, " +
					"position" + " INTEGER NOT NULL) ";

	String SELECT_TRACK_IDS_FOR_PLAYLIST_ID_QUERY = " SELECT "
					+ TRACK_ID

					+ " FROM " + TABLE_NAME

					+ " WHERE " + USER_PLAYLIST_ID + " = ? ";

	/**
	 * Returns one row holding NULL when the playlist has no tracks, so a caller that computes the
	 * next position must handle that case.
	 */
	String SELECT_MAX_POSITION_FOR_PLAYLIST_ID_QUERY = " SELECT "
					+ "MAX" + "(" + POSITION + ")"

					+ " FROM " + TABLE_NAME

					+ " WHERE " + USER_PLAYLIST_ID + " = ? ";

	/**
	 * The inner joins drop any entry whose track is missing from EssentialTracks or whose classId
	 * matches no class, such as the -1 default. Rows come back in ascending position order.
	 */
	String SELECT_TRACKS_FOR_PLAYLIST_ID_QUERY = " SELECT "
					+ "upt" + "." + TRACK_ID + ", "
					+ "upt" + "." + POSITION + ", "
					+ "upt" + "." + USER_PLAYLIST_ID + ", "
					+ "et" + "." + EssentialTracksTable.TITLE + ", "
					+ "et" + "." + EssentialTracksTable.TIME + ", "
					+ "et" + "." + EssentialTracksTable.CLASS_ID + ", "
					+ "et" + "." + EssentialTracksTable.PROGRAM_ID + ", "
                    + "et" + "." + EssentialTracksTable.AUDIO_URL + ", "
					+ "et" + "." + EssentialTracksTable.DOWNLOADED + ", "
					+ "et" + "." + EssentialTracksTable.BPM + ", "
					+ "c" + "." + EssentialClassesTable.ARTWORK_URL + ", "
					+ "c" + "." + EssentialClassesTable.NAME

					+ " FROM " + TABLE_NAME + " " + "upt" + " "
					+ " INNER JOIN "
					+ EssentialTracksTable.TABLE_NAME + " " + "et" + " ON "
					+ "upt" + "." + TRACK_ID + " = "
					+ "et" + "." + EssentialTracksTable.IDENTIFIER + " "
					+ "inner join " + EssentialClassesTable.TABLE_NAME + " c" + " on "
					+ "et" + "." + EssentialTracksTable.CLASS_ID
					+ " = " + "c" + "." + EssentialClassesTable.IDENTIFIER

					+ " WHERE " + "upt" + "." + USER_PLAYLIST_ID + " = ? "
					+ " ORDER BY " + "upt" + "." + POSITION + " ASC ";


}
