/*
 * Lets the user add the track passed under "track" to one of the playlists of that track's
 * program, or create a new playlist first. GetPlayListFromDb loads the playlists into
 * mListUserPlaylist and lists their names. Tapping a name calls saveTrackInPlaylist, which runs
 * AddTracksToPlaylistAsyncTask with the details screen enabled. The add menu action opens a
 * dialog; its save button checks the name and runs SavePlaylistInDb, which reloads the list
 * afterward. When no playlist existed before, the new playlist receives the track straight away.
 */
package com.brirarix.playlist;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlaylistActivity extends ChildBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Filled on a worker thread by GetPlayListFromDb. Its order matches mPlayListNames, so a list
     * position indexes both.
     */
    private List<UserPlayListModel> mListUserPlaylist = new ArrayList<>();
    /**
     * Names shown in the list, also used to reject duplicate names when saving.
     */
    private ArrayList<String> mPlayListNames = new ArrayList<>();
    private ListView mLstPlaylist;
    private Dialog mCreatePlaylistDialog;
    private AppCompatEditText mEdtPlaylistName;
    private Button mBtnSavePlaylist;
    /**
     * Read from the intent extras; the tasks use its program id, so it is expected to be present.
     */
    private TrackModel track;
    private String mFirstPlaylistName;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_playlist);
        getIntentParams();
        initView();
        new GetPlayListFromDb().execute();
        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Util.unRegisterHockeyApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }

    private void getIntentParams() {
        if (getIntent().getExtras() != null) {
            track = getIntent().getExtras().getParcelable("track");
        }
    }

    private void initView() {
        mLstPlaylist = (ListView) findViewById(R.id.lst_playlist);
        mLstPlaylist.setEmptyView(findViewById(android.R.id.empty));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
    }

    class SavePlaylistInDb extends AsyncTask<String, Void, UserPlayListModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!ChoosePlaylistActivity.this.isFinishing()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected UserPlayListModel doInBackground(String... params) {
            UserPlayListModel mPlaylist = new UserPlayListModel();
            mPlaylist.setName(params[0]);
            // The new playlist belongs to the same program as the track and starts with an empty
            // track list.
            mPlaylist.setProgramId(track.getProgramId());
            mPlaylist.setTracks(new ArrayList<TrackModel>());
            return DbManager.getInstance().insertSingleUserPlaylist(mPlaylist);
        }

        @Override
        protected void onPostExecute(UserPlayListModel userPlayListModel) {
            super.onPostExecute(userPlayListModel);
            if (!ChoosePlaylistActivity.this.isFinishing()) {
                if (mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // mListUserPlaylist still holds the list from before this save, so an empty list
                // means this is the first playlist; the track goes in at position 1.
                if (mListUserPlaylist.size() == 0) {
                    track.setPosition(1);
                    saveTrackInPlaylist(userPlayListModel);
                }
                // Reloads so the new playlist appears in the list.
                new GetPlayListFromDb().execute();
            }
        }
    }

    class GetPlayListFromDb extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!ChoosePlaylistActivity.this.isFinishing()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Assigned here on the worker thread and read in onPostExecute on the main thread once
            // this returns.
            mListUserPlaylist = DbManager.getInstance().getAllUserPlaylistOfProgram(track.getProgramId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!ChoosePlaylistActivity.this.isFinishing()) {
                if (mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // An empty or null result leaves the list adapter unchanged.
                if (mListUserPlaylist != null && mListUserPlaylist.size() != 0) {
                    mPlayListNames.clear();
                    for (int i = 0; i < mListUserPlaylist.size(); i++) {
                        mPlayListNames.add(mListUserPlaylist.get(i).getName());
                    }
                    ArrayAdapter<String> mAdaptorPlaylist = new ArrayAdapter<String>(ChoosePlaylistActivity.this, R.layout.layout_choose_playlist_row, R.id.tv_name, mPlayListNames);
                    mLstPlaylist.setAdapter(mAdaptorPlaylist);
                    mLstPlaylist.setOnItemClickListener(ChoosePlaylistActivity.this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_playlist:
                // Names are trimmed before every check, so "  Mix " and "Mix" count as the same
                // name, and a name that is empty after trimming is rejected.
                if (mEdtPlaylistName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.error_playlist_name), Toast.LENGTH_SHORT).show();
                } else if (mPlayListNames.contains(mEdtPlaylistName.getText().toString().trim())) {
                    Toast.makeText(this, getResources().getString(R.string.error_same_playlist_name), Toast.LENGTH_SHORT).show();
                } else {
                    new SavePlaylistInDb().execute(mEdtPlaylistName.getText().toString().trim());
                    // This reads the list as it was before the save, because the save task's
                    // onPostExecute runs later on the main thread.
                    if (mListUserPlaylist.size() == 0) {
                        mFirstPlaylistName = mEdtPlaylistName.getText().toString().trim();
                    }
                    mCreatePlaylistDialog.dismiss();
                }
                break;
        }
    }

    private void showCreatePlaylistDialog() {
        // A new dialog is built on each menu tap, and mEdtPlaylistName points at the newest
        // dialog's field.
        mCreatePlaylistDialog = new Dialog(this);
        mCreatePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_playlist, null, false);
        mCreatePlaylistDialog.setContentView(mDialogView);
        mEdtPlaylistName = (AppCompatEditText) mDialogView.findViewById(R.id.edt_playlist_name);
        mBtnSavePlaylist = (Button) mDialogView.findViewById(R.id.btn_save_playlist);
        mBtnSavePlaylist.setOnClickListener(this);
        mCreatePlaylistDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match mListUserPlaylist because the names were added in the same order.
        UserPlayListModel mSelectedPlaylist = mListUserPlaylist.get(position);
        saveTrackInPlaylist(mSelectedPlaylist);
    }

    private void saveTrackInPlaylist(UserPlayListModel mSelectedPlaylist) {
        // Uses TrackModel's equals through List.contains; a track already in the playlist only
        // produces a toast.
        if (!mSelectedPlaylist.getTracks().contains(track)) {
            // Passing true also opens the playlist details before this activity finishes.
            new AddTracksToPlaylistAsyncTask(ChoosePlaylistActivity.this, mProgressBar, mSelectedPlaylist, true).execute(track);
        } else {
            Toast.makeText(ChoosePlaylistActivity.this, "Track already exists in the playlist.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionsItemSelected = false;
        switch (item.getItemId()) {
            case R.id.action_add:
                isOptionsItemSelected = true;
                showCreatePlaylistDialog();
                break;
            default:
                isOptionsItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isOptionsItemSelected;
    }


}
