/*
 * Stores and reads class records in the EssentialClasses SQLite table, copying ClassModel fields
 * to columns on write and columns back to ClassModel fields on read. Each method gets its database
 * from the DataBaseHelper singleton. Most methods bracket their work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so work that throws before the success mark is
 * rolled back. Reads run raw queries and copy cursor rows into models or single values. Most
 * methods catch and log errors rather than throw them, so callers get an empty list, a default
 * model, 0 or null instead.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.database.EssentialClassesTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.ClassModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Perform the CRUD operation on EssentialClasses Table
 * 
 */
public class EssentialClassesDao implements EssentialClassesTable {
	/**
	 * Log tag for every message here; it is the fully qualified class name.
	 */
	private final static String	TAG						= EssentialClassesDao.class.getName();
	/**
	 * Base query over every column, with no trailing clause, so callers can append " ORDER BY ..."
	 * or " where ..." directly.
	 */
	private String SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS	= new StringBuffer(" select *").append(" from ")
																	.append("EssentialClasses").toString();

	/**
	 * Same pattern as the base query but projecting only the identifier column.
	 */
	private String SELECT_ESSENTIAL_CLASSES_IDENTIFIERS = new StringBuffer(" select identifier").append(" from ")
			.append("EssentialClasses").toString();

	/**
	 * count(*) always yields exactly one row with one column, which isAnyClassInCurrentTable reads
	 * at index 0.
	 */
	private String SELECT_ROWS_COUNT						= new StringBuffer(" select count(*)").append(" from ")
			.append("EssentialClasses").toString();

	/**
	 * Shared instance, created on the first call to getInstance.
	 */
	private static EssentialClassesDao essentialClassDao = null;

	/**
	 * Builds the instance on first use; later calls return that same object.
	 */
	public static EssentialClassesDao getInstance() {
		if (essentialClassDao == null) {
			essentialClassDao = new EssentialClassesDao();
		}
		return essentialClassDao;
	}

	/**
	 * Empties the whole table; if the delete throws, the error is logged and the transaction is
	 * rolled back because the success mark is never set.
	 */
	public void deleteEssentialClassesRows() {
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

		try {

			db.beginTransaction();
			// A null where clause and null arguments match every row.
			db.delete("EssentialClasses", null,
					null);

			if (IOMLog.IS_DEBUG_ENABLED) {
				Log.d(TAG, "ROW DELETED SUCCESSFULLY");
			}
			// Reached only when the delete did not throw, so endTransaction commits instead of
			// rolling back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, "Error in EssentialClasses table delete");

		} finally {
			// Runs on both paths: it commits when the transaction was marked successful, otherwise
			// it rolls back.
			db.endTransaction();
		}

	}

	/**
	 * Overwrites columns of the row whose identifier equals classIdentifier, taken from the
	 * argument rather than from classObject. This method opens no transaction, and any exception,
	 * including one from a null classObject, is logged and swallowed.
	 */
	public void updateSingleEssentialClassesRow(int classIdentifier,
			ClassModel classObject) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// Each field is added only when isNotNull passes, so a missing model value leaves that
			// column's stored value unchanged.
			if (UtilValidate.isNotNull(classObject.getProgramId())) {
				values.put("programId", classObject.getProgramId());
			}
			if (UtilValidate.isNotNull(classObject.isComplete())) {
				values.put("complete",
						classObject.isComplete());
			}
			if (UtilValidate.isNotNull(classObject.getName())) {
				values.put("name", classObject.getName());
			}
			if (UtilValidate.isNotNull(classObject.getArtwork_url())) {
				values.put("artworkUrl", classObject.getArtwork_url());
			}
			if (UtilValidate.isNotNull(classObject.getDescription())) {
				values.put("description", classObject.getDescription());
			}
			if (UtilValidate.isNotNull(classObject.getStatus())) {
				values.put("status", classObject.getStatus());
			}
			if (UtilValidate.isNotNull(classObject.getPlaylistId())
					&& UtilValidate.isNotNull(classObject.getPlaylistId())) {

				values.put("playlistId", classObject.getPlaylistId());
			}

			if (UtilValidate.isNotNull(classObject.getPlaylistMode())) {
				values.put("playlistMode", classObject.getPlaylistMode());
			}

			if (UtilValidate.isNotNull(classObject.getTotal_time())) {
				values.put("totalTime", classObject.getTotal_time());
			}

			if (UtilValidate.isNotNull(classObject.getNumberOfExerciseColumns())) {
				values.put("numberOfExerciseColumns",
						classObject.getNumberOfExerciseColumns());
			}

			if (UtilValidate.isNotNull(classObject.isPurchaseStatus())) {
				values.put("purchaseStatus", classObject.isPurchaseStatus());
			}

			if (UtilValidate.isNotNull(classObject.getGuideName())) {
				values.put("guideName", classObject.getGuideName());
			}

			if (UtilValidate.isNotNull(classObject.getGuideDescription())) {
				values.put("guideDescription", classObject.getGuideDescription());
			}

			if (UtilValidate.isNotNull(classObject.getGuideArtworkUrl())) {
				values.put("guideArtworkUrl", classObject.getGuideArtworkUrl());
			}

			if (UtilValidate.isNotNull(classObject.getGuideVideoUrl())) {
				values.put("guideVideoUrl", classObject.getGuideVideoUrl());
			}

			if (UtilValidate.isNotNull(classObject.getRelease_date())) {
				// The date is stored after convertFormattedDate; the read methods return this
				// stored form as is, not the model's original string.
				values.put("releaseDate", UtilValidate.convertFormattedDate(classObject.getRelease_date()));
			}

			if (UtilValidate.isNotNull(classObject.getCreated_at())) {
				values.put("createdAt", classObject.getCreated_at());
			}

			if (UtilValidate.isNotNull(classObject.getUpdated_at())) {
				values.put("updatedAt", classObject.getUpdated_at());
			}
			
			// classDownloaded is reset to 0 on every update, whatever the model holds.
			values.put("classDownloaded", 0);
			// Bound argument instead of concatenation; if no row has this identifier, nothing
			// changes and no error is raised.
			db.update("EssentialClasses", values, "identifier"
					+ "= ?", new String[] { String.valueOf(classIdentifier) });

		} catch (Exception e) {
			Log.e(TAG, "Exception while updating Class table  row", e);
		}

	}

	/**
	 * Deletes the row or rows whose identifier equals classId, using the same commit-or-rollback
	 * pattern as the full delete; matching no rows is not an error.
	 */
	public void deleteEssentialClassesWithId(int classId) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

		try {

			db.beginTransaction();

			db.delete(
					"EssentialClasses",
					"identifier" + "= ?",
					new String[] { String.valueOf(classId) });

			if (IOMLog.IS_DEBUG_ENABLED) {
				Log.d(TAG, "ROW DELETED SUCCESSFULLY");
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, "Error in EssentialClasses table delete");

		} finally {

			db.endTransaction();
		}

	}
	
	/**
	 * Returns every row as a ClassModel, in ascending releaseDate order. numberOfExerciseColumns
	 * and classDownloaded are not read back. If a row fails partway, rows copied before it stay in
	 * the returned list; an empty table gives an empty list.
	 */
	public List<ClassModel> getAllClassesFromDb(){
		    
			SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
			List<ClassModel> classModelObjectList = new ArrayList<ClassModel>();
			// The query runs before the try, so an exception here reaches the caller instead of
			// being logged.
			Cursor cursor=db.rawQuery(new StringBuffer(SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS+" ORDER BY releaseDate ")
			.toString(), null);
			
			try {
                   db.beginTransaction();
				
				// moveToFirst returns false for an empty result, which skips the loop.
				if (cursor != null && cursor.moveToFirst()) {

					do {

						ClassModel object= new ClassModel();
						object.setIdentifier(cursor
								.getString(cursor
										.getColumnIndex("identifier")));
						
						object.setProgramId(cursor.getInt(cursor
								.getColumnIndex("programId")));
						
						object.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						
						// complete is stored as an integer; only 1 becomes true, and any other
						// value becomes false.
						object.setComplete(cursor.getInt(cursor
								.getColumnIndex("complete")) == 1);
						
						object.setDescription(cursor.getString(cursor
								.getColumnIndex("description")));
						
						object.setStatus(cursor.getString(cursor
								.getColumnIndex("status")));
						
						object.setArtwork_url(cursor.getString(cursor
								.getColumnIndex("artworkUrl")));
						
						object.setPlaylistId(cursor.getInt(cursor
								.getColumnIndex("playlistId")));

						object.setPlaylistMode(cursor.getString(cursor
								.getColumnIndex("playlistMode")));
						
						object.setTotal_time(cursor.getInt(cursor
								.getColumnIndex("totalTime")));
						
						// Same rule as complete: a stored 1 gives true, anything else false.
						int purchase_status=cursor.getInt(cursor
								.getColumnIndex("purchaseStatus"));
						if (purchase_status==1) {
							object.setPurchaseStatus(true);
						} else {
							object.setPurchaseStatus(false);
						}
						
						object.setGuideName(cursor.getString(cursor
								.getColumnIndex("guideName")));

						object.setGuideDescription(cursor.getString(cursor
								.getColumnIndex("guideDescription")));
						
						object.setGuideArtworkUrl(cursor.getString(cursor
								.getColumnIndex("guideArtworkUrl")));
						
						object.setGuideVideoUrl(cursor.getString(cursor
								.getColumnIndex("guideVideoUrl")));
						
						object.setRelease_date(cursor.getString(cursor
								.getColumnIndex("releaseDate")));
						
						object.setCreated_at(cursor.getString(cursor
								.getColumnIndex("createdAt")));
						
						object.setUpdated_at(cursor.getString(cursor
								.getColumnIndex("updatedAt")));
						
						
						// Rows are appended in cursor order, which is the releaseDate order of the
						// query.
						classModelObjectList.add(object);

					} while (cursor.moveToNext());

				}
				db.setTransactionSuccessful();
			}

			catch (Exception e) {
				Log.e(TAG, "Exception while fetching getAllClassesFromDb", e);
			} finally {

				// The transaction is ended before the cursor is closed.
				db.endTransaction();
				cursor.close();
			}
			return classModelObjectList;
		 
	}
	
	
	/**
	 * Walks the full-table query and collects each row's identifier as an int. There is no try
	 * block, so database errors reach the caller. An empty table yields an empty list.
	 */
	public List<Integer> getAllClassesIds() {
		List<Integer> classIds = new ArrayList<Integer>();
		SQLiteDatabase db = DataBaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS,
						null);

		// On an empty cursor this returns false and isAfterLast is immediately true, so the loop
		// body never runs.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			classIds.add(cursor.getInt(cursor.getColumnIndex("identifier")));
			cursor.moveToNext();
		}
		cursor.close();
		return classIds;
	}


	/**
	 * Inserts one row built from the non-null model fields, including identifier; columns left out
	 * take whatever the table defines for them. classDownloaded always starts at 0.
	 */
	public void insertSingleEssentialClasses(ClassModel classObject) {

		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			if (UtilValidate.isNotNull(classObject.getIdentifier())) {
				values.put("identifier", classObject.getIdentifier());
			}
			if (UtilValidate.isNotNull(classObject.getProgramId())) {
				values.put("programId", classObject.getProgramId());
			}
			if (UtilValidate.isNotNull(classObject.getName())) {
				values.put("name", classObject.getName());
			}
			if (UtilValidate.isNotNull(classObject.isComplete())) {
				values.put("complete", classObject.isComplete());
			}
			if (UtilValidate.isNotNull(classObject.getArtwork_url())) {
				values.put("artworkUrl", classObject.getArtwork_url());
			}
			if (UtilValidate.isNotNull(classObject.getDescription())) {
				values.put("description", classObject.getDescription());
			}
			if (UtilValidate.isNotNull(classObject.getStatus())) {
				values.put("status", classObject.getStatus());
			}
			if (UtilValidate.isNotNull(classObject.getPlaylistId())
					&& UtilValidate.isNotNull(classObject.getPlaylistId())) {
				values.put("playlistId", classObject.getPlaylistId());
			}

			if (UtilValidate.isNotNull(classObject.getPlaylistMode())) {
				values.put("playlistMode", classObject.getPlaylistMode());
			}

			if (UtilValidate.isNotNull(classObject.getTotal_time())) {
				values.put("totalTime", classObject.getTotal_time());
			}

			if (UtilValidate.isNotNull(classObject.getNumberOfExerciseColumns())) {
				values.put("numberOfExerciseColumns",
						classObject.getNumberOfExerciseColumns());
			}

			if (UtilValidate.isNotNull(classObject.isPurchaseStatus())) {
				values.put("purchaseStatus", classObject.isPurchaseStatus());
			}

			if (UtilValidate.isNotNull(classObject.getGuideName())) {
				values.put("guideName", classObject.getGuideName());
			}

			if (UtilValidate.isNotNull(classObject.getGuideDescription())) {
				values.put("guideDescription", classObject.getGuideDescription());
			}

			if (UtilValidate.isNotNull(classObject.getGuideArtworkUrl())) {
				values.put("guideArtworkUrl", classObject.getGuideArtworkUrl());
			}

			if (UtilValidate.isNotNull(classObject.getGuideVideoUrl())) {
				values.put("guideVideoUrl", classObject.getGuideVideoUrl());
			}

			if (UtilValidate.isNotNull(classObject.getRelease_date())) {
				values.put("releaseDate", UtilValidate.convertFormattedDate(classObject.getRelease_date()));
				// Logs the converted date at error level with an empty tag, whatever the error
				// flag says.
				Log.e("","release date before inserting"+ UtilValidate.convertFormattedDate(classObject.getRelease_date()));
			}

			if (UtilValidate.isNotNull(classObject.getCreated_at())) {
				values.put("createdAt", classObject.getCreated_at());
			}

			if (UtilValidate.isNotNull(classObject.getUpdated_at())) {
				values.put("updatedAt", classObject.getUpdated_at());
			}
			values.put("classDownloaded", 0);
			// SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
			// throwing. The return value is ignored here, so the transaction is still marked
			// successful in that case.
			db.insert("EssentialClasses", null,
					values);

			db.setTransactionSuccessful();

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception while inserting in to EssentialClasses Table",
						e);
			}

		} finally {
			db.endTransaction();

		}

	}

	/**
	 * True when the table holds at least one row. For example, a count of 3 gives true and a count
	 * of 0 gives false. If the query throws, the result stays false.
	 */
	public boolean isAnyClassInCurrentTable() {
		boolean existInTable = false;
		SQLiteDatabase db = DataBaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_ROWS_COUNT,
					null);

			if (cursor != null) {
				Log.e(TAG, "cursor " + cursor);
				// count(*) returns a single row, so this always lands on it.
				cursor.moveToFirst();
				if (cursor.getInt(0) == 0) {
					existInTable = false;
				} else {

					existInTable = true;
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in dao", e);
		} finally {
			cursor.close();

		}

		return existInTable;
	}
	
	/**
	 * Returns the updatedAt text of the row with this identifier, or null when no row matches or
	 * the read fails.
	 */
	public String getUpdatedAtFromClassTable(int classId)
	{
		SQLiteDatabase db = DataBaseHelper.getInstance()
				.getReadableDatabase();
		String updatedAt = null;
		Cursor cursor = db.rawQuery(SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS
						+ " where identifier = '"
						+ String.valueOf(classId) + "'", null);
		try {
			db.beginTransaction();
			if (cursor.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext visits each match; if
				// several rows share the identifier, the last one's value is returned.
				while (cursor.moveToNext()) {
					updatedAt = cursor.getString(cursor
							.getColumnIndex("updatedAt"));
				}

			}

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG,
						"Exception in getEssentialClassTable()" + e);
			}
		} finally {
			db.endTransaction();
			cursor.close();
		}

		return updatedAt;
	}
	
	/**
	 * Removes the row with this identifier; the effect matches deleteEssentialClassesWithId, with
	 * only the log text differing.
	 */
	public void deleteSingleEssentialClassRow(int classId) {
		SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();

		try {

			db.beginTransaction();
			db.delete(
					"EssentialClasses",
					"identifier" + "=?",
					new String[] { Integer.toString(classId) });

			if (IOMLog.IS_DEBUG_ENABLED) {
				Log.d(TAG, "SINGLE ESSENTIAL CLASS ROW DELETED SUCCESSFULLY");
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, "Error in Class table row delete");

		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns the playlistId stored for this class, or 0 when no row matches or the read fails.
	 */
	public int getPlayListIdFromClassTable(int classId) {
		SQLiteDatabase db = DataBaseHelper.getInstance()
				.getReadableDatabase();
		int playlistId = 0;
		Cursor cursor = db.rawQuery(SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS
						+ " where identifier = '"
						+ String.valueOf(classId) + "'", null);
		try {
			db.beginTransaction();
			if (cursor.getCount() > 0) {
				// The break makes this loop run at most once, so it acts as an if on the first
				// row.
				while (cursor.moveToFirst()) {

					playlistId = cursor.getInt(cursor
							.getColumnIndex("playlistId"));
					break;
				}
			}

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG,
						"Exception in getPlayListIdFromClassTable(classId)"
								+ e);
			}
		} finally {
			db.endTransaction();
			cursor.close();
		}

		return playlistId;
	}
	
	/**
	 * Always returns a non-null ClassModel. When no row matches, the fields keep whatever a new
	 * ClassModel holds, so callers cannot tell a missing class from an empty one by the null check
	 * alone.
	 */
	public ClassModel getSingleClass(int classId) {
		SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
		ClassModel object = new ClassModel();

		Cursor cursor = db.rawQuery(new StringBuffer(SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS
				+ " where identifier = '"
				+ String.valueOf(classId)+ "'").toString(), null);

		try {
			db.beginTransaction();

			// Only the first matching row is copied.
			if (cursor.moveToFirst()) {

				object.setIdentifier(cursor.getString(cursor
						.getColumnIndex("identifier")));

				object.setProgramId(cursor.getInt(cursor
						.getColumnIndex("programId")));

				object.setName(cursor.getString(cursor
						.getColumnIndex("name")));

				object.setComplete(cursor.getInt(cursor
						.getColumnIndex("complete")) == 1);

				object.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));

				object.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));

				object.setArtwork_url(cursor.getString(cursor
						.getColumnIndex("artworkUrl")));

				object.setPlaylistId(cursor.getInt(cursor
						.getColumnIndex("playlistId")));

				object.setPlaylistMode(cursor.getString(cursor
						.getColumnIndex("playlistMode")));

				object.setTotal_time(cursor.getInt(cursor
						.getColumnIndex("totalTime")));

				// Same rule as the other flags: a stored 1 means purchased, anything else not
				// purchased.
				int purchase_status = cursor
						.getInt(cursor
								.getColumnIndex("purchaseStatus"));
				if (purchase_status == 1) {
					object.setPurchaseStatus(true);
				} else {
					object.setPurchaseStatus(false);
				}

				object.setGuideName(cursor.getString(cursor
						.getColumnIndex("guideName")));

				object.setGuideDescription(cursor.getString(cursor
						.getColumnIndex("guideDescription")));

				object.setGuideArtworkUrl(cursor.getString(cursor
						.getColumnIndex("guideArtworkUrl")));

				object.setGuideVideoUrl(cursor.getString(cursor
						.getColumnIndex("guideVideoUrl")));

				object.setRelease_date(cursor.getString(cursor
						.getColumnIndex("releaseDate")));

				object.setCreated_at(cursor.getString(cursor
						.getColumnIndex("createdAt")));

				object.setUpdated_at(cursor.getString(cursor
						.getColumnIndex("updatedAt")));

			}
		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG, "Exception in getEssentialRoutineTableRowDetail()"
						+ e);
			}

		} finally {

			db.endTransaction();

			cursor.close();

		}
		return object;

	}
	
	/**
	 * Reverse lookup: returns the identifier of a class that uses this playlistId, or 0 when none
	 * matches or the read fails. The query sets no order, so if several classes share the
	 * playlist, which one is returned is not fixed here.
	 */
	public int getClassIdFromClassTable(int playListId) {
		SQLiteDatabase db = DataBaseHelper.getInstance()
				.getReadableDatabase();
		int classId = 0;
		Cursor cursor = db.rawQuery(SELECT_ESSENTIAL_CLASSES_TABLE_DETAILS
						+ " where playlistId = '"
						+ String.valueOf(playListId) + "'", null);
		try {
			db.beginTransaction();
			if (cursor.getCount() > 0) {
				while (cursor.moveToFirst()) {

					// identifier is read as an int here, while getSingleClass and
					// getAllClassesFromDb read it as a string.
					classId = cursor.getInt(cursor
							.getColumnIndex("identifier"));
					break;
				}
			}

		} catch (Exception e) {
			if (IOMLog.IS_ERROR_ENABLED) {
				Log.e(TAG,
						"Exception in getClassIdFromClassTable(PlayListId)"
								+ e);
			}
		} finally {
			db.endTransaction();
			cursor.close();
		}

		return classId;
	}

}
