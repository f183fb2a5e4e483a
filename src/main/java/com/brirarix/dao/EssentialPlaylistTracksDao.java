/*
 * Reads and writes rows of the EssentialPlaylistTracks SQLite table, each holding a playlist id, a
 * track id and a track position. Every method fetches the database from the DataBaseHelper
 * singleton on each call, and callers reach the methods through one lazily created shared
 * instance. The three update methods build the same partial ContentValues and differ only in the
 * column their WHERE clause matches. Insert and the two deletes run inside a transaction, while
 * updates do not. Write errors are caught and logged, so callers never see a failure.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.database.EssentialPlaylistTracksTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.PlaylistTrackModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

public class EssentialPlaylistTracksDao implements EssentialPlaylistTracksTable {

	private static final String TAG = EssentialPlaylistTracksDao.class.getName();

	/**
	 * Holds the instance returned by getInstance; it stays null until the first call.
	 */
	private static EssentialPlaylistTracksDao essentialPlaylistTracksDao;

	/**
	 * Query prefix without a WHERE clause; the read methods append their own filter to it.
	 */
	private String SELECT_ESSENTIAL_PLAYLISTRACK_TABLE_DETAILS = new StringBuffer(" select *").append(" from ")
			.append("EssentialPlaylistTracks").toString();

	private String SELECT_ESSENTIAL_PLAYLISTRACK_IDENTIFIERS = new StringBuffer(" select identifier").append(" from ")
			.append("EssentialPlaylistTracks").toString();

	private String SELECT_ROWS_COUNT = new StringBuffer(" select count(*)").append(" from ")
			.append("EssentialPlaylistTracks").toString();

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static EssentialPlaylistTracksDao getInstance() {
		if (essentialPlaylistTracksDao == null) {
			essentialPlaylistTracksDao = new EssentialPlaylistTracksDao();
		}
		return essentialPlaylistTracksDao;
	}

	/**
	 * Writes only the model fields that are not null, so null fields keep their stored values. If
	 * all three are null, the ContentValues is empty, SQLiteDatabase.update throws
	 * IllegalArgumentException, and the catch below logs it.
	 */
	public void updateSingleEssentialPlaylistTrackRow(int identifier, PlaylistTrackModel model) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {

			ContentValues content = new ContentValues();

			if (UtilValidate.isNotNull(model.getEssentialPlaylistId())) {
				content.put("essentialPlaylistId", model.getEssentialPlaylistId());
			}
			if (UtilValidate.isNotNull(model.getEssentialTrackId())) {
				content.put("essentialTrackId", model.getEssentialTrackId());
			}
			if (UtilValidate.isNotNull(model.getEssentialTrackPosition())) {
				content.put("essentialTrackPosition", model.getEssentialTrackPosition());
			}

			// The id is bound as text, so identifier 7 is passed as "7" and matches at most the
			// one row with that identifier.
			db.update("EssentialPlaylistTracks", content,
					"identifier= ?",
					new String[] { String.valueOf(identifier) });

		} catch (Exception ex) {
			Log.e(TAG, "Exception while updating PlaylistTrack table  row", ex);
		}
	}

	/**
	 * Matches every row of the playlist, not just one. Updating position to 3 for a playlist of
	 * five tracks gives all five rows position 3.
	 */
	public void updateSingleEssentialPlaylistTrackRowUsingPlayListId(int playListId, PlaylistTrackModel playlistTrack) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {

			ContentValues content = new ContentValues();

			if (UtilValidate.isNotNull(playlistTrack.getEssentialPlaylistId())) {
				content.put("essentialPlaylistId", playlistTrack.getEssentialPlaylistId());
			}
			if (UtilValidate.isNotNull(playlistTrack.getEssentialTrackId())) {
				content.put("essentialTrackId", playlistTrack.getEssentialTrackId());
			}
			if (UtilValidate.isNotNull(playlistTrack.getEssentialTrackPosition())) {
				content.put("essentialTrackPosition", playlistTrack.getEssentialTrackPosition());
			}

			db.update("EssentialPlaylistTracks", content,
					"essentialPlaylistId= ?",
					new String[] { String.valueOf(playListId) });

		} catch (Exception ex) {
			Log.e(TAG, "Exception while updating PlaylistTrack table row using playListId", ex);
		}
	}

	/**
	 * Matches the track's rows in every playlist that contains it, so one call can change several
	 * playlists.
	 */
	public void updateSingleEssentialPlaylistTrackRowUsingTrackId(int trackId, PlaylistTrackModel playlistTrack) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {

			ContentValues content = new ContentValues();

			if (UtilValidate.isNotNull(playlistTrack.getEssentialPlaylistId())) {
				content.put("essentialPlaylistId", playlistTrack.getEssentialPlaylistId());
			}
			if (UtilValidate.isNotNull(playlistTrack.getEssentialTrackId())) {
				content.put("essentialTrackId", playlistTrack.getEssentialTrackId());
			}
			if (UtilValidate.isNotNull(playlistTrack.getEssentialTrackPosition())) {
				content.put("essentialTrackPosition", playlistTrack.getEssentialTrackPosition());
			}

			db.update("EssentialPlaylistTracks", content,
					"essentialTrackId= ?",
					new String[] { String.valueOf(trackId) });

		} catch (Exception ex) {
			Log.e(TAG, "Exception while updating PlaylistTrack table row using trackId", ex);
		}
	}

	
	public void insertSingleEssentialPlaylistTrack(PlaylistTrackModel playlistTrackModel) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			// setTransactionSuccessful runs only after insert returns. If an exception skips it,
			// endTransaction in finally rolls back; otherwise it commits. insert reports a failed
			// row by returning -1 rather than throwing, so that case still commits an empty
			// transaction.
			db.beginTransaction();
			ContentValues content = new ContentValues();
			if (UtilValidate.isNotNull(playlistTrackModel.getEssentialPlaylistId())) {
				content.put("essentialPlaylistId", playlistTrackModel.getEssentialPlaylistId());
			}
			if (UtilValidate.isNotNull(playlistTrackModel.getEssentialTrackId())) {
				content.put("essentialTrackId", playlistTrackModel.getEssentialTrackId());
			}
			if (UtilValidate.isNotNull(playlistTrackModel.getEssentialTrackPosition())) {
				content.put("essentialTrackPosition", playlistTrackModel.getEssentialTrackPosition());
			}

			db.insert("EssentialPlaylistTracks", null, content);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Logged only when IOMLog.IS_ERROR_ENABLED, unlike the update methods, which log
			// unconditionally.
			if (IOMLog.IS_ERROR_ENABLED)
				Log.e(TAG, "Exception while inserting in to EssentialPlaylistTrack Table", e);
		} finally {
			db.endTransaction();
		}
	}

	
	/**
	 * Removes every row of the playlist. A playlist with no rows deletes nothing and still counts
	 * as success.
	 */
	public void deleteEssentialPlaylistTrackWithPlayListId(int playListId) {
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete("EssentialPlaylistTracks",
					"essentialPlaylistId= ?",
					new String[] { String.valueOf(playListId) });
			if (IOMLog.IS_DEBUG_ENABLED)
				Log.d(TAG, "ROW DELETED SUCCESSFULLY");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Error in Essential play list tracks table delete");
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Removes the track from every playlist that holds it.
	 */
	public void deleteEssentialPlaylistTrackWithTrackId(int trackId) {
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete("EssentialPlaylistTracks",
					"essentialTrackId= ?",
					new String[] { String.valueOf(trackId) });
			if (IOMLog.IS_DEBUG_ENABLED)
				Log.d(TAG, "PlaylistTrack ROW DELETED SUCCESSFULLY");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Error in Essential play list tracks table delete");
		} finally {
			db.endTransaction();
		}
	}

 	/**
 	 * Returns essentialTrackId for each row of the playlist in cursor order. The query has no
 	 * ORDER BY, so essentialTrackPosition does not decide the order.
 	 */
 	public List<Integer> getAllPlaylistTrackId(int playlistid) {
		List<Integer> trackIds = new ArrayList<Integer>();

		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		Cursor res = db
				.rawQuery(
						SELECT_ESSENTIAL_PLAYLISTRACK_TABLE_DETAILS + " where essentialPlaylistId = '"
								+ String.valueOf(playlistid) + "'", null);
		// On an empty result, moveToFirst returns false and isAfterLast is already true, so the
		// loop is skipped and an empty list is returned.
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			trackIds.add(res.getInt(res.getColumnIndex("essentialTrackId")));
			res.moveToNext();
		}
		// The cursor is closed only on this path; an exception in the loop leaves it open and
		// propagates to the caller.
		res.close();
		return trackIds;
	}

	/**
	 * Runs the same query and loop as getAllPlaylistTrackId and returns the same list of integer
	 * track ids.
	 */
	public List<Integer> getAllPlaylistTrackinBytes(int playlistId) {
		List<Integer> trackIds = new ArrayList<Integer>();

		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		Cursor res = db
				.rawQuery(
						SELECT_ESSENTIAL_PLAYLISTRACK_TABLE_DETAILS + " where essentialPlaylistId = '"
								+ String.valueOf(playlistId) + "'", null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			trackIds.add(res.getInt(res.getColumnIndex("essentialTrackId")));
			res.moveToNext();
		}
		res.close();
		return trackIds;
	}

}
