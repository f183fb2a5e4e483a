/*
 * Stores playlist records in the EssentialPlaylist table, mapping rows to PlaylistModel with name,
 * mode, complete, userCreated, createdAt, updatedAt and a playListDownloaded flag held as an int.
 * As with the exercise table, each call takes its database from the shared DataBaseHelper, and
 * exceptions caught in its try blocks are logged rather than thrown. Besides whole-row insert,
 * partial update and reads, separate methods read and set the downloaded flag, and rewrite only
 * the mode column of one row. The downloaded flag is written as 1 or 0 by
 * updateEssentialPlaylistDownloadedStatus and read back as an int by getPlayListDownLoadedStatus
 * and getSinglePlaylist.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.brirarix.database.EssentialPlaylistTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.PlaylistModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * One lazily created instance is shared through getInstance; apart from that reference it holds
 * only constant query strings.
 */
public class EssentialPlaylistDao implements EssentialPlaylistTable{


    private static final String TAG = EssentialPlaylistDao.class.getName();
    /**
     * Base select-all query; the leading space lets callers append " where identifier = '5'"
     * directly.
     */
    private String SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS =  new StringBuffer()
            .append(" select *").append(" from ").append("EssentialPlaylist").toString();
    private String SELECT_ESSENTIAL_PLAYLIST_IDENTIFIERS =  new StringBuffer()
            .append(" select identifier").append(" from ")
            .append("EssentialPlaylist").toString();
    private String SELECT_ROWS_COUNT =  new StringBuffer()
            .append(" select count(*)").append(" from ").append("EssentialPlaylist")
            .toString();



    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static EssentialPlaylistDao essentialPlaylistDao;

    /**
     * Method to create new instance of the singleton class and return
     * the same instance
     *
     * @return
     */
    public static EssentialPlaylistDao getInstance() {
        // Only the first call constructs the object; later calls return the same instance.
        if (essentialPlaylistDao == null) {
            essentialPlaylistDao = new EssentialPlaylistDao();
        }
        return essentialPlaylistDao;
    }

    /**
     * A null where clause removes every playlist row inside one transaction, so either all rows go
     * or, on an exception, none do.
     */
    public void deleteEssentialPlaylistRows(){
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete("EssentialPlaylist", null,
                    null);
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialPlaylist table delete");
        } finally {
            database.endTransaction();
        }
    }

    public void deleteEssentialPlayListWithId(int playlistId){
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete("EssentialTracks", "identifier= ?",
                    new String[]{String.valueOf(playlistId)});
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "PLAYLIST ROW DELETED SUCCESSFULLY");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialPlaylist table delete");
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Only non-null model fields are put, so fields left null keep their stored values; the row is
     * chosen by matching id against the identifier column, which is never rewritten.
     */
    public void updateSingleEssentialPlaylistRow(int id,PlaylistModel playlistModel) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            ContentValues updateContentValues = new ContentValues();
            if (UtilValidate.isNotNull(playlistModel.getName())) {
                updateContentValues.put("name", playlistModel.getName());
            }
            if (UtilValidate.isNotNull(playlistModel.getMode())) {
                updateContentValues.put("mode", playlistModel.getMode());
            }
            if (UtilValidate.isNotNull(playlistModel.getComplete())) {
                updateContentValues.put("complete", playlistModel.getComplete());
            }
            if (UtilValidate.isNotNull(playlistModel.getUserCreated())) {
                updateContentValues.put("userCreated", playlistModel.getUserCreated());
            }
            if (UtilValidate.isNotNull(playlistModel.getCreatedAt())) {
                updateContentValues.put("createdAt", playlistModel.getCreatedAt());
            }
            if (UtilValidate.isNotNull(playlistModel.getUpdatedAt())) {
                updateContentValues.put("updatedAt", playlistModel.getUpdatedAt());
            }
            if (UtilValidate.isNotNull(playlistModel.getPlayListDownloaded())) {
                updateContentValues.put("playListDownloaded", playlistModel.getPlayListDownloaded());
            }
            // Runs outside an explicit transaction and commits by itself; an empty set of values
            // makes SQLiteDatabase.update throw, and the catch logs it.
            database.update("EssentialPlaylist", updateContentValues, "identifier= ?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "Exception while updating Playlist table  row", e);
        }
    }

    /**
     * Method for inserting row to essential playlist table
     *
     * @param playlistModel
     */
    public void insertSingleEssentialPlaylist(PlaylistModel playlistModel) {
        // Every non-null model field, including identifier and playListDownloaded, becomes a
        // column value; columns left out take their table defaults.
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues playlistValues = new ContentValues();
            if (UtilValidate.isNotNull(playlistModel.getIdentifier())) {
                playlistValues.put("identifier", playlistModel.getIdentifier());
            }
            if (UtilValidate.isNotNull(playlistModel.getName())) {
                playlistValues.put("name", playlistModel.getName());
            }
            if (UtilValidate.isNotNull(playlistModel.getMode())) {
                playlistValues.put("mode", playlistModel.getMode());
            }
            if (UtilValidate.isNotNull(playlistModel.getComplete())) {
                playlistValues.put("complete", playlistModel.getComplete());
            }
            if (UtilValidate.isNotNull(playlistModel.getUserCreated())) {
                playlistValues.put("userCreated", playlistModel.getUserCreated());
            }
            if (UtilValidate.isNotNull(playlistModel.getCreatedAt())) {
                playlistValues.put("createdAt", playlistModel.getCreatedAt());
            }
            if (UtilValidate.isNotNull(playlistModel.getUpdatedAt())) {
                playlistValues.put("updatedAt", playlistModel.getUpdatedAt());
            }

            if (UtilValidate.isNotNull(playlistModel.getPlayListDownloaded())) {
                playlistValues.put("playListDownloaded", playlistModel.getPlayListDownloaded());
            }
            // The transaction is marked successful only after insert returns; the finally block
            // ends it either way.
            db.insert("EssentialPlaylist", null, playlistValues);
            db.setTransactionSuccessful();
        } catch (Exception exc) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to EssentialPlaylist Table", exc);
            }
        } finally {
            db.endTransaction();
        }
    }



    /**
     * Method for getting all playlists from db
     *
     * @return playlistModelList
     */
    public List<PlaylistModel> getAllPlaylistFromDb() {
        // Returns one model per row in cursor order, or an empty list for an empty table. Seven
        // columns are copied per row; playListDownloaded is read by getSinglePlaylist and
        // getPlayListDownLoadedStatus.
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        PlaylistModel playlistModel;
        List<PlaylistModel> playlistModelList = new ArrayList<>();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS, null);
        try {
            database.beginTransaction();
            // moveToFirst is false for an empty table, so the do-while body never runs on a cursor
            // without rows.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    playlistModel =new PlaylistModel();
                    playlistModel.setIdentifier(cursor.getInt(cursor.getColumnIndex("identifier")));
                    playlistModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    playlistModel.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                    playlistModel.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
                    playlistModel.setUserCreated(cursor.getInt(cursor.getColumnIndex("userCreated")));
                    playlistModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("createdAt")));
                    playlistModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updatedAt")));
                    playlistModelList.add(playlistModel);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllPlaylistFromDb", e);
        } finally {
            // After a logged exception the models gathered so far are still returned.
            database.endTransaction();
            cursor.close();
        }
        return playlistModelList;
    }

    /**
     * Looks the row up by identifier and maps all eight columns, including playListDownloaded.
     * When no row matches, it returns the fresh default model instead of null.
     */
    public PlaylistModel getSinglePlaylist(int id) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        PlaylistModel playlistModel = new PlaylistModel();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS+" where identifier = '"+String.valueOf(id)+"'", null);
        try {
            database.beginTransaction();
            if (cursor.moveToFirst()) {
                playlistModel.setIdentifier(cursor.getInt(cursor.getColumnIndex("identifier")));
                playlistModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                playlistModel.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                playlistModel.setComplete(cursor.getInt(cursor.getColumnIndex("complete")));
                playlistModel.setUserCreated(cursor.getInt(cursor.getColumnIndex("userCreated")));
                playlistModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("createdAt")));
                playlistModel.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updatedAt")));
                playlistModel.setPlayListDownloaded(cursor.getInt(cursor.getColumnIndex("playListDownloaded")));
            }
        } catch (Exception exc) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG,"Exception in getEssentialPlaylistTableRowDetail()" + exc);
            }
        } finally {
            database.endTransaction();
            cursor.close();
        }
        return playlistModel;
    }



    /**
     * Runs the select-all query but reads only the identifier column, returning the ids in cursor
     * order; an empty table gives an empty list.
     */
    public List<Integer> getAllPlayListIds(){
        List<Integer> playlistIds = new ArrayList<Integer>();
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor res =  database.rawQuery(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS, null );
        res.moveToFirst();
        while(!res.isAfterLast()){
            playlistIds.add(res.getInt(res.getColumnIndex("identifier")));
            res.moveToNext();
        }
        res.close();
        return playlistIds;
    }


    /**
     * Returns 0 when no row has this identifier. The loop keeps the value from the last matching
     * row, so a stored 1 yields 1.
     */
    public int getPlayListDownLoadedStatus(int id) {
      int playListDownLoaded =0;
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS+" where identifier = '"+String.valueOf(id)+"'", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            playListDownLoaded=cursor.getInt(cursor.getColumnIndex("playListDownloaded"));
            cursor.moveToNext();
        }
        cursor.close();
        return playListDownLoaded;
    }

    /**
     * Method used for update the Playlist Downloaded Status In Database
     */
    public void updateEssentialPlaylistDownloadedStatus(int identifier, boolean isDownloaded) {
        // Sets only the downloaded flag of the row whose identifier matches, inside its own
        // transaction; other columns are untouched.
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        String whereCondition = "identifier = ?";
        try {
            database.beginTransaction();
            ContentValues updateContentValues = new ContentValues();
            // The boolean is stored as an int, so true becomes 1 and false 0, the values
            // getPlayListDownLoadedStatus returns.
            updateContentValues.put("playListDownloaded",isDownloaded ? 1:0);
            database.update("EssentialPlaylist", updateContentValues, whereCondition, new String[] {String.valueOf(identifier)});
            database.setTransactionSuccessful();
            Log.d(TAG, "Updated Playlist Downloaded Status row");
        } catch (Exception exc) {
            Log.e(TAG, "Exception while updating Playlist Downloaded Status row", exc);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Method used for update the single Playlist mode In Database
     */
    public void updateSingleEssentialPlaylistMode(int identifier,PlaylistModel playlistModel) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            // identifier is an int, so concatenating it can only add digits and a sign; 42 gives
            // "WHERE identifier = 42".
            String updateQuery ="UPDATE EssentialPlaylist SET mode = ? WHERE identifier = "+identifier;
            database.beginTransaction();
            SQLiteStatement updateMode = database.compileStatement(updateQuery);
            // Mode is bound as a parameter so quotes in it cannot alter the statement
            updateMode.bindString(1, String.valueOf(playlistModel.getMode()));
                // String.valueOf turns a null mode into the text "null", which is what gets bound
                // and stored.
                updateMode.execute();
                updateMode.close();
            database.setTransactionSuccessful();
            Log.d(TAG, "Updated Playlist Mode row");
        } catch (Exception exc) {
            Log.e(TAG, "Exception while updating Playlist Downloaded Status row", exc);
        } finally {
            database.endTransaction();
        }
    }
}
