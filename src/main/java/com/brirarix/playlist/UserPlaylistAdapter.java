/*
 * Turns a list of user playlists into rows showing name, track count, total time, program name and
 * an image, and filters them by program id. The constructor hands the given list to ArrayAdapter
 * as the displayed items and keeps a separate full copy. The filter reads that copy, and
 * publishResults replaces the displayed items with the result. getUserPlaylists exposes the copy,
 * so a caller that adds to it and builds a new adapter sees the unfiltered set.
 */
package com.brirarix.playlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirarix.R;
import com.brirarix.models.UserPlayListModel;
import com.brirarix.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for playlist, which as list of programs, track count, total time, playlist name.
 */
public class UserPlaylistAdapter extends ArrayAdapter<UserPlayListModel> {

    /**
     * Full unfiltered set; the displayed items may be a subset after filtering.
     */
    private List<UserPlayListModel> userPlaylists;
    /**
     * Field initialisers run after the super constructor, so getContext() is already set; both
     * strings are format patterns used in getView.
     */
    private String tracksPrefix = getContext().getString(R.string.tracksPrefix);
    private String timePrefix = getContext().getString(R.string.time_prefix);
    private Filter filter;

    public UserPlaylistAdapter(Context context, List<UserPlayListModel> userPlayLists) {

        super(context, R.layout.layout_playlist_row, userPlayLists);
        // A separate copy is required: publishResults clears the displayed list before adding
        // results, and for id -1 the results are this list, so a shared list would end up empty.
        this.userPlaylists = new ArrayList<>(userPlayLists);
        setupFilter();
    }

    /**
     * Set up the filter that filters playlists by program id
     */
    private void setupFilter() {
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new Filter.FilterResults();
                // The constraint is the program id as text, e.g. "5" becomes 5, and "-1" keeps
                // every playlist.
                int programId = Integer.valueOf(constraint.toString().toLowerCase());
                List<UserPlayListModel> list = userPlaylists;
                int count = list.size();
                if (programId == -1) {
                    results.values = list;
                    results.count = list.size();
                } else if (programId >= 0) {
                    // Keeps the playlists whose program id equals the requested one, in their
                    // original order.
                    final List<UserPlayListModel> nlist = new ArrayList<>(count);
                    for (UserPlayListModel userPlayListModel : list) {
                        if (userPlayListModel.getProgramId() == programId) {
                            nlist.add(userPlayListModel);
                        }
                    }
                    results.values = nlist;
                    results.count = nlist.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; swapping the displayed items and notifying redraws the
                // list.
                UserPlaylistAdapter.super.clear();
                UserPlaylistAdapter.super.addAll((List<UserPlayListModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // Rows are recycled through convertView, so every field is set again below, and the
        // program name and image are hidden or cleared when absent.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_playlist_row, parent, false);
        }

        UserPlayListModel userPlayList = getItem(position);

        if (userPlayList != null) {
            TextView mTvPlayListName = (TextView) v.findViewById(R.id.tv_playlist_name);
            TextView mTvProgramName = (TextView) v.findViewById(R.id.programName);
            TextView mTvTime = (TextView) v.findViewById(R.id.trackTime);
            TextView mNoOfTracks = (TextView) v.findViewById(R.id.noOfTracks);
            ImageView mTrackImage = (ImageView) v.findViewById(R.id.trackImage);

            if (mTvPlayListName != null)
                mTvPlayListName.setText(userPlayList.getName());

            if (mNoOfTracks != null)
                mNoOfTracks.setText(String.format(tracksPrefix, userPlayList.getTracks().size()));

            if (mTvTime != null)
                mTvTime.setText(String.format(timePrefix, Util.getFormattedDuration(userPlayList.getTime())));

            if (userPlayList.getProgramName() != null && !userPlayList.getProgramName().trim().isEmpty() && mTvProgramName != null) {
                mTvProgramName.setVisibility(View.VISIBLE);
                mTvProgramName.setText(userPlayList.getProgramName());
            } else if (mTvProgramName != null)
                mTvProgramName.setVisibility(View.GONE);

            // An image loads only for a non-blank URL. On failure Glide shows the empty_photo
            // drawable. Without a URL a reused row's image is cleared.
            if (mTrackImage != null && userPlayList.getImageUrl() != null && !userPlayList.getImageUrl().trim().isEmpty()) {
                Glide.with(getContext())
                        .load(userPlayList.getImageUrl())
                        .error(ContextCompat.getDrawable(getContext(), R.drawable.empty_photo))
                        .crossFade()
                        .into(mTrackImage);
            } else if (mTrackImage != null) {
                Glide.clear(mTrackImage);
            }
        }
        return v;
    }

    public List<UserPlayListModel> getUserPlaylists() {
        return userPlaylists;
    }
}
