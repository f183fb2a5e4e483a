package com.brirarix.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brirarix.Tuple;

import java.util.List;

/**
 * Lists tuples in a single TextView row; ArrayAdapter prints each tuple's toString(), its name.
 */
public class TupleArrayAdapter extends ArrayAdapter<Tuple> {

    public TupleArrayAdapter(Context context, int resource, List<Tuple> objects) {
        super(context, resource, objects);
    }
}
