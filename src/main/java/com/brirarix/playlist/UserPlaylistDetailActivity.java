package com.brirarix.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.activities.AppContext;
import com.brirarix.activities.AudioPlayerPageActivity;
import com.brirarix.content.Config;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.Util;

import java.util.ArrayList;

/**
 * Shows the tracks of the user playlist passed under the "user_playlist" extra. Tracks can be
 * added through AddTracksActivity, and the whole playlist can be played from its first track.
 */
public class UserPlaylistDetailActivity extends ChildBaseActivity {

    /**
     * Request code for AddTracksActivity, matched in onActivityResult.
     */
    private final int REQ_CODE_ADD_TRACKS = 1002;

    private UserPlayListModel userPlayList;
    private ListView trackListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_playlist_detail);
        getIntentParams();
        initViews();
        setTitle(userPlayList.getName());
        setTracksAdaptor();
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
            // Both starters supply this extra; the screen reads the model without a null check.
            userPlayList = getIntent().getExtras().getParcelable("user_playlist");
        }
    }

    private void initViews() {
        trackListView = (ListView) findViewById(R.id.lst_tracks);
        trackListView.setEmptyView(findViewById(android.R.id.empty));
    }

    /**
     * A copy of the track list backs the adapter, so the model's own list is never changed by it.
     */
    private void setTracksAdaptor() {
        trackListView.setAdapter(new AllTracksAdaptor(this, new ArrayList<>(userPlayList.getTracks())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_playlist_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_add:
                Intent addTracksIntent = new Intent(this, AddTracksActivity.class);
                addTracksIntent.putExtra("user_playlist", userPlayList);
                startActivityForResult(addTracksIntent, REQ_CODE_ADD_TRACKS);
                break;
            case R.id.action_play:
                if (userPlayList.getTracks().size() > 0) {
                    startAudioPlayerActivity();
                } else {
                    Toast.makeText(this, getString(R.string.no_tracks), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Stops and clears the shared player first, so the player screen builds a new one for this
     * playlist instead of reattaching to the old one.
     */
    private void startAudioPlayerActivity() {
        if (AppContext.getPlayer() != null) {
            AppContext.getPlayer().stop();
            AppContext.setIsAudioPlaying(false);
            AppContext.setPlayer(null);
        }

        // The player starts at the first track of the list it is given.
        Intent playIntent = new Intent(this, AudioPlayerPageActivity.class);
        playIntent.putExtra("is_from_playlist", true);
        playIntent.putParcelableArrayListExtra("PLAYER_TRACKS", new ArrayList<>(userPlayList.getTracks()));
        startActivity(playIntent);
    }

    /**
     * On RESULT_OK AddTracksActivity returns the reloaded playlist. The list is refreshed and the
     * caller is told the playlist changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_ADD_TRACKS && resultCode == RESULT_OK) {
            userPlayList = data.getParcelableExtra("user_playlist");
            setTracksAdaptor();
            setResult(RESULT_OK);
        }
    }
}
