/*
 * Reads and writes the EssentialTracks table through the shared DataBaseHelper database, using one
 * lazily created instance from getInstance. Writes turn a TrackModel into column values through
 * getContentValues, and reads turn each cursor row back into a TrackModel through getTrackModel,
 * so the two must use the same column names. The downloaded flag is stored as 1 or 0: inserts
 * start it at 0, the set...Status methods change it through updateDownloadStatus, and the
 * downloaded-track queries select rows where it is 1, joined with EssentialClasses for class name
 * and artwork. Most methods catch and log exceptions raised inside their try block and return what
 * they had gathered by then.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brirarix.database.EssentialTracksTable;
import com.brirarix.database.UserPlayListTracksTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

public class EssentialTrackDao implements EssentialTracksTable {
    private static final String TAG = EssentialTrackDao.class.getName();
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static EssentialTrackDao essentialTrackDao;
    /**
     * Base query shared by getAllTracksFromDb, getAllTracksWithIds and getSingleTrack; the latter
     * two append a where clause straight after the table name, so the text must end with the table
     * name and no clause.
     */
    private static String SELECT_ESSENTIAL_TRACK_TABLE_DETAILS = new StringBuffer(" select *")
            .append(" from ")
            .append("EssentialTracks")
            .toString();

    public static EssentialTrackDao getInstance() {
        if (essentialTrackDao == null) {
            essentialTrackDao = new EssentialTrackDao();
        }
        return essentialTrackDao;
    }

    /**
     * Runs the delete inside a transaction, so an exception ends the transaction without marking
     * it successful and no rows are removed.
     */
    public void deleteEssentialTrackRows() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            // A null where clause makes SQLiteDatabase.delete remove every row in the table.
            db.delete("EssentialTracks", null, null);
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialTracks table delete");
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            db.endTransaction();
        }
    }

    /**
     * Removes only rows whose identifier equals trackId; if none match, the table is unchanged and
     * nothing is reported.
     */
    public void deleteEssentialTracksWithId(int trackId) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("EssentialTracks", "identifier= ?", new String[]{String.valueOf(trackId)});
            if (IOMLog.IS_DEBUG_ENABLED) {
                Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialTracks table delete");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Because getContentValues leaves out the string fields that are null, those columns keep
     * their stored values; downloaded is never in the values, so an update keeps the current
     * download flag.
     */
    public void updateSingleEssentialTracksRow(int identifier, TrackModel trackModel) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            ContentValues values = getContentValues(trackModel);
            db.update("EssentialTracks", values, "identifier= ?", new String[]{String.valueOf(identifier)});
        } catch (Exception e) {
            Log.e(TAG, "Exception while updating Track table  row", e);
        }
    }

    public void insertSingleEssentialTracks(TrackModel trackModel) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = getContentValues(trackModel);
            // Every newly inserted track starts as not downloaded, whatever the TrackModel holds;
            // the set...Status methods change it later.
            values.put("downloaded", 0);
            db.insert("EssentialTracks", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to EssentialTracks Table", e);
            }
        } finally {
            db.endTransaction();
        }
    }

    @NonNull
    private ContentValues getContentValues(TrackModel trackModel) {
        ContentValues values = new ContentValues();
        values.put("identifier", trackModel.getIdentifier());

        if (UtilValidate.isNotNull(trackModel.getTitle())) {
            values.put("title", trackModel.getTitle());
        }

        if (UtilValidate.isNotNull(trackModel.getArtist())) {
            values.put("artist", trackModel.getArtist());
        }

        if (UtilValidate.isNotNull(trackModel.getAlbum())) {
            values.put("album", trackModel.getAlbum());
        }

        values.put("time", trackModel.getTime());
        values.put("bpm", trackModel.getBpm());
        values.put("playCount", trackModel.getPlayCount());
        values.put("likesCount", trackModel.getLikesCount());

        if (UtilValidate.isNotNull(trackModel.getGenre())) {
            values.put("genre", trackModel.getGenre());
        }

        if (UtilValidate.isNotNull(trackModel.getCategory())) {
            values.put("category", trackModel.getCategory());
        }

        if (UtilValidate.isNotNull(trackModel.getFileSizeInBytes())) {
            values.put("fileSizeInBytes", trackModel.getFileSizeInBytes());
        }

        if (UtilValidate.isNotNull(trackModel.getAudioUrl())) {
            values.put("audioUrl", trackModel.getAudioUrl());
        }

        if (UtilValidate.isNotNull(trackModel.getAudioFileName())) {
            values.put("audioFileName", trackModel.getAudioFileName());
        }

        values.put("programId", trackModel.getProgramId());
        values.put("classId", trackModel.getClassId());
        return values;
    }

    /**
     * Returns every row of the table as TrackModels, in no guaranteed order, and an empty list
     * when the table is empty.
     */
    public List<TrackModel> getAllTracksFromDb() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<TrackModel> trackModelList = new ArrayList<>();
        // The query runs before the try block, so an exception from rawQuery reaches the caller
        // instead of being logged.
        Cursor cursor = db.rawQuery(SELECT_ESSENTIAL_TRACK_TABLE_DETAILS, null);
        try {
            db.beginTransaction();
            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackModelList.add(getTrackModel(cursor));
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllTrackFromDb", e);
        } finally {
            // The transaction is ended before the cursor is closed; both run even when reading a
            // row fails.
            db.endTransaction();
            cursor.close();
        }

        return trackModelList;
    }

    @NonNull
    private TrackModel getTrackModel(Cursor cursor) {
        TrackModel trackModel = new TrackModel();
        trackModel.setIdentifier(cursor.getInt(cursor.getColumnIndex("identifier")));
        trackModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        trackModel.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        trackModel.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
        trackModel.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        trackModel.setBpm(cursor.getInt(cursor.getColumnIndex("bpm")));
        trackModel.setPlayCount(cursor.getInt(cursor.getColumnIndex("playCount")));
        trackModel.setLikesCount(cursor.getInt(cursor.getColumnIndex("likesCount")));
        trackModel.setGenre(cursor.getString(cursor.getColumnIndex("genre")));
        trackModel.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        trackModel.setFileSizeInBytes(cursor.getString(cursor.getColumnIndex("fileSizeInBytes")));
        trackModel.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
        trackModel.setAudioFileName(cursor.getString(cursor.getColumnIndex("audioFileName")));
        trackModel.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
        trackModel.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
        trackModel.setClassId(cursor.getInt(cursor.getColumnIndex("classId")));
        return trackModel;
    }

    /**
     * Returns downloaded tracks of the playlist's program that are not yet in that playlist, each
     * carrying its class name and class artwork URL from the joined EssentialClasses row.
     */
    public List<TrackModel> getNewDownloadedTracksForPlaylist(UserPlayListModel userPlayListModel) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<TrackModel> tracks = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder("");
        // The inner join drops any track whose classId has no matching EssentialClasses row, so
        // such tracks never appear even when downloaded.
        queryBuilder.append("SELECT t.*, c.")
                .append("artworkUrl").append(", c.")
                .append("name")
                .append(" FROM ").append("EssentialTracks")
                .append(" t INNER JOIN ").append("EssentialClasses")
                .append(" c on t.").append("classId")
                .append(" = c.").append("identifier")
                .append(" where ").append("downloaded")
                .append(" = 1 ").append(" AND t.").append("programId")
                .append(" = ").append(" ? ")
                .append(" AND t.").append("identifier")
                .append(" NOT IN ( ").append(UserPlayListTracksTable.SELECT_TRACK_IDS_FOR_PLAYLIST_ID_QUERY).append(")");

        // Arguments bind to placeholders in text order: the first fills t.programId = ?, the
        // second the placeholder inside the appended playlist subquery.
        Cursor cursor = db.rawQuery(queryBuilder.toString(), new String[]{
                String.valueOf(userPlayListModel.getProgramId()),
                String.valueOf(userPlayListModel.getIdentifier())
        });

        try {
            db.beginTransaction();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TrackModel trackModel = getTrackModel(cursor);
                    // name and artworkUrl come from the joined class row, so they are read here
                    // rather than in getTrackModel.
                    trackModel.setClassName(cursor.getString(cursor.getColumnIndex("name")));
                    trackModel.setClassCoverUrl(cursor.getString(cursor.getColumnIndex("artworkUrl")));
                    tracks.add(trackModel);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllTrackFromDb", e);
        } finally {
            db.endTransaction();
            cursor.close();
        }
        return tracks;
    }

    /**
     * mTrackIds is placed unchanged between the parentheses, so it must already be a
     * comma-separated id list; for example "3,7,12" gives " select * from EssentialTracks where
     * identifier IN (3,7,12)". Rows come back in table order, not in the order of the list.
     */
    public List<TrackModel> getAllTracksWithIds(String mTrackIds) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<TrackModel> trackModelList = new ArrayList<>();
        String mQuery = new StringBuilder(SELECT_ESSENTIAL_TRACK_TABLE_DETAILS)
                .append(" where ")
                .append("identifier")
                .append(" IN ")
                .append("(")
                .append(mTrackIds)
                .append(")")
                .toString();
        Cursor cursor = db.rawQuery(mQuery, null);
        try {
            db.beginTransaction();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackModelList.add(getTrackModel(cursor));
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllTrackWithIdsFromDb", e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
            cursor.close();
        }
        return trackModelList;
    }

    /**
     * Returns a new empty TrackModel rather than null when no row matches trackId, and uses only
     * the first row if several match.
     */
    public TrackModel getSingleTrack(int trackId) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        TrackModel trackModel = new TrackModel();
        Cursor cursor = db.rawQuery(SELECT_ESSENTIAL_TRACK_TABLE_DETAILS + " where identifier = ?", new String[]{String.valueOf(trackId)});
        try {
            db.beginTransaction();
            if (cursor.moveToFirst()) {
                trackModel = getTrackModel(cursor);
            }
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception in getEssentialTrackTableRowDetail()" + e);
            }
        } finally {
            db.endTransaction();
            cursor.close();
        }

        return trackModel;
    }

    /**
     * Returns tracks of classId that appear in at least one user playlist; the distinct subquery
     * keeps a track that is in several playlists from being returned more than once.
     */
    public List<TrackModel> getAllTracksFromUserPlaylistFromClass(int classId) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<TrackModel> trackModelList = new ArrayList<>();
        String mQuery = new StringBuilder("SELECT tracks.* from ")
                .append("EssentialTracks")
                .append(" tracks")
                .append(" inner join ")
                .append("(select distinct ")
                .append("trackId")
                .append(" from ")
                .append("UserPlaylistTrack")
                .append(") userPlaylistTracks on tracks.")
                .append("identifier")
                .append(" = userPlaylistTracks.")
                .append("trackId")
                .append(" where ")
                .append("classId").append(" = ? ")
                .toString();
        Cursor cursor = db.rawQuery(mQuery, new String[]{String.valueOf(classId)});
        try {
            db.beginTransaction();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackModelList.add(getTrackModel(cursor));
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllTrackWithIdsFromDb", e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
            cursor.close();
        }
        return trackModelList;
    }

    /**
     * Returns the number of rows changed: 1 when a track with trackId exists, 0 when none does.
     */
    public int setTrackDownloadStatus(int trackId, boolean status) {
        String whereClause = new StringBuilder("identifier")
                .append(" = ?")
                .toString();
        return updateDownloadStatus(status, whereClause, String.valueOf(trackId));
    }

    /**
     * Sets the flag on every track of the class and returns how many were changed.
     */
    public int setDownloadStatusOfTracksInClass(int classId, boolean status) {
        String whereClause = new StringBuilder("classId")
                .append(" = ?")
                .toString();
        return updateDownloadStatus(status, whereClause, String.valueOf(classId));
    }

    /**
     * Leaves out tracks referenced by any playlist row; for example class 5 with tracks 1, 2 and
     * 3, where only track 2 is in a playlist, updates tracks 1 and 3 and returns 2.
     */
    public int setDownloadStatusOfTracksInClassButNotInUserPlaylist(int classId, boolean status) {
        String whereClause = new StringBuilder("classId")
                .append(" = ?")
                .append(" AND ")
                .append("identifier")
                .append(" NOT IN ")
                .append("(SELECT ")
                .append("trackId")
                .append(" FROM ")
                .append("UserPlaylistTrack")
                .append(") ")
                .toString();
        return updateDownloadStatus(status, whereClause, String.valueOf(classId));
    }

    /**
     * Has no catch, so an exception from opening the database or from the update reaches the
     * caller after the transaction is rolled back.
     */
    private int updateDownloadStatus(boolean status, String whereClause, String... whereClauseParam) {
        SQLiteDatabase db = null;
        int affectedRows;
        try {
            db = DataBaseHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            ContentValues downloadStatusContentValues = getDownloadStatusContentValues(status);
            affectedRows = db.update("EssentialTracks", downloadStatusContentValues, whereClause, whereClauseParam);
            db.setTransactionSuccessful();
        } finally {
            // db stays null if getWritableDatabase throws, and endTransaction is only valid while
            // a transaction is open, hence both checks.
            if(db != null && db.inTransaction()){
                db.endTransaction();
            }
        }

        return affectedRows;
    }

    /**
     * Stores true as 1 and false as 0, matching the downloaded = 1 filters in the read queries.
     */
    private ContentValues getDownloadStatusContentValues(boolean status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("downloaded", status ? 1 : 0);
        return contentValues;
    }

    /**
     * Same join and mapping as getNewDownloadedTracksForPlaylist, but returns downloaded tracks of
     * every program and playlist.
     */
    public List<TrackModel> getDownloadedTracks() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        List<TrackModel> tracks = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder("");
        queryBuilder.append("SELECT t.*, c.")
                .append("artworkUrl").append(", c.")
                .append("name")
                .append(" FROM ").append("EssentialTracks")
                .append(" t INNER JOIN ").append("EssentialClasses")
                .append(" c on t.").append("classId")
                .append(" = c.").append("identifier")
                .append(" where ").append("downloaded")
                .append(" = 1 ");

        Cursor cursor = db.rawQuery(queryBuilder.toString(), null);

        try {
            db.beginTransaction();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TrackModel trackModel = getTrackModel(cursor);
                    trackModel.setClassName(cursor.getString(cursor.getColumnIndex("name")));
                    trackModel.setClassCoverUrl(cursor.getString(cursor.getColumnIndex("artworkUrl")));
                    tracks.add(trackModel);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllTrackFromDb", e);
        } finally {
            db.endTransaction();
            cursor.close();
        }
        return tracks;
    }
}
