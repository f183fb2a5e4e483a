/*
 * Stores user-built playlists in UserPlaylist and their tracks in UserPlaylistTrack, where the
 * position column keeps the playlist order. Reads join each playlist to the Program table for its
 * name, then run one extra query per playlist to load its tracks. The public writers open a
 * transaction on DataBaseHelper's shared database. The private helpers take that database as an
 * argument, so their work joins the caller's transaction and commits or rolls back with it.
 * Exceptions are logged and swallowed, so callers get a model or list back even after a failure.
 */
package com.brirarix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brirarix.database.UserPlayListTable;
import com.brirarix.database.UserPlayListTracksTable;
import com.brirarix.helper.DataBaseHelper;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylistDao implements UserPlayListTable {
    private static final String TAG = UserPlaylistDao.class.getName();
    /**
     * Alias for the joined program name. The select query and getUserPlayList must use the same
     * string, or the column lookup fails.
     */
    private static final String PROGRAM_NAME = "programName";
    private static UserPlaylistDao mUserPlaylistDao;
    /**
     * The left join keeps playlists that have no matching program, and programName is null for
     * them. Because the subquery is distinct on the pair (programId, name), a programId with two
     * different names returns its playlist twice.
     */
    private String SELECT_USER_PLAYLIST_TABLE_DETAILS = new StringBuffer(" select ul.*, p.")
            .append("name").append(" as ").append(PROGRAM_NAME)
            .append(" from ").append("UserPlaylist")
            .append(" ul")
            .append(" left join (select distinct ").append("programId").append(", ")
            .append("name")
            .append(" from ").append("Program").append(") p on ul.")
            .append("programId").append(" = p.").append("programId")
            .toString();


    public UserPlaylistDao() {

    }

    public static UserPlaylistDao getInstance() {
        if (mUserPlaylistDao == null) {
            mUserPlaylistDao = new UserPlaylistDao();
        }
        return mUserPlaylistDao;
    }

    /**
     * Empties both tables in one transaction, so track rows are never left without their
     * playlists.
     */
    public void deleteUserPlaylistRows() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("UserPlaylist", null, null);
            db.delete("UserPlaylistTrack", null, null);
            if (IOMLog.IS_DEBUG_ENABLED) Log.d(TAG, "ROW DELETED SUCCESSFULLY");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialPlaylist table delete");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the playlist row and its track rows together. If either delete throws, neither is
     * kept.
     */
    public void deleteUserPlayListWithId(long userPlaylistId) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("UserPlaylist", "identifier= ?", new String[]{String.valueOf(userPlaylistId)});
            deleteTracks(userPlaylistId, db);
            if (IOMLog.IS_DEBUG_ENABLED) Log.d(TAG, "PLAYLIST ROW DELETED SUCCESSFULLY");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error in EssentialPlaylist table delete");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the name only when it is non-null, and always writes time. programId is never changed
     * here. When tracksReordered is true, the model's track list is rewritten in the same
     * transaction, so that list must not be null.
     */
    public void updateSingleUserPlaylistRow(UserPlayListModel mPlaylist, boolean tracksReordered) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            final ContentValues values = new ContentValues();
            if (UtilValidate.isNotNull(mPlaylist.getName())) {
                values.put("name", mPlaylist.getName());
            }
            values.put("time", mPlaylist.getTime());
            db.update("UserPlaylist", values, "identifier= ?", new String[]{String.valueOf(mPlaylist.getIdentifier())});
            if (tracksReordered) {
                reorderTracks(mPlaylist.getTracks(), mPlaylist.getIdentifier(), db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while updating Playlist table  row", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes all track rows for the playlist and inserts them again, numbered by list order from
     * 1. For example, [t7, t3] becomes (t7, 1) and (t3, 2), and any position stored in the models
     * is ignored. An empty list leaves the playlist with no tracks.
     */
    private void reorderTracks(List<TrackModel> list, long userPlaylistId, SQLiteDatabase db) {
        deleteTracks(userPlaylistId, db);
        for (int i = 0; i < list.size(); i++) {
            TrackModel track = list.get(i);
            ContentValues trackValues = new ContentValues();
            trackValues.put("trackId", track.getIdentifier());
            trackValues.put("userPlaylistId", userPlaylistId);
            trackValues.put("position", i + 1);
            db.insert("UserPlaylistTrack", null, trackValues);
        }
    }

    /**
     * Opens no transaction of its own; it relies on the caller's transaction.
     */
    private void deleteTracks(long userPlaylistId, SQLiteDatabase db) {
        db.delete("UserPlaylistTrack", "userPlaylistId= ?", new String[]{String.valueOf(userPlaylistId)});
    }


    /**
     * Returns the same model that was passed in, with its identifier set by insertPlaylist. The
     * model comes back even when the transaction rolled back.
     */
    public UserPlayListModel insertSingleUserPlaylist(UserPlayListModel mPlaylist) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            insertPlaylist(mPlaylist, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to UserPlaylist Table", e);
            }
        } finally {
            db.endTransaction();
        }
        return mPlaylist;
    }

    private UserPlayListModel insertPlaylist(UserPlayListModel mPlaylist, SQLiteDatabase db) {
        final ContentValues values = new ContentValues();
        if (UtilValidate.isNotNull(mPlaylist.getName())) {
            values.put("name", mPlaylist.getName());
        }
        values.put("time", mPlaylist.getTime());
        values.put("programId", mPlaylist.getProgramId());
        // The new row id must be stored on the model before reorderTracks runs, because each track
        // row links to that id.
        long identifier = db.insert("UserPlaylist", null, values);
        mPlaylist.setIdentifier(identifier);
        reorderTracks(mPlaylist.getTracks(), mPlaylist.getIdentifier(), db);
        return mPlaylist;
    }

    /**
     * All playlists are inserted in one transaction, so an exception on any one rolls back all of
     * them.
     */
    public void insertUserPlayLists(List<UserPlayListModel> mPlaylists) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < mPlaylists.size(); i++) {
                UserPlayListModel mPlaylist = mPlaylists.get(i);
                insertPlaylist(mPlaylist, db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to UserPlaylist Table", e);
            }
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Loads every playlist, then fills in each one's tracks with a separate query. The transaction
     * groups these reads. If an exception occurs, the playlists gathered so far are still
     * returned, possibly without their tracks.
     */
    public List<UserPlayListModel> getAllUserPlaylistFromDb() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();

        List<UserPlayListModel> mUserPlayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(SELECT_USER_PLAYLIST_TABLE_DETAILS, null);
        try {
            db.beginTransaction();
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        mUserPlayList.add(getUserPlayList(cursor));
                    } while (cursor.moveToNext());
                }

                for (UserPlayListModel userPlaylist : mUserPlayList) {
                    userPlaylist.setTracks(getTracks(userPlaylist.getIdentifier(), db));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllUserPlaylistFromDb", e);
        } finally {
            db.endTransaction();
        }
        return mUserPlayList;
    }

    @NonNull
    private UserPlayListModel getUserPlayList(Cursor cursor) {
        final UserPlayListModel userPlaylist = new UserPlayListModel();
        userPlaylist.setIdentifier(cursor.getInt(cursor.getColumnIndex("identifier")));
        userPlaylist.setName(cursor.getString(cursor.getColumnIndex("name")));
        userPlaylist.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
        userPlaylist.setProgramName(cursor.getString(cursor.getColumnIndex(PROGRAM_NAME)));
        return userPlaylist;
    }

    /**
     * Runs the shared track query with the playlist id as its only parameter. Track order and the
     * columns available to getTrack depend on that query.
     */
    private List<TrackModel> getTracks(long userPlaylistId, SQLiteDatabase db) {
        List<TrackModel> tracks = new ArrayList<>();
        Cursor cursor = db.rawQuery(UserPlayListTracksTable.SELECT_TRACKS_FOR_PLAYLIST_ID_QUERY, new String[]{String.valueOf(userPlaylistId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        tracks.add(getTrack(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return tracks;
    }

    /**
     * Copies one joined track row into a model. The artworkUrl column goes into classCoverUrl, and
     * name into className.
     */
    private TrackModel getTrack(Cursor cursor) {
        TrackModel track = new TrackModel();
        track.setIdentifier(cursor.getInt(cursor.getColumnIndex("trackId")));
        track.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        track.setBpm(cursor.getInt(cursor.getColumnIndex("bpm")));
        track.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        track.setClassId(cursor.getInt(cursor.getColumnIndex("classId")));
        track.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
        track.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
        track.setClassCoverUrl(cursor.getString(cursor.getColumnIndex("artworkUrl")));
        track.setClassName(cursor.getString(cursor.getColumnIndex("name")));
        return track;
    }

    /**
     * If no playlist matches, the new empty model is returned instead, with tracks loaded for
     * whatever identifier that model holds. No setTransactionSuccessful is called, so this
     * read-only transaction just ends.
     */
    public UserPlayListModel getSinglePlaylist(long mIdentifier) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        UserPlayListModel mUserPlaylistModel = new UserPlayListModel();
        // The id is a long, so only digits go inside the quotes. identifier is not a column of the
        // joined subquery, so the name is not ambiguous.
        Cursor cursor = db.rawQuery(new StringBuffer(SELECT_USER_PLAYLIST_TABLE_DETAILS).append(" where identifier = '").append(String.valueOf(mIdentifier)).append("'").toString(), null);

        try {
            db.beginTransaction();
            try {
                if (cursor.moveToFirst()) {
                    mUserPlaylistModel = getUserPlayList(cursor);
                }
            } finally {
                cursor.close();
            }
            mUserPlaylistModel.setTracks(getTracks(mUserPlaylistModel.getIdentifier(), db));
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception in getUserPlaylistTableRowDetail()" + e);
            }
        } finally {
            db.endTransaction();
        }
        return mUserPlaylistModel;
    }

    /**
     * Works the same way as getAllUserPlaylistFromDb, but binds programId as a parameter and keeps
     * only that program's playlists.
     */
    public List<UserPlayListModel> getAllUserPlaylistOfProgram(int programId) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();

        List<UserPlayListModel> mUserPlayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(new StringBuffer(SELECT_USER_PLAYLIST_TABLE_DETAILS)
                .append(" where ul.").append("programId").append(" = ? ")
                .toString(), new String[]{String.valueOf(programId)});

        try {
            db.beginTransaction();
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        mUserPlayList.add(getUserPlayList(cursor));
                    } while (cursor.moveToNext());
                }

                for (UserPlayListModel userPlaylist : mUserPlayList) {
                    userPlaylist.setTracks(getTracks(userPlaylist.getIdentifier(), db));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching getAllUserPlaylistFromDb", e);
        } finally {
            db.endTransaction();
        }
        return mUserPlayList;
    }

    /**
     * Continues numbering after the last track in the in-memory list, assuming that track has the
     * highest position. For example, if the last position is 4, two new tracks get 5 and 6, and an
     * empty list starts at 1. Each track is inserted in its own transaction, so a failure partway
     * keeps the earlier tracks. The model's track list is not updated.
     */
    public void insertTracksToUserPlaylist(UserPlayListModel playlist, TrackModel[] mTrackModels) {
        int position = 1;
        if (playlist.getTracks().size() > 0) {
            position = playlist.getTracks().get(playlist.getTracks().size() - 1).getPosition() + 1;
        }
        for (TrackModel track : mTrackModels) {
            int trackIdentifier = track.getIdentifier();
            insertSingleUserPlaylistTrack(playlist, trackIdentifier, position++);
        }
    }

    /**
     * Inserts one track row and does not check for duplicates. The same track can be added twice
     * at different positions.
     */
    public void insertSingleUserPlaylistTrack(UserPlayListModel playlist, int trackIdentifier, int position) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            final ContentValues values = new ContentValues();
            values.put("userPlaylistId", playlist.getIdentifier());
            values.put("trackId", trackIdentifier);
            values.put("position", position);
            db.insert("UserPlaylistTrack", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (IOMLog.IS_ERROR_ENABLED) {
                Log.e(TAG, "Exception while inserting in to table: UserPlaylistTrack",
                        e);
            }
        } finally {
            db.endTransaction();
        }
    }
}
