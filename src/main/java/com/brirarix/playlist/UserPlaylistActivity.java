/*
 * Shows the user's playlists from the local database in a list. The user can narrow them by
 * program through a popup anchored to the toolbar, create one through a dialog, and delete several
 * at once in a multi-choice action mode. Database work runs in three inner AsyncTasks whose
 * onPostExecute calls resetAdapters, which rebuilds the program list and a fresh playlist adapter
 * and reapplies the current program filter. These paths share selectedProgram, the "All" sentinel
 * allProgram with id -1, and the two adapters. The popup must exist before the first load
 * finishes, because resetAdapters attaches the program adapter to it.
 */
package com.brirarix.playlist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListPopupWindow;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirarix.BaseActivity;
import com.brirarix.R;
import com.brirarix.Tuple;
import com.brirarix.adapters.TupleArrayAdapter;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Display user created playlists, which are stored in db inside mobile.
 * User can add or delete playlist. Also it provide a way to search or filter by program.
 * Delete option is multi choice, where user can select multiple playlist to delete.
 */
public class UserPlaylistActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener, AdapterView.OnItemLongClickListener {


    /**
     * Request code for the detail screen; onActivityResult reloads from the database only when
     * this code comes back with RESULT_OK.
     */
    private final int REQ_CODE_DETAIL = 1001;

    /**
     * Sentinel "All" entry with id -1, the value the playlist filter treats as no filtering;
     * resetAdapters always puts it first in the program list.
     */
    private Tuple allProgram;
    /**
     * Program currently used to filter the list; resetAdapters falls back to allProgram when it no
     * longer appears among the programs.
     */
    private Tuple selectedProgram;
    /**
     * This field and programSpinner are rebound to the most recently opened create dialog and read
     * by onClick when saving.
     */
    private AppCompatEditText mEdtPlaylistName;
    /**
     * Null until the first resetAdapters call; onOptionsItemSelected uses that to ignore the
     * filter button before data has loaded.
     */
    private TupleArrayAdapter programArrayAdapter;
    private ListPopupWindow listPopupWindow;
    private Dialog mCreatePlaylistDialog;
    /**
     * Replaced by a new instance on every resetAdapters call.
     */
    private UserPlaylistAdapter playlistAdaptor;
    private Spinner programSpinner;
    private ProgressBar mProgressBar;
    /**
     * Kept when the delete action mode starts so the confirmation dialog and the delete task can
     * finish it.
     */
    private ActionMode actionMode;
    private ListView playlistListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_playlists);

        initView();

        // The id -1 matches the sentinel in UserPlaylistAdapter's filter, so selecting this entry
        // shows every playlist.
        allProgram = new Tuple(-1, getString(R.string.txt_all));
        selectedProgram = allProgram;
        // Must run before the load task starts, since resetAdapters sets the program adapter on
        // listPopupWindow.
        setupProgramListPopup();

        new GetPlayListFromDb().execute();

        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

        // Zero for both resources turns off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    private void setupProgramListPopup() {
        listPopupWindow = new ListPopupWindow(UserPlaylistActivity.this);
        // toolbar comes from BaseActivity; the popup opens below it and, being modal, takes
        // touches until it is dismissed.
        listPopupWindow.setAnchorView(toolbar);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry becomes the filter and stays checked, so reopening the popup
                // highlights it.
                selectedProgram = programArrayAdapter.getItem(position);
                listPopupWindow.getListView().setItemChecked(position, true);

                // Filtering is by id passed as text, e.g. id 5 becomes "5" and the adapter keeps
                // only playlists with program id 5, while "-1" restores all.
                playlistAdaptor.getFilter().filter(String.valueOf(selectedProgram.getId()));
                listPopupWindow.dismiss();
            }
        });

        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the activity title that onOptionsItemSelected replaced with the
                // select-program prompt, whether or not an entry was picked.
                toolbar.setTitle(getTitle());
                if (selectedProgram != null)
                    toolbar.setSubtitle("Program: " + selectedProgram.getName());
            }
        });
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
        // The session started here is ended in onStop, keeping the two calls paired for each
        // visible period.
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }

    /**
     * Create the layout and initialize the objects
     */
    private void initView() {
        playlistListView = (ListView) findViewById(R.id.recycler_view_playlist);
        playlistListView.setEmptyView(findViewById(android.R.id.empty));
        playlistListView.setOnItemClickListener(this);
        // No adapter until the first load; resetAdapters sets the real one.
        playlistListView.setAdapter(null);
        playlistListView.setMultiChoiceModeListener(this);
        // Modal multiple choice makes checking an item start the action mode served by the
        // MultiChoiceModeListener methods below.
        playlistListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        playlistListView.setOnItemLongClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Handle the click event on create dialog
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_playlist:
                // A name made only of spaces counts as empty because of the trim.
                if (mEdtPlaylistName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(UserPlaylistActivity.this, getResources().getString(R.string.error_playlist_name), Toast.LENGTH_SHORT).show();
                } else {
                    String playlistName = mEdtPlaylistName.getText().toString().trim();
                    // NewPlaylistDialogManager fills the spinner with program tuples, so the
                    // selected item is cast back to Tuple.
                    Tuple programSpinnerItem = (Tuple) programSpinner.getSelectedItem();
                    UserPlayListModel mPlaylist = new UserPlayListModel();
                    mPlaylist.setName(playlistName);
                    // A new playlist starts with no tracks.
                    mPlaylist.setTracks(new ArrayList<>());
                    mPlaylist.setProgramId(programSpinnerItem.getId());
                    mPlaylist.setProgramName(programSpinnerItem.getName());
                    // Saving runs in the background, and the dialog is dismissed right after the
                    // task starts, without waiting for the insert.
                    new SavePlaylistInDb().execute(mPlaylist);
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("Playlist Name", playlistName);
                    FlurryAgent.logEvent("UserPlaylistCreatedEvent", eventParams);
                    mCreatePlaylistDialog.dismiss();
                }
                break;
            case R.id.cancelButton:
                mCreatePlaylistDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * get the data from sqlite and show the dialog box with spinner with
     * programs with downloaded file
     */
    private void showCreatePlaylistDialog() {
        // A new dialog is built on each call, and the view fields read by onClick are rebound to
        // it below.
        mCreatePlaylistDialog = new Dialog(this);
        mCreatePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View mDialogView = LayoutInflater.from(this).inflate(R.layout.user_playlist_new, null, false);
        mCreatePlaylistDialog.setContentView(mDialogView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mCreatePlaylistDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Stretches the dialog to the screen width while keeping its other window attributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mEdtPlaylistName = (AppCompatEditText) mDialogView.findViewById(R.id.edt_playlist_name);
        programSpinner = (Spinner) mDialogView.findViewById(R.id.spProgram);
        Button mBtnSavePlaylist = (Button) mDialogView.findViewById(R.id.btn_save_playlist);
        Button cancelButton = (Button) mDialogView.findViewById(R.id.cancelButton);
        mBtnSavePlaylist.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Fills the program spinner asynchronously; the dialog is shown at once and displays its
        // progress view until the query returns.
        NewPlaylistDialogManager newPlaylistDialogManager = new NewPlaylistDialogManager(this, mDialogView);
        newPlaylistDialogManager.execute();

        mCreatePlaylistDialog.show();

    }

    /**
     * Reload the playlists when the detail screen returns with a result.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        return detail
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_DETAIL && resultCode == RESULT_OK) {
            new GetPlayListFromDb().execute();
        }
    }

    /**
     * Ask for confirmation, then delete the playlists in batch
     *
     * @param userPlaylistIds array of id to be deleted
     */
    public void onPlayListDeleted(final Long[] userPlaylistIds) {
        // Deletion runs only after the user confirms; cancelling ends the action mode, which
        // clears the checked rows through onDestroyActionMode.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_playlist_message))
                .setPositiveButton(getResources().getString(R.string.delete).toUpperCase(Locale.US), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids go to DeletePlayList, which ends the action mode once it has
                        // reloaded the list.
                        new DeletePlayList().execute(userPlaylistIds);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionMode != null)
                            actionMode.finish();
                    }
                })
                .show();
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_playlist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mDetailIntent = new Intent(this, UserPlaylistDetailActivity.class);
        // The position indexes the adapter's current, possibly filtered, items, so the extra is
        // the row that was tapped.
        mDetailIntent.putExtra("user_playlist", playlistAdaptor.getItem(position));
        startActivityForResult(mDetailIntent, REQ_CODE_DETAIL);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_delete, menu);
        // The subtitle shows the checked count and is kept current by onItemCheckedStateChanged
        // and onActionItemClicked.
        mode.setTitle(R.string.delete_playlist);
        updateSubtitle(mode);
        actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false since the menu needs no change after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = performActions(item);
        // Refreshes the count after the action in case the selection changed.
        updateSubtitle(mode);
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Unchecks every row so no selection survives the end of the mode, whether by confirm,
        // cancel or back.
        playlistListView.clearChoices();
    }

    /**
     * Show the number of selected playlist item in action bar
     *
     * @param mode ActionMode
     */
    private void updateSubtitle(ActionMode mode) {
        if (mode != null) {
            String selectedString = getString(R.string.selected);
            // The selected string is used as a format pattern and receives the checked item count.
            mode.setSubtitle(String.format(selectedString, playlistListView.getCheckedItemCount()));
        }
    }

    /**
     * Perform the batch operation for the clicked menu item.
     * Giving ids in array to delete data from db
     *
     * @param item MenuItem
     * @return true if the menu item was handled
     */
    public boolean performActions(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The array can keep positions with a false value after they were unchecked, so
                // each key is tested for true before use.
                SparseBooleanArray checkedItems = playlistListView.getCheckedItemPositions();
                List<Long> selectedPlaylist = new ArrayList<>();
                for (int i = 0; i < checkedItems.size(); i++) {
                    int key = checkedItems.keyAt(i);
                    // Keys are positions in the adapter's current items, so after filtering they
                    // map to visible rows, e.g. keys 0 and 2 set to true give the identifiers of
                    // the first and third visible playlists.
                    if (checkedItems.get(key, false))
                        selectedPlaylist.add(playlistAdaptor.getItem(key).getIdentifier());
                }
                // With nothing checked there is nothing to confirm, so the mode just ends.
                if (selectedPlaylist.size() > 0)
                    onPlayListDeleted(selectedPlaylist.toArray(new Long[selectedPlaylist.size()]));
                else {
                    if (actionMode != null)
                        actionMode.finish();
                }

                // The delete item counts as handled even when nothing was checked.
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Update the count of selected items
     *
     * @param mode     ActionMode
     * @param position Item position
     * @param id       row id
     * @param checked  true if selected
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        updateSubtitle(mode);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Checking a row in modal multiple-choice mode starts the action mode; returning true
        // consumes the long press so no item click follows.
        playlistListView.setItemChecked(position, true);
        return true;
    }

    /**
     * Rebuild the program list and the playlist adapter
     *
     * @param userPlaylist List of items
     */
    private void resetAdapters(List<UserPlayListModel> userPlaylist) {
        // Builds the popup list with "All" first, then each distinct program sorted by name
        // ignoring case.
        List<Tuple> itemList = new ArrayList<>();
        List<Tuple> tempItemList = new ArrayList<>();
        itemList.add(allProgram);
        for (UserPlayListModel userPlayListModel : userPlaylist) {
            // Playlists with program id 0 or less get no program entry, and distinctness relies on
            // Tuple equality, e.g. programs (5, Jazz), (2, blues) and (5, Jazz) give All, blues,
            // Jazz.
            if (userPlayListModel.getProgramId() > 0) {
                Tuple item = new Tuple(userPlayListModel.getProgramId(), userPlayListModel.getProgramName());
                if (!tempItemList.contains(item)) {
                    tempItemList.add(item);
                }
            }
        }
        Collections.sort(tempItemList, new Comparator<Tuple>() {
            @Override
            public int compare(Tuple lhs, Tuple rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        itemList.addAll(tempItemList);
        // The first call creates the program adapter and attaches it to the popup; later calls
        // refill that same adapter.
        if (programArrayAdapter == null) {
            programArrayAdapter = new TupleArrayAdapter(UserPlaylistActivity.this, R.layout.list_item, itemList);
            listPopupWindow.setAdapter(programArrayAdapter);
        } else {
            programArrayAdapter.clear();
            programArrayAdapter.addAll(itemList);
            programArrayAdapter.notifyDataSetChanged();
        }

        // When the selected program has no playlists left (or only "All" is left), the selection
        // falls back to "All".
        if (!itemList.contains(selectedProgram))
            selectedProgram = allProgram;

        toolbar.setSubtitle("Program: " + selectedProgram.getName());

        // A new playlist adapter over the full list shows every playlist, so a program filter
        // other than All is applied again below.
        playlistAdaptor = new UserPlaylistAdapter(this, userPlaylist);
        playlistListView.setAdapter(playlistAdaptor);
        playlistAdaptor.notifyDataSetChanged();

        // Compares ids, so any selection other than the -1 sentinel is reapplied.
        if (selectedProgram.getId() != allProgram.getId()) {
            playlistAdaptor.getFilter().filter(String.valueOf(selectedProgram.getId()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                findViewById(R.id.action_search);
                // Before the first load has finished there is no program list yet, and the tap
                // does nothing.
                if (programArrayAdapter == null)
                    break;
                // Entry 0 is always All, so a count of 1 means no playlist has a program.
                if (programArrayAdapter.getCount() > 1) {
                    toolbar.setTitle(getString(R.string.select_program));
                    listPopupWindow.show();
                    // The popup's list view exists only after show(), so choice mode is set here
                    // and then the current program is checked.
                    listPopupWindow.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listPopupWindow.getListView().setItemChecked(programArrayAdapter.getPosition(selectedProgram), true);
                } else {
                    Toast.makeText(UserPlaylistActivity.this, "No Programs to select", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_add:
                showCreatePlaylistDialog();
                break;
            default:
                // Other items go to the superclass handling.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Load all user playlists from db in background
     */
    class GetPlayListFromDb extends AsyncTask<Void, Void, List<UserPlayListModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isFinishing keeps the task from touching views while the activity is closing.
            if (!isFinishing())
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<UserPlayListModel> doInBackground(Void... params) {
            // Reads every user playlist; filtering by program happens later in the adapter.
            return DbManager.getInstance().getAllUserPlaylistFromDb();
        }

        @Override
        protected void onPostExecute(List<UserPlayListModel> userPlaylist) {
            super.onPostExecute(userPlaylist);

            if (!isFinishing()) {
                // isShown is true only when the bar and all its ancestors are visible.
                if (mProgressBar.isShown())
                    mProgressBar.setVisibility(View.GONE);
                // Rebuilds both adapters and reapplies the current program filter.
                resetAdapters(userPlaylist);
            }

        }
    }

    /**
     * To save the playlist in background
     */
    class SavePlaylistInDb extends AsyncTask<UserPlayListModel, Void, List<UserPlayListModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing())
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<UserPlayListModel> doInBackground(UserPlayListModel... params) {

            List<UserPlayListModel> userPlaylists = new ArrayList<>();
            for (UserPlayListModel userPlayListModel : params) {
                // Each model is inserted, and the model returned by DbManager is what is
                // collected.
                userPlaylists.add(DbManager.getInstance().insertSingleUserPlaylist(userPlayListModel));
            }
            return userPlaylists;
        }

        @Override
        protected void onPostExecute(List<UserPlayListModel> userPlaylists) {
            super.onPostExecute(userPlaylists);

            if (!isFinishing()) {
                if (mProgressBar.isShown())
                    mProgressBar.setVisibility(View.GONE);
                // The filter returns to All so the new playlist is visible whatever its program.
                selectedProgram = allProgram;
                // Appends to the adapter's unfiltered copy instead of reloading from the database,
                // then rebuilds both adapters from that list.
                playlistAdaptor.getUserPlaylists().addAll(userPlaylists);
                resetAdapters(playlistAdaptor.getUserPlaylists());
            }


        }
    }


    /**
     * Delete the selected playlist
     */
    class DeletePlayList extends AsyncTask<Long, Void, List<UserPlayListModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing())
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<UserPlayListModel> doInBackground(Long... params) {

            for (Long id : params) {
                // Null ids are skipped.
                if (id != null)
                    DbManager.getInstance().deleteUserPlayListWithId(id);
            }
            // Reloads the whole list after every delete, still on the worker thread, so the UI
            // receives the remaining playlists.
            return DbManager.getInstance().getAllUserPlaylistFromDb();

        }

        @Override
        protected void onPostExecute(List<UserPlayListModel> userPlayListModels) {
            super.onPostExecute(userPlayListModels);
            // Rebuilds the lists first, then ends the action mode, which clears any checked
            // positions.
            resetAdapters(userPlayListModels);
            if (actionMode != null)
                actionMode.finish();
            if (!isFinishing() && mProgressBar.isShown())
                mProgressBar.setVisibility(View.GONE);
        }


    }


}
