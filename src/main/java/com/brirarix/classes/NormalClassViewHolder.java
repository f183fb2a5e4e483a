/*
 * Holds one grid cell's cover, download status and progress views, and opens the detail screen
 * when the cell is tapped.
 */
package com.brirarix.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirarix.R;

public class NormalClassViewHolder extends ClassViewHolder implements View.OnClickListener{

    public ImageView classCover;
    public View classDownloadStatus;
    public LinearLayout classCoverDownloadProgress;

    public NormalClassViewHolder(View itemView, ClassesViewAdapter classesViewAdapter) {
        super(itemView, classesViewAdapter);
        itemView.setOnClickListener(this);
        classDownloadStatus = itemView.findViewById(R.id.classDownloadStatus);
        classCover = (ImageView)itemView.findViewById(R.id.classCover);
        classCoverDownloadProgress = (LinearLayout) itemView.findViewById(R.id.classCoverDownloadProgress);
    }

    @Override
    public void onClick(View view) {
        // This subtracts 1 and getNormalClassId adds 3, giving index p + 2 for adapter position p,
        // the same class that binding showed. For example, position 1 opens the fourth class.
        startClassDetailActivity(classesViewAdapter.getNormalClassId(getAdapterPosition() - 1));
    }
}
