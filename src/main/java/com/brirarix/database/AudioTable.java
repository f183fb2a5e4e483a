/*
 * Defines the Audio table as three nullable TEXT columns with no primary key, so duplicate
 * audioIndex values are allowed.
 */
package com.brirarix.database;

public interface AudioTable
{
	String TABLE_NAME = "Audio";
	String IDENTIFIER = "audioIndex";
	String AUDIO_NAME = "audioname";
	String AUDIO_LENGTH = "audioDuration";

	String CREATE_QUERY = "CREATE TABLE " + TABLE_NAME + " ( "
					+ IDENTIFIER + " TEXT NULL, "
					+ AUDIO_NAME + " TEXT NULL, "
					+ AUDIO_LENGTH + " TEXT NULL"
					+ " )";
}
