/*
 * Defines the EssentialTracks table, keyed by an INTEGER identifier. programId and classId default
 * to -1, and the version 2 migration leaves that value on tracks that no routine or class matches.
 * downloaded defaults to 0.
 */
package com.brirarix.database;

public interface EssentialTracksTable
{
	String TABLE_NAME = "EssentialTracks";
	String IDENTIFIER = "identifier";
	String TITLE = "title";
	String ARTIST = "artist";
	String ALBUM = "album";
	String TIME = "time";
	String BPM = "bpm";
	String PLAY_COUNT = "playCount";
	String LIKES_COUNT = "likesCount";
	String GENRE = "genre";
	String CATEGORY = "category";
	String FILE_SIZE_IN_BYTES = "fileSizeInBytes";
	String AUDIO_URL = "audioUrl";
	String AUDIO_FILENAME = "audioFileName";
	String DOWNLOADED = "downloaded";
	String PROGRAM_ID = "programId";
	String CLASS_ID = "classId";

	/**
	 * title, time, bpm, playCount and genre are NOT NULL with no default, so every insert must
	 * supply them. The programId and classId definitions match the ALTER TABLE statements in
	 * SchemaChanges, so new and upgraded databases get the same columns.
	 */
	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " INTEGER PRIMARY KEY, "
					+ TITLE + " TEXT NOT NULL, "
					+ ARTIST + " TEXT NULL, "
					+ ALBUM + " TEXT NULL, "
					+ TIME + " INTEGER NOT NULL, "
					+ BPM + " INTEGER NOT NULL, "
					+ PLAY_COUNT + " INTEGER NOT NULL, "
					+ LIKES_COUNT + " INTEGER NULL, "
					+ GENRE + " TEXT NOT NULL, "
					+ CATEGORY + " TEXT NULL, "
					+ FILE_SIZE_IN_BYTES + " BIGINT NULL, "
					+ AUDIO_URL + " TEXT  NULL, "
					+ AUDIO_FILENAME + " TEXT NULL, "
					+ DOWNLOADED + " TINYINT NOT NULL default 0, "
					+ PROGRAM_ID + " INTEGER NOT NULL default -1, "
					+ CLASS_ID + " INTEGER NOT NULL default -1"
					+ ")";
}
