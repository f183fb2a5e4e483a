/*
 * Shows a routine's exercises in a list, or the routine's short description when it has none. The
 * two-argument constructor stores the routine and a copy of the exercise list in the arguments
 * bundle. onCreate reads them back from that bundle, which also covers a fragment the framework
 * re-creates through the no-arg constructor. onCreateView then picks which of the two panels is
 * visible and fills it.
 */
package com.brirarix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarix.R;
import com.brirarix.adapters.ExerciseDetailAdapter;
import com.brirarix.models.ExerciseModel;
import com.brirarix.models.RoutineModel;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/*
* Fragment class for showing exercise list.*/
public class ExerciseListFragment extends Fragment {

    private static final String TAG = ExerciseListFragment.class.getName();
    private ExerciseDetailAdapter exerciseDetailAdapter;

    /**
     * Empty by default, and onCreate replaces it only when arguments exist, so a fragment created
     * with no arguments shows the description panel.
     */
    private List<ExerciseModel> exerciseModelList = new ArrayList<>();
    private RoutineModel routineModel = new RoutineModel();

    /**
     * The framework uses this no-arg constructor to recreate the fragment. onCreate then takes the
     * routine and its exercises back from the arguments the other constructor set.
     */
    public ExerciseListFragment() {
    }

    /*Intializing constructor with Exercise List and routine Model.*/
    @SuppressLint("ValidFragment")
    public ExerciseListFragment(RoutineModel routineModel, List<ExerciseModel> exerciseModelList) {
        this.exerciseModelList = exerciseModelList;
        this.routineModel = routineModel;
        Bundle arguments = new Bundle();
        arguments.putSerializable("routine", routineModel);
        // The list is copied into an ArrayList because putSerializable needs a Serializable and
        // the List interface is not one.
        arguments.putSerializable("exercises", new ArrayList<>(exerciseModelList));
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the fields with the bundle's values, so a fragment built through either
            // constructor shows the same data.
            routineModel = (RoutineModel) getArguments().getSerializable("routine");
            exerciseModelList = (List<ExerciseModel>) getArguments().getSerializable("exercises");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.exercise_fragment_layout, container, false);
        ListView exercise_listview = (ListView) view.findViewById(R.id.exercise_listview);
        LinearLayout routine_short_description = (LinearLayout) view.findViewById(R.id.routine_short_description);
        TextView text_view_short_desc = (TextView) view.findViewById(R.id.text_view_short_desc);
        // A null list, for example when the "exercises" key is missing from the bundle, and an
        // empty list both fall through to the description panel.
        if (UtilValidate.isNotNull(exerciseModelList) && UtilValidate.isNotEmpty(exerciseModelList)) {
            routine_short_description.setVisibility(View.GONE);
            exercise_listview.setVisibility(View.VISIBLE);
            exerciseDetailAdapter = new ExerciseDetailAdapter(getActivity(), exerciseModelList);
            exercise_listview.setAdapter(exerciseDetailAdapter);
        } else {
            routine_short_description.setVisibility(View.VISIBLE);
            exercise_listview.setVisibility(View.GONE);
            // The text is set only when a description exists; otherwise the text view keeps
            // whatever the layout gives it.
            if (UtilValidate.isNotNull(routineModel) && UtilValidate.isNotNull(routineModel.getShort_description())) {
                text_view_short_desc.setText("" + routineModel.getShort_description());
            }
        }
        return view;
    }
}
