/*
 * A list adapter that shows track rows and filters them by class id. The constructor keeps a
 * private copy of the full track list, because the filter rewrites the adapter's own list with
 * clear and addAll, and each filter pass starts again from that copy. getView fills a cached
 * ViewHolder for each row with the title, BPM, time, class name and a class cover image loaded
 * through Glide.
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
import com.brirarix.models.TrackModel;

import java.util.ArrayList;
import java.util.List;

public class AllTracksAdaptor extends ArrayAdapter<TrackModel> {
    /**
     * Format strings read when the adapter is created; field initializers run after the super
     * constructor, so getContext() is already available here.
     */
    String timePrefix = getContext().getString(R.string.time_prefix);
    String bpmPrefix = getContext().getString(R.string.bpm_prefix);
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<TrackModel> originalTrackList;
    private Filter filter;
    private ArrayList<TrackModel> filteredTracks;

    public AllTracksAdaptor(Context mContext, List<TrackModel> mListTracks) {
        super(mContext, R.layout.layout_playlist_track_row, mListTracks);
        this.mContext = mContext;
        // Snapshot of all tracks. Filtering always copies from here, so switching from one class
        // back to ALL restores every row.
        originalTrackList = new ArrayList<TrackModel>(mListTracks);
        filteredTracks = new ArrayList<TrackModel>(mListTracks);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A row is inflated only when no recycled view is offered; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_playlist_track_row, null, false);
            mHolder = new ViewHolder();
            mHolder.trackName = (TextView) convertView.findViewById(R.id.trackName);
            mHolder.trackBPM = (TextView) convertView.findViewById(R.id.trackBPM);
            mHolder.trackTime = (TextView) convertView.findViewById(R.id.trackTime);
            mHolder.className = (TextView) convertView.findViewById(R.id.trackClassName);
            mHolder.classCover = (ImageView) convertView.findViewById(R.id.trackClassCover);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        TrackModel mTrack = getItem(position);
        mHolder.trackName.setText(mTrack.getTitle());
        // A BPM of zero or less leaves the field blank. The text is reset each time because rows
        // are recycled.
        if (mTrack.getBpm() > 0) {
            mHolder.trackBPM.setText(String.format(bpmPrefix, mTrack.getBpm()));
        } else {
            mHolder.trackBPM.setText("");
        }
        mHolder.trackTime.setText(String.format(timePrefix, mTrack.getFormattedTrackTime()));
        mHolder.className.setText(mTrack.getClassName());
        // Glide shows empty_photo when the cover fails to load.
        Glide.with(mContext).load(mTrack.getClassCoverUrl()).error(ContextCompat.getDrawable(mContext, R.drawable.empty_photo)).crossFade().into(mHolder.classCover);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later call.
        if (filter == null)
            filter = new TrackFilter();
        return filter;
    }

    /**
     * Filters the tracks by class id; a class id of zero or less keeps all tracks.
     */
    private class TrackFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint must be a decimal integer string, such as the one String.valueOf
            // produces in the spinner listener.
            int classId = Integer.valueOf(constraint.toString());
            // Zero or negative ids, such as -1 for ALL, return a copy of every track.
            if (classId <= 0) {
                List<TrackModel> list = new ArrayList<>(originalTrackList);
                results.values = list;
                results.count = list.size();
            } else {
                ArrayList<TrackModel> list = new ArrayList<>(originalTrackList);
                ArrayList<TrackModel> nList = new ArrayList<>();
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    TrackModel trackModel = list.get(i);
                    int trackClassId = trackModel.getClassId();
                    // Example: the constraint "5" keeps only tracks whose class id is 5, in their
                    // original order.
                    if (classId == trackClassId) {
                        nList.add(trackModel);
                    }
                }
                results.values = nList;
                results.count = nList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces the adapter contents; clear and addAll also
            // notify the list of the change.
            filteredTracks = (ArrayList<TrackModel>) results.values;
            clear();
            addAll(filteredTracks);
        }
    }

    /**
     * Caches the row views, so findViewById runs only once per inflated row.
     */
    static class ViewHolder {

        TextView trackName;
        TextView trackBPM;
        TextView trackTime;
        TextView className;
        ImageView classCover;
    }
}
