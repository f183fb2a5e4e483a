package com.brirarix.classes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brirarix.activities.DiscoverActivity;
import com.brirarix.activities.DiscoverDetailPageActivity;
import com.brirarix.constants.Constant.IntentConstants;

public class ClassViewHolder extends RecyclerView.ViewHolder {

    protected final ClassesViewAdapter classesViewAdapter;
    protected static final String TAG = NormalClassViewHolder.class.getName();

    public ClassViewHolder(View itemView, ClassesViewAdapter classesViewAdapter) {
        super(itemView);
        this.classesViewAdapter = classesViewAdapter;
    }

    /**
     * Opens the detail screen for a class id, which is -1 when the tapped slot has no class.
     * The request code is the one DiscoverActivity, the adapter's activity, matches for the result.
     */
    protected void startClassDetailActivity(int classID) {
        final Activity context = classesViewAdapter.getContext();
        Log.d(TAG, "clicked on class " + classID);
        Intent classDetailIntent = new Intent(context, DiscoverDetailPageActivity.class);
        classDetailIntent.putExtra(IntentConstants.CLASS_ID, classID);
        context.startActivityForResult(classDetailIntent, DiscoverActivity.CLASS_PLAYLIST_DOWNLOAD_REQUEST);
    }
}
