/*
 * Feeds a staggered grid of classes. Item 0 is a full-width header that shows the first three
 * filtered classes, and each later item shows one more class, starting from index 3. Only the
 * filtered list is drawn and counted. ClassFilter replaces it using the full list, and the view
 * holders call back into the getters for the context and for the class id behind a tap. Each slot
 * loads its artwork with Glide and shows a progress view until the load ends.
 */
package com.brirarix.classes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brirarix.R;
import com.brirarix.models.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesViewAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * getItemViewType returns HEADER only for position 0. Every other position is NORMAL.
     */
    interface ViewType {

        int HEADER = 0;
        int NORMAL = 1;
    }

    private List<ClassModel> classes;
    private List<ClassModel> filteredClasses;
    private Activity context;
    private ClassFilter classFilter = new ClassFilter(this);

    public ClassesViewAdapter(Activity context, List<ClassModel> classes) {
        // The adapter starts unfiltered, with the filtered list as a separate copy. The full list
        // is kept by reference.
        this.filteredClasses = new ArrayList<ClassModel>(classes);
        this.classes = classes;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ClassViewHolder holder;
        if (viewType == ViewType.HEADER) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_header_layout, null);
            holder = new HeaderClassViewHolder(layoutView, this);
        }
        else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_grid_view, null);
            holder = new NormalClassViewHolder(layoutView, this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility is reset first because a recycled holder may have been set GONE by the last
        // branch on an earlier bind.
        holder.itemView.setVisibility(View.VISIBLE);

        // A normal item at position p shows index p + 2, so position 1 shows the fourth class. The
        // size check keeps that index in range.
        if(holder instanceof NormalClassViewHolder && position > 0 && filteredClasses.size() > position + 2) {
            NormalClassViewHolder normalClassViewHolder = (NormalClassViewHolder) holder;
            ClassModel classModel = filteredClasses.get(position + 2);

            setClassItem(classModel, normalClassViewHolder.classCover, normalClassViewHolder.classDownloadStatus, normalClassViewHolder.classCoverDownloadProgress);
        }
        else if(holder instanceof HeaderClassViewHolder && position == 0 ){
            HeaderClassViewHolder headerClassViewHolder = (HeaderClassViewHolder)holder;
            // Clears all three covers so a reused header shows no leftover image when fewer than
            // three classes remain, and shows only the cards that have a class.
            for (int i = 0; i < 3; i++) {
                headerClassViewHolder.classCover[i].setImageDrawable(null);
                headerClassViewHolder.classCard[i].setVisibility(i < filteredClasses.size() ? View.VISIBLE : View.INVISIBLE);
            }
            for (int i = 0; i < Math.min(filteredClasses.size(), 3); i++) {
                ClassModel classModel = filteredClasses.get(i);
                setClassItem(classModel, headerClassViewHolder.classCover[i], headerClassViewHolder.classDownloadStatus[i], headerClassViewHolder.classCoverDownloadProgress[i]);
            }
            // A full span makes the header stretch across every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        else {
            // This hides any holder whose type and position do not match, such as a normal holder
            // past the end of the list.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private void  setClassItem(ClassModel classModel, ImageView classCover, View classDownloadStatus, final LinearLayout classCoverDownloadProgress) {

        if(classModel.isPlaylistDownloaded()) {
            classDownloadStatus.setVisibility(View.VISIBLE);
        }
        else {
            classDownloadStatus.setVisibility(View.GONE);
        }

        // The progress view shows while Glide loads, and both listener callbacks hide it, on
        // failure and on success. Returning false lets Glide still place the error drawable or the
        // image into the cover.
        classCoverDownloadProgress.setVisibility(View.VISIBLE);
        Glide.with(context).load(classModel.getArtwork_url())
                .error(context.getResources().getDrawable(R.drawable.empty_photo))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        classCoverDownloadProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        classCoverDownloadProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .crossFade()
                .into(classCover);
    }

    @Override
    public int getItemCount() {
        // No classes gives 0 items, and one to three classes give only the header. More than three
        // give the header plus one item for each class after the third. Example: 5 classes give 5
        // - 2 = 3 items, which are the header and positions 1 and 2.
        return filteredClasses.size() == 0 ? 0 : filteredClasses.size() > 3 ? filteredClasses.size() - 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ViewType.HEADER : ViewType.NORMAL;
    }

    public Activity getContext() {
        return context;
    }

    public int getNormalClassId(int position) {
        // The position passed in is already reduced by one, so adding 3 lands on the same index p
        // + 2 that binding shows. Returns -1 when no class is there.
        return filteredClasses.size() > position + 3 ? Integer.valueOf(filteredClasses.get(position + 3).getIdentifier()) : -1;
    }

    public int getHeaderClassId(int position) {
        // Header slot indexes 0 to 2 map straight to list indexes. Returns -1 when the slot has no
        // class.
        return filteredClasses.size() > position ? Integer.valueOf(filteredClasses.get(position).getIdentifier()) : -1;
    }

    public void setFilteredClasses(List<ClassModel> filteredClasses) {
        // This only swaps the reference. The caller must then call notifyDataSetChanged, as
        // ClassFilter does.
        this.filteredClasses = filteredClasses;
    }

    public List<ClassModel> getClasses() {
        return classes;
    }

    public List<ClassModel> getFilteredClasses() {
        return filteredClasses;
    }

    @Override
    public Filter getFilter() {
        return classFilter;
    }
}
