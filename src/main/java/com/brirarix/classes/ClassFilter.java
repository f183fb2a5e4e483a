/*
 * Narrows the adapter's full class list to a single program id and hands the result back to the
 * adapter, which then redraws. performFiltering builds the list, which Android runs off the main
 * thread. publishResults then installs it as the adapter's filtered list on the main thread.
 */
package com.brirarix.classes;

import android.widget.Filter;

import com.brirarix.models.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassFilter extends Filter {

    private final ClassesViewAdapter classesViewAdapter;

    public ClassFilter(ClassesViewAdapter classesViewAdapter) {
        super();
        this.classesViewAdapter = classesViewAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The constraint must be a decimal integer string, or Integer.valueOf throws. A value of
        // -1 selects every class.
        int newConstraint = Integer.valueOf(constraint.toString().toLowerCase());
        FilterResults results = new FilterResults();
        List<ClassModel> classes = classesViewAdapter.getClasses();
        final int count = classes.size();

        if (newConstraint == -1) {
            // This passes the adapter's own list, not a copy, so the filtered list becomes that
            // same object.
            results.values = classes;
            results.count = classes.size();
        }
        else {
            if (newConstraint >= 0) {
                final List<ClassModel> nlist = new ArrayList<ClassModel>(count);
                for (ClassModel classModel: classes) {
                    // Example: constraint "5" over classes with program ids 5, 3 and 5 keeps the
                    // first and third classes, giving a count of 2.
                    if (classModel.getProgramId() == newConstraint) {
                        nlist.add(classModel);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        classesViewAdapter.setFilteredClasses((List<ClassModel>) results.values);
        classesViewAdapter.notifyDataSetChanged();
    }
}
