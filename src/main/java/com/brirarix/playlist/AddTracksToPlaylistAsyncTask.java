/*
 * Adds tracks to a user playlist on a worker thread, then closes the calling activity with the
 * refreshed playlist as its result. doInBackground inserts the tracks, reloads the playlist by
 * identifier and updates its row. onPostExecute shows a toast, hides the caller's progress bar,
 * optionally opens UserPlaylistDetailActivity and finishes the activity with RESULT_OK.
 */
package com.brirarix.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirarix.manager.DbManager;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;

public class AddTracksToPlaylistAsyncTask extends AsyncTask<TrackModel, Void, UserPlayListModel> {

    private UserPlayListModel userPlayList;
    private final Activity activity;
    private ProgressBar mProgressBar;
    private final boolean openUserPlaylistDetailsActivity;

    /**
     * The progress bar belongs to the calling activity; the flag decides whether the playlist
     * details screen opens after saving.
     */
    public AddTracksToPlaylistAsyncTask(Activity activity, ProgressBar mProgressBar, UserPlayListModel userPlayList, boolean openUserPlaylistDetailsActivity) {
        this.mProgressBar = mProgressBar;
        this.userPlayList = userPlayList;
        this.activity = activity;
        this.openUserPlaylistDetailsActivity = openUserPlaylistDetailsActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected UserPlayListModel doInBackground(TrackModel... params) {
        DbManager.getInstance().insertTracksToUserPlaylist(userPlayList, params);
        // Reloads the playlist from the database, so the result reflects the tracks just inserted
        // rather than the model passed in.
        userPlayList = DbManager.getInstance().getSingleUserPlaylist(userPlayList.getIdentifier());
        DbManager.getInstance().updateSingleUserPlaylistRow(userPlayList, false);
        return userPlayList;
    }

    @Override
    protected void onPostExecute(UserPlayListModel userPlayListModel) {
        super.onPostExecute(userPlayListModel);
        // All UI work, finishing included, is skipped if the activity is already finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "Tracks added to the playlist.", Toast.LENGTH_LONG).show();
            if (mProgressBar.isShown()) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (openUserPlaylistDetailsActivity) {
                Intent mDetailIntent = new Intent(activity, UserPlaylistDetailActivity.class);
                mDetailIntent.putExtra("user_playlist", userPlayListModel);
                activity.startActivity(mDetailIntent);
            }
            // The result carries the reloaded playlist, because doInBackground replaced this
            // field.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("user_playlist", userPlayList));
            activity.finish();
        }
    }
}
