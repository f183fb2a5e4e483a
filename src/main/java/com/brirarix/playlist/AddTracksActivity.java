/*
 * Lets the user pick downloaded tracks and add them to the playlist passed in the launching intent
 * under "user_playlist". onCreate reads that playlist, sets the list up for modal multi-choice and
 * starts GetDownloadedTracksFromDb. That task's result goes to setTracksAdaptor, which puts the
 * tracks into an AllTracksAdaptor and builds a class filter spinner from them. Tapping a row
 * checks it and opens the action mode. The OK action collects the checked rows in performActions
 * and hands them to AddTracksToPlaylistAsyncTask, which sets the result and finishes the activity.
 * With nothing checked, the activity finishes with RESULT_CANCELED instead.
 */
package com.brirarix.playlist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.brirarix.ChildBaseActivity;
import com.brirarix.R;
import com.brirarix.Tuple;
import com.brirarix.adapters.TupleArrayAdapter;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.models.TrackModel;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AddTracksActivity extends ChildBaseActivity implements AbsListView.MultiChoiceModeListener, AdapterView.OnItemClickListener {


    private ListView trackListView;
    private Spinner classesSpinner;
    /**
     * Assigned once the tracks load; rows, and so the action mode that reads this adapter, exist
     * only after that.
     */
    private AllTracksAdaptor mAdaptorTracks;
    /**
     * Read from the intent extras; the loading task dereferences it, so the activity expects it to
     * be supplied.
     */
    private UserPlayListModel userPlayList;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt in setTracksAdaptor; the spinner listener reads items through this field, so it sees
     * the current list.
     */
    private TupleArrayAdapter classesArrayAdapter;
    /**
     * Visible while no action mode is open and hidden during selection.
     */
    private View trackFilterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tracks);
        getIntentParams();
        initViews();
        // Modal multi-choice: checking a row opens an action mode that is driven by the
        // MultiChoiceModeListener callbacks below.
        trackListView.setMultiChoiceModeListener(this);
        trackListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        trackListView.setOnItemClickListener(this);
        // Placeholder spinner holding only the ALL entry (id -1) until the tracks load and
        // setTracksAdaptor replaces it.
        List<Tuple> spinnerItemList = new ArrayList<>();
        spinnerItemList.add(new Tuple(-1, "ALL"));
        classesArrayAdapter = new TupleArrayAdapter(AddTracksActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerItemList);
        classesSpinner.setAdapter(classesArrayAdapter);
        classesSpinner.setSelection(0);
        // Loads the tracks off the main thread; the list shows its empty view until onPostExecute
        // fills it.
        new GetDownloadedTracksFromDb().execute();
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
            userPlayList = getIntent().getExtras().getParcelable("user_playlist");
        }
    }

    private void initViews() {
        trackListView = (ListView) findViewById(R.id.lst_tracks);
        trackListView.setEmptyView(findViewById(android.R.id.empty));
        classesSpinner = (Spinner) findViewById(R.id.classesSpinner);
        trackFilterLayout = findViewById(R.id.playlist_filter_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until a task's onPreExecute shows it.
        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ok, menu);
        mode.setTitle(R.string.add_track_playlist);
        // Sets the count subtitle right away, so it is present from the first checked row.
        updateSubtitle(mode);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Checked positions index the currently filtered rows, so the filter bar is hidden while
        // rows are selected. Returning false tells the framework the menu was not changed.
        if (trackFilterLayout != null) {
            trackFilterLayout.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = performActions(item);
        updateSubtitle(mode);
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Drops all checks and brings the filter back, so the next selection starts empty.
        trackListView.clearChoices();
        if (trackFilterLayout != null) {
            trackFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        updateSubtitle(mode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This only checks a row and never unchecks it. In modal mode, checking a row starts the
        // action mode if it is not already open.
        trackListView.setItemChecked(position, true);
    }

    class GetDownloadedTracksFromDb extends AsyncTask<Void, Void, List<TrackModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AddTracksActivity.this.isFinishing()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<TrackModel> doInBackground(Void... params) {
            // A program id of -1 loads every downloaded track; any other id asks DbManager for the
            // list tied to this playlist. Runs on a worker thread, so only database work happens
            // here.
            return userPlayList.getProgramId() == -1 ? DbManager.getInstance().getDownloadedTracks() : DbManager.getInstance().getNewDownloadedTracksForPlaylist(userPlayList);
        }

        @Override
        protected void onPostExecute(List<TrackModel> mListTracks) {
            super.onPostExecute(mListTracks);
            // Skips all UI work if the activity is already finishing when the load completes.
            if (!AddTracksActivity.this.isFinishing()) {
                if (mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
                setTracksAdaptor(mListTracks);
            }
        }
    }

    private void setTracksAdaptor(List<TrackModel> mListTracks) {
        mAdaptorTracks = new AllTracksAdaptor(AddTracksActivity.this, mListTracks);
        trackListView.setAdapter(mAdaptorTracks);
        List<Tuple> classes = new ArrayList<>();
        // Builds the distinct classes in first-seen order with List.contains, so equality comes
        // from Tuple's equals. Example: tracks in classes 3, 5, 3 yield the spinner entries ALL,
        // 3, 5.
        for (TrackModel track : mListTracks) {
            Tuple item = new Tuple(track.getClassId(), track.getClassName());
            if (!classes.contains(item)) {
                classes.add(item);
            }
        }
        List<Tuple> spinnerItemList = new ArrayList<>();
        spinnerItemList.add(new Tuple(-1, "ALL"));
        spinnerItemList.addAll(classes);
        classesArrayAdapter = new TupleArrayAdapter(AddTracksActivity.this, android.R.layout.simple_dropdown_item_1line, spinnerItemList);
        classesSpinner.setAdapter(classesArrayAdapter);
        classesSpinner.setSelection(0);
        classesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selected entry's id becomes the filter text; ALL passes "-1", which
                // TrackFilter treats as keeping every track.
                int classId = classesArrayAdapter.getItem(position).getId();
                mAdaptorTracks.getFilter().filter(String.valueOf(classId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // With no selection, the filter falls back to all tracks.
                int classId = -1;
                mAdaptorTracks.getFilter().filter(String.valueOf(classId));
            }

        });
    }

    private void updateSubtitle(ActionMode mode) {
        if (mode != null) {
            String selectedString = getString(R.string.selected);
            // R.string.selected is used as a format string whose one argument is the checked
            // count.
            mode.setSubtitle(String.format(selectedString, trackListView.getCheckedItemCount()));
        }
    }

    public boolean performActions(MenuItem item) {
        final int itemId = item.getItemId();
        boolean result = false;
        switch (itemId) {
            case R.id.action_ok:
                // Checked positions refer to rows of the adapter as currently filtered, so they
                // are matched through mAdaptorTracks.getItem. Example: with four rows and
                // positions 1 and 3 checked, the two tracks are added in row order.
                final SparseBooleanArray checkedItems = trackListView.getCheckedItemPositions();
                final int count = mAdaptorTracks.getCount();
                List<TrackModel> selectedTracks = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    if (checkedItems.get(i, false)) {
                        selectedTracks.add(mAdaptorTracks.getItem(i));
                    }
                }
                if (selectedTracks.size() > 0) {
                    // Passing false keeps the task from opening the playlist details; it still
                    // sets RESULT_OK with the reloaded playlist and finishes this activity.
                    new AddTracksToPlaylistAsyncTask(AddTracksActivity.this, mProgressBar, userPlayList, false).execute(selectedTracks.toArray(new TrackModel[]{}));
                } else {
                    // Nothing is checked, so the activity finishes without result data.
                    setResult(RESULT_CANCELED);
                    finish();
                }
                result = true;
                break;
        }
        return result;
    }
}
