/*
 * Saves and reads audio details, a name and a duration, in the Audio table opened through
 * DataBaseHelper. The shared instance from getInstance reads the table into one AudioHolder,
 * inserts one row per call inside a transaction, and clears the table; each method catches and
 * logs its own exceptions.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.AudioHolder;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

public class AudioDao {

	private static AudioDao audioDao;

	private static final String TAG = AudioDao.class.getName();

	private String SELECT_AUDIO_TABLE_DETAILS = new StringBuffer(
			" select *")
			.append(" from ").append("Audio").toString();

	public static AudioDao getInstance() {
		if (audioDao == null) {
			audioDao = new AudioDao();
		}
		return audioDao;
	}

	/**
	 * Every row overwrites the holder's two fields, so with several rows the last one is returned;
	 * an empty table gives an AudioHolder with neither setter called.
	 */
	public AudioHolder getAudioTableDetails() {
		AudioHolder audioHolder = new AudioHolder();
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db
				.rawQuery(SELECT_AUDIO_TABLE_DETAILS, null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String audioname = cursor.getString(cursor
							.getColumnIndex("audioname"));
					audioHolder.setAudioname(audioname);
					String audiolength = cursor.getString(cursor
							.getColumnIndex("audioDuration"));
					audioHolder.setAudioDuration(audiolength);
					
				}
			}
		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception in AudioTable()" + e);
			}
		} finally {
			cursor.close();
		}
		return audioHolder;
	}

	/**
	 * Only fields accepted by UtilValidate.isNotNull are put; if both are rejected the
	 * ContentValues is empty and the insert is still attempted.
	 */
	public void insertAudioDetails(AudioHolder audioHolder) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			if (UtilValidate.isNotNull(audioHolder.getAudioname())) {
				values.put("audioname", audioHolder.getAudioname());
			}
			
			if (UtilValidate.isNotNull(audioHolder.getAudioDuration())) {
				values.put("audioDuration", audioHolder.getAudioDuration());
			}
			db.insert("Audio", null, values);
			// Marks success only when no exception occurred, so endTransaction in finally commits
			// the row or rolls it back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception while inserting in to AudioTable table", e);
			}
		} finally {
			db.endTransaction();
		}
	}

	
	public void deleteAudioRows() {
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			// A null where clause removes all rows.
			db.delete("Audio", null, null);
			if (IOMLog.IS_DEBUG_ENABLED) {
				Log.d(TAG, "ROW DELETED SUCCESSFULLY");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Error in AudioTable table delete");
		} finally {
			db.endTransaction();
		}
	}
	
}
