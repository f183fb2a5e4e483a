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
 * Data access for the EssentialPlaylist table, with one method that deletes from EssentialTracks.
 * Errors are logged and swallowed, so callers get an empty list, a blank model or 0 instead of an
 * exception.
 */
public class EssentialPlaylistDao implements EssentialPlaylistTable{


    private static final String TAG = EssentialPlaylistDao.class.getName();
    /**
     * Each query string starts with a space. Appended where clauses must begin with a space too.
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
     * The shared instance. It is created on the first getInstance call and reused afterwards.
     */
    private static EssentialPlaylistDao essentialPlaylistDao;

    /**
     * Method to create new instance of the singleton class and return
     * the same instance
     *
     * @return
     */
    public static EssentialPlaylistDao getInstance() {
        if (essentialPlaylistDao == null) {
            essentialPlaylistDao = new EssentialPlaylistDao();
        }
        return essentialPlaylistDao;
    }

    /**
     * Deletes every EssentialPlaylist row. If the delete throws, the transaction is not marked
     * successful and is rolled back.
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

    /**
     * Deletes the EssentialTracks rows whose identifier equals playlistId. The EssentialPlaylist
     * table is not touched here.
     */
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
     * Only non-null fields are written, so null fields keep their stored values. If every field is
     * null, the values are empty and update throws IllegalArgumentException, which the catch logs.
     * The statement runs without an explicit transaction.
     */
    public void updateSingleEssentialPlaylistRow(int id,PlaylistModel playlistModel) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            ContentValues updateContenValues = new ContentValues();
            if (UtilValidate.isNotNull(playlistModel.getName())) {
                updateContenValues.put("name", playlistModel.getName());
            }
            if (UtilValidate.isNotNull(playlistModel.getMode())) {
                updateContenValues.put("mode", playlistModel.getMode());
            }
            if (UtilValidate.isNotNull(playlistModel.getComplete())) {
                updateContenValues.put("complete", playlistModel.getComplete());
            }
            if (UtilValidate.isNotNull(playlistModel.getUserCreated())) {
                updateContenValues.put("userCreated", playlistModel.getUserCreated());
            }
            if (UtilValidate.isNotNull(playlistModel.getCreatedAt())) {
                updateContenValues.put("createdAt", playlistModel.getCreatedAt());
            }
            if (UtilValidate.isNotNull(playlistModel.getUpdatedAt())) {
                updateContenValues.put("updatedAt", playlistModel.getUpdatedAt());
            }
            if (UtilValidate.isNotNull(playlistModel.getPlayListDownloaded())) {
                updateContenValues.put("playListDownloaded", playlistModel.getPlayListDownloaded());
            }
            database.update("EssentialPlaylist", updateContenValues, "identifier= ?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "Exception while updating Playlist table  row", e);
        }
    }

    /**
     * Method for inserting row to essential playlist table
     *
     * @param routine
     */
    public void insertSingleEssentialPlaylist(PlaylistModel routine) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues routineValues = new ContentValues();
            if (UtilValidate.isNotNull(routine.getIdentifier())) {
                routineValues.put("identifier", routine.getIdentifier());
            }
            if (UtilValidate.isNotNull(routine.getName())) {
                routineValues.put("name", routine.getName());
            }
            if (UtilValidate.isNotNull(routine.getMode())) {
                routineValues.put("mode", routine.getMode());
            }
            if (UtilValidate.isNotNull(routine.getComplete())) {
                routineValues.put("complete", routine.getComplete());
            }
            if (UtilValidate.isNotNull(routine.getUserCreated())) {
                routineValues.put("userCreated", routine.getUserCreated());
            }
            if (UtilValidate.isNotNull(routine.getCreatedAt())) {
                routineValues.put("createdAt", routine.getCreatedAt());
            }
            if (UtilValidate.isNotNull(routine.getUpdatedAt())) {
                routineValues.put("updatedAt", routine.getUpdatedAt());
            }

            if (UtilValidate.isNotNull(routine.getPlayListDownloaded())) {
                routineValues.put("playListDownloaded", routine.getPlayListDownloaded());
            }
            // insert signals failure by returning -1 rather than throwing, so the catch does not
            // see it.
            db.insert("EssentialPlaylist", null, routineValues);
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
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        PlaylistModel playlistModel;
        List<PlaylistModel> playlistModelList = new ArrayList<>();
        StringBuffer sqlQuery = new StringBuffer(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS);
        Cursor rawQuery = database.rawQuery(sqlQuery.toString(), null);
        try {
            database.beginTransaction();
            if (rawQuery != null && rawQuery.moveToFirst()) {
                do {
                    playlistModel =new PlaylistModel();
                    playlistModel.setIdentifier(rawQuery.getInt(rawQuery.getColumnIndex("identifier")));
                    playlistModel.setName(rawQuery.getString(rawQuery.getColumnIndex("name")));
                    playlistModel.setMode(rawQuery.getString(rawQuery.getColumnIndex("mode")));
                    playlistModel.setComplete(rawQuery.getInt(rawQuery.getColumnIndex("complete")));
                    playlistModel.setUserCreated(rawQuery.getInt(rawQuery.getColumnIndex("userCreated")));
                    playlistModel.setCreatedAt(rawQuery.getString(rawQuery.getColumnIndex("createdAt")));
                    playlistModel.setUpdatedAt(rawQuery.getString(rawQuery.getColumnIndex("updatedAt")));
                    playlistModelList.add(playlistModel);
                } while (rawQuery.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllPlaylistFromDb", e);
        } finally {
            database.endTransaction();
            rawQuery.close();
        }
        return playlistModelList;
    }

    /**
     * Returns the row whose identifier equals id. If none exists, it returns a PlaylistModel with
     * no fields set, never null. The transaction only wraps a read, so ending it unmarked discards
     * nothing.
     */
    public PlaylistModel getSinglePlaylist(int id) {
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        PlaylistModel playlistModel = new PlaylistModel();
        StringBuffer sqlQuery = new StringBuffer(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS+" where identifier = '"+String.valueOf(id)+"'");
        Cursor cursor = database.rawQuery(sqlQuery.toString(), null);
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
     * Selects all columns but reads only identifier. An empty table gives an empty list, because
     * isAfterLast is true on an empty cursor.
     */
    public List<Integer> getAllPlayListIds(){
        List<Integer> array_list = new ArrayList<Integer>();
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        StringBuffer sqlQuery = new StringBuffer(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS);
        Cursor res =  database.rawQuery(sqlQuery.toString(), null );
        res.moveToFirst();
        while(!res.isAfterLast()){
            array_list.add(res.getInt(res.getColumnIndex("identifier")));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }


    /**
     * Returns 0 when no row has this identifier. If several rows match, the last one read wins. A
     * row with id 12 storing 1 returns 1.
     */
    public int getPlayListDownLoadedStatus(int id) {
      int playListDownLoaded =0;
        SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
        StringBuffer sqlQuery = new StringBuffer(SELECT_ESSENTIAL_PLAYLIST_TABLE_DETAILS+" where identifier = '"+String.valueOf(id)+"'" );
        Cursor cursor = database.rawQuery(sqlQuery.toString(), null);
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
        SQLiteDatabase database = DataBaseHelper.getInstance().getWritableDatabase();
        String whereCondition = "identifier = ?";
        try {
            database.beginTransaction();
            ContentValues updateContenValues = new ContentValues();
            updateContenValues.put("playListDownloaded",isDownloaded ? 1:0);
            // Zero matching rows leaves the table unchanged and raises no error.
            database.update("EssentialPlaylist", updateContenValues, whereCondition, new String[] {String.valueOf(identifier)});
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
            // identifier is an int, so only digits and an optional minus sign are concatenated.
            // For 4 the statement ends "WHERE identifier = 4".
            String updateQuery ="UPDATE EssentialPlaylist SET mode = ? WHERE identifier = "+identifier;
            database.beginTransaction();
            SQLiteStatement updateMode = database.compileStatement(updateQuery);
            // Mode is bound as a parameter so quotes in it cannot alter the statement
            updateMode.bindString(1, String.valueOf(playlistModel.getMode()));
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
