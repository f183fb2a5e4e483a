/*
 * Defines the EssentialClasses table, keyed by a TEXT identifier and tied to a program through the
 * NOT NULL programId. SchemaChanges copies this table's programId into EssentialTracks, and
 * UserPlayListTracksTable joins its name and artworkUrl onto each playlist track.
 */
package com.brirarix.database;

public interface EssentialClassesTable
{
	String TABLE_NAME = "EssentialClasses";
	String IDENTIFIER = "identifier";
	String PROGRAM_ID = "programId";
	String NAME = "name";
	String COMPLETE = "complete";
	String ARTWORK_URL = "artworkUrl";
	String DESCRIPTION = "description";
	String STATUS = "status";
	String PLAYLIST_ID = "playlistId";
	String PLAYLIST_MODE = "playlistMode";
	String TOTAL_TIME = "totalTime";
	String NUMBER_OF_EXERCISE_COLUMNS = "numberOfExerciseColumns";
	String PURCHASE_STATUS = "purchaseStatus";
	String GUIDE_NAME = "guideName";
	String GUIDE_DESCRIPTION = "guideDescription";
	String GUIDE_ARTWORK_URL = "guideArtworkUrl";
	String GUIDE_VIDEO_URL = "guideVideoUrl";
	String RELEASE_DATE = "releaseDate";
	String CREATED_AT = "createdAt";
	String UPDATED_AT = "updatedAt";
	/**
	 * This column has no NULL clause and no default, so a row inserted without it holds NULL.
	 */
	String CLASS_DOWNLOADED = "classDownloaded";

	/**
	 * complete and purchaseStatus are TINYINT columns. identifier is TEXT, while
	 * EssentialTracks.classId, which is joined against it, is INTEGER.
	 */
	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " TEXT PRIMARY KEY, "
					+ PROGRAM_ID + " INTEGER NOT NULL, "
					+ NAME + " TEXT NOT NULL, "
					+ COMPLETE + " TINYINT NULL, "
					+ ARTWORK_URL + " TEXT NOT NULL, "
					+ DESCRIPTION + " TEXT NULL, "
					+ STATUS + " TEXT NULL, "
					+ PLAYLIST_ID + " INTEGER NULL, "
					+ PLAYLIST_MODE + " TEXT NULL, "
					+ TOTAL_TIME + " INTEGER NULL, "
					+ NUMBER_OF_EXERCISE_COLUMNS + " INTEGER NULL, "
					+ PURCHASE_STATUS + " TINYINT NULL, "
					+ GUIDE_NAME + " TEXT NULL, "
					+ GUIDE_DESCRIPTION + " TEXT NULL, "
					+ GUIDE_ARTWORK_URL + " TEXT NULL, "
					+ GUIDE_VIDEO_URL + " TEXT NULL, "
					+ RELEASE_DATE + " TEXT NULL, "
					+ CREATED_AT + " TEXT NOT NULL, "
					+ UPDATED_AT + " TEXT NOT NULL,"
					+ CLASS_DOWNLOADED + " INTEGER"
					+ ")";
}
