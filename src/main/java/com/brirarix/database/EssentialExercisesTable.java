/*
 * Defines the EssentialExercises table, keyed by a TEXT identifier, with each row pointing to a
 * routine through the NOT NULL routineIdentifier.
 */
package com.brirarix.database;

public interface EssentialExercisesTable
{
	String TABLE_NAME = "EssentialExercises";
	String IDENTIFIER = "identifier"; // string
	/**
	 * Declared INTEGER here, while EssentialRoutines keys its rows by TEXT.
	 */
	String ROUTINE_IDENTIFIER = "routineIdentifier"; // foreign key
	String EXERCISE_COLUMNS = "exerciseColumns";
	String STYLE = "style";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " TEXT PRIMARY KEY, "
					+ ROUTINE_IDENTIFIER + " INTEGER NOT NULL, "
					+ EXERCISE_COLUMNS + " TEXT NULL, "
					+ STYLE + " TEXT NULL"
					+ " )";
}
