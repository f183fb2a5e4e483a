/*
 * Loads the programs that have downloaded tracks off the UI thread and fills the new-playlist
 * dialog's program spinner with them. The caller builds it with the inflated dialog view and then
 * calls execute(). onPreExecute shows only the progress view, and doInBackground queries the
 * database. onPostExecute hides the progress and shows either the form with a filled spinner or
 * the no-content view.
 */
package com.brirarix.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;

import com.brirarix.R;
import com.brirarix.Tuple;
import com.brirarix.adapters.TupleArrayAdapter;
import com.brirarix.manager.DbManager;

import java.util.List;

/**
 * Provide option for adding the playlist with track.
 */

public class NewPlaylistDialogManager extends AsyncTask<Void, Void, List<Tuple>> {

    private final Context context;
    private final View noContentView;
    private final View newPlaylistForm;
    private final View progressBar;
    private final Spinner programSpinner;

    public NewPlaylistDialogManager(final Context context, View mDialogView) {
        this.context = context;
        progressBar = mDialogView.findViewById(R.id.programsLoadingProgress);
        noContentView = mDialogView.findViewById(R.id.noContentView);
        newPlaylistForm = mDialogView.findViewById(R.id.newPlaylistForm);
        programSpinner = (Spinner) mDialogView.findViewById(R.id.spProgram);
    }

    @Override
    protected List<Tuple> doInBackground(Void... params) {
        // Runs on a worker thread, and the returned list is handed to onPostExecute on the UI
        // thread.
        return DbManager.getInstance().getProgramsWithDownloadedTracks();
    }

    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        newPlaylistForm.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(List<Tuple> result) {
        progressBar.setVisibility(View.GONE);
        // With no programs the form stays hidden, so no program can be picked in the dialog.
        if (result.size() > 0) {
            newPlaylistForm.setVisibility(View.VISIBLE);
            TupleArrayAdapter programArrayAdapter =
                    new TupleArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, result);
            programSpinner.setAdapter(programArrayAdapter);
        } else
            noContentView.setVisibility(View.VISIBLE);
    }
}
