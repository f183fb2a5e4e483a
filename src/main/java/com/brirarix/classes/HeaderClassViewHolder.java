/*
 * Holds the three class slots of the grid header. Each slot is a card, a cover, a download status
 * view and a progress view, kept at the same index, 0 to 2, across four arrays. Tapping a cover
 * opens the detail screen for the class at that index of the adapter's filtered list. Cards start
 * invisible, and as many become visible as the filtered list can fill.
 */
package com.brirarix.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirarix.R;

public class HeaderClassViewHolder extends ClassViewHolder {

    public View[] classDownloadStatus = new View[3];
    public ImageView[] classCover = new ImageView[3];
    public View[] classCard = new View[3];
    public LinearLayout[] classCoverDownloadProgress = new LinearLayout[3];

    public HeaderClassViewHolder(View itemView, final ClassesViewAdapter classesViewAdapter) {
        super(itemView, classesViewAdapter);
        classDownloadStatus[0] = itemView.findViewById(R.id.class1DownloadStatus);
        classCover[0] = (ImageView)itemView.findViewById(R.id.class1Cover);
        classCard[0] = itemView.findViewById(R.id.class1Card);
        classCoverDownloadProgress[0] = (LinearLayout) itemView.findViewById(R.id.class1CoverDownloadProgress);

        classDownloadStatus[1] = itemView.findViewById(R.id.class2DownloadStatus);
        classCover[1] = (ImageView)itemView.findViewById(R.id.class2Cover);
        classCard[1] = itemView.findViewById(R.id.class2Card);
        classCoverDownloadProgress[1] = (LinearLayout) itemView.findViewById(R.id.class2CoverDownloadProgress);

        classDownloadStatus[2] = itemView.findViewById(R.id.class3DownloadStatus);
        classCover[2] = (ImageView)itemView.findViewById(R.id.class3Cover);
        classCard[2] = itemView.findViewById(R.id.class3Card);
        classCoverDownloadProgress[2] = (LinearLayout) itemView.findViewById(R.id.class3CoverDownloadProgress);

        // Each listener keeps its own final index, so the class lookup happens at tap time and
        // follows any later filtering.
        for (final int index : new int[]{0,1,2}) {
            classCover[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startClassDetailActivity(classesViewAdapter.getHeaderClassId(index));
                }
            });

            // INVISIBLE rather than GONE keeps an empty card's space in the layout.
            classCard[index].setVisibility(View.INVISIBLE);
        }

        // Card visibility follows the filtered list size when the holder is created. Binding sets
        // it again for the list as then filtered.
        for (int i = 0; i < Math.min(classesViewAdapter.getFilteredClasses().size(), 3); i++) {
            classCard[i].setVisibility(View.VISIBLE);
        }
    }
}
