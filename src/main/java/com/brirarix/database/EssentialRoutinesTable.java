/*
 * Defines the EssentialRoutines table. Each routine belongs to a class through the NOT NULL
 * classIdentifier and may reference one track through trackId. SchemaChanges reads these two
 * columns to copy a class identifier into each EssentialTracks row whose identifier matches a
 * routine's trackId.
 */
package com.brirarix.database;

public interface EssentialRoutinesTable
{
	String TABLE_NAME = "EssentialRoutines";
	String IDENTIFIER = "identifier";
	String CLASS_IDENTIFIER = "classIdentifier"; // foreign key
	String NAME = "name";
	String DESCRIPTION = "description";
	String SHORT_DESCRIPTION = "shortDescription";
	String TRACK_ID = "trackId"; // foreign key // integer
	String NUMBER_OF_EXERCISE_COLUMNS = "numberOfExerciseColumns";
	String TOTAL_TIME = "totalTime";
	String GUIDE_NAME = "guideName";
	String GUIDE_DESCRIPTION = "guideDescription";
	String GUIDE_ARTWORK_URL = "guideArtworkUrl";
	String GUIDE_VIDEO_URL = "guideVideoUrl";
	String VIDEO_URL = "videoUrl";
	/**
	 * routinePos is a nullable INTEGER, so any ordering by it must handle routines that have none.
	 */
	String ROUTINE_POS = "routinePos";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " TEXT PRIMARY KEY, "
					+ CLASS_IDENTIFIER + " TEXT NOT NULL, "
					+ NAME + " TEXT NULL, "
					+ DESCRIPTION + " TEXT NULL, "
					+ SHORT_DESCRIPTION + " TEXT NULL, "
					+ TRACK_ID + " INTEGER NULL, "
					+ NUMBER_OF_EXERCISE_COLUMNS + " INTEGER NULL, "
					+ TOTAL_TIME + " INTEGER NULL, "
					+ GUIDE_NAME + " TEXT NULL, "
					+ GUIDE_DESCRIPTION + " TEXT NULL, "
					+ GUIDE_ARTWORK_URL + " TEXT NULL, "
					+ GUIDE_VIDEO_URL + " TEXT NULL, "
					+ VIDEO_URL + " TEXT NULL, "
					+ ROUTINE_POS + " INTEGER NULL " + ")";
}
