/*
 * Turns each ExerciseModel in a list into one row of an Android list view, laid out from a
 * bracketed, delimited column string that the model carries. getView inflates a fresh row, hides
 * its three sections, then unpacks the column string and shows only the sections whose columns
 * hold text. The number of columns decides which sections exist and which fields they fill. The
 * model's style string becomes the colour of the row's top bar. The private helpers test whether
 * the first or second group of columns is blank, and pad the second section when it sits below a
 * visible first one, using display metrics read once in the constructor.
 */
package com.brirarix.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.R;
import com.brirarix.models.ExerciseModel;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExerciseDetailAdapter extends BaseAdapter
{
    /**
     * Tag for the debug log of the parsed column list in getView.
     */
    private static String TAG = ExerciseDetailAdapter.class.getName();

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * The constructor stores the caller's list itself in place of this empty default, so getCount
     * and getView read whatever that list holds when they run.
     */
    private List<ExerciseModel> exerciseModelList = new ArrayList<>();
    /**
     * Read once in the constructor; setSecondCellsPadding uses its scaledDensity to turn the dp
     * constants below into pixels.
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * Static and rewritten on every setSecondCellsPadding call, so all adapters share the last
     * computed pixel value; only the two dp constants are fixed.
     */
    private static int mPaddingLeftRight;
    private static final int mPaddingLeftRightDp = 10;

    private static int mPaddingTop;
    private static final int mPaddingTopDp = 5;

    /**
     * Needs an Activity for its inflater and resources, both looked up once here and reused for
     * every row.
     */
    public ExerciseDetailAdapter(Activity activity, List<ExerciseModel> exerciseModelList)
    {
        this.exerciseModelList = exerciseModelList;
        this.activity = activity;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mDisplayMetrics = activity.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount()
    {
        return exerciseModelList.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the ExerciseModel at that position; a
     * caller wanting the model must index the list it passed in.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    /**
     * Ids equal positions, so an id stays tied to an item only while the list order does not
     * change.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Builds a row from scratch on every call: convertView is never reused, and inflating with a
     * null parent means the row root's layout attributes are not turned into layout parameters.
     * Sections start hidden and are shown only by the branch that matches the column count.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        view = layoutInflater.inflate(R.layout.exercise_detail_row, null, false);

        LinearLayout mLlTop = (LinearLayout) view.findViewById(R.id.ll_top);
        View mVwDivider = view.findViewById(R.id.vw_divider);

        LinearLayout first_cells_layout = (LinearLayout) view.findViewById(R.id.first_cells_layout);
        TextView ExerciseId = (TextView) view.findViewById(R.id.exercise_id);
        TextView AudioName = (TextView) view.findViewById(R.id.audio_name);
        TextView ExerciseSpace = (TextView) view.findViewById(R.id.exercise_space);

        LinearLayout second_cells_layout = (LinearLayout) view.findViewById(R.id.second_cells_layout);
        TextView Type = (TextView) view.findViewById(R.id.exercise_type);
        TextView NoOfTimes = (TextView) view.findViewById(R.id.exercise_no_of_times);
        TextView TotalTimes = (TextView) view.findViewById(R.id.exercise_total_times);

        LinearLayout exercise_description_layout = (LinearLayout) view.findViewById(R.id.exercise_description_layout);
        TextView ExerciseDescription = (TextView) view.findViewById(R.id.exercise_description);

        // Starting with all three sections hidden means that a missing model, a missing column
        // string or a column count outside two to seven yields a row showing at most the top bar
        // or the divider.
        first_cells_layout.setVisibility(View.GONE);
        second_cells_layout.setVisibility(View.GONE);
        exercise_description_layout.setVisibility(View.GONE);

        if(UtilValidate.isNotNull(exerciseModelList.get(position)))
        {
            if(UtilValidate.isNotNull(exerciseModelList.get(position).getExerciseColumns()))
            {
                // The column string must have at least two characters: substring(1, length - 1)
                // strips its first and last characters, whatever they are, and throws
                // StringIndexOutOfBoundsException on a shorter string.
                String exerciseColumns = exerciseModelList.get(position).getExerciseColumns();
                // drop the surrounding square brackets
                exerciseColumns = exerciseColumns.substring(1, exerciseColumns.length() - 1);
                // Columns are split on the three characters quote, space, comma; for example a"
                // ,b" ,c gives a, b and c. String.split drops trailing empty pieces, so an empty
                // last column shortens the list by one, and input with no delimiter gives a single
                // element. Quotes not followed by space and comma stay in the text.
                List<String> exercise_colList = Arrays.asList(exerciseColumns.split("\" ,"));
                Log.d(TAG, "EXERCISE COLUMN AFER REMOVING SQUARE BRACKET" + exercise_colList);
                // A first column reading null in any letter case hides the whole coloured top bar
                // and shows the divider instead, and no other column is looked at. Further below,
                // only the exact lower-case null is treated as blank text.
                if(exercise_colList.get(0).trim().equalsIgnoreCase("null")) {
                    mLlTop.setVisibility(View.GONE);
                    mVwDivider.setVisibility(View.VISIBLE);
                }
                else{
                    mLlTop.setVisibility(View.VISIBLE);
                    mVwDivider.setVisibility(View.GONE);
                    // getStyle must return a colour string that Color.parseColor accepts, such as
                    // #RRGGBB; anything else throws IllegalArgumentException while the row is
                    // being built.
                    mLlTop.setBackgroundColor(Color.parseColor(exerciseModelList.get(position).getStyle()));
                    // Two columns: type, then description. The first section never appears in the
                    // two-, three- and four-column layouts.
                    if (exercise_colList.size() == 2) {
                        first_cells_layout.setVisibility(View.GONE);
                        second_cells_layout.setVisibility(View.VISIBLE);
                        // With a single field, the second section hides only when the type column
                        // is blank; a literal null keeps the section visible but leaves its text
                        // empty.
                        if (exercise_colList.get(0).trim().isEmpty()) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            if (exercise_colList.get(0).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(0).trim() + "");
                            }
                        }
                        // The last column is the description in every layout; a blank or null
                        // description hides its section rather than showing an empty box.
                        if (exercise_colList.get(1).trim().equals("null") || exercise_colList.get(1).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            exercise_description_layout.setVisibility(View.VISIBLE);
                            ExerciseDescription.setText(exercise_colList.get(1).trim() + "");
                        }
                    }
                    // Three columns: type, repeat count, description. The second section hides
                    // only when both of its columns are blank, so one filled column keeps it
                    // visible.
                    if (exercise_colList.size() == 3) {
                        first_cells_layout.setVisibility(View.GONE);
                        second_cells_layout.setVisibility(View.VISIBLE);

                        if (exercise_colList.get(0).trim().isEmpty() && exercise_colList.get(1).trim().isEmpty()) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            if (exercise_colList.get(0).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(0).trim() + "");
                            }
                            if (exercise_colList.get(1).trim().equals("null")) {
                                NoOfTimes.setText("");
                            } else {
                                NoOfTimes.setText(exercise_colList.get(1).trim() + "");
                            }
                        }

                        if (exercise_colList.get(2).trim().equals("null") || exercise_colList.get(2).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            ExerciseDescription.setText(exercise_colList.get(2).trim() + "");
                            exercise_description_layout.setVisibility(View.VISIBLE);
                        }

                    }

                    // Four columns: type, repeat count, total, description.
                    if (exercise_colList.size() == 4) {
                        first_cells_layout.setVisibility(View.GONE);
                        second_cells_layout.setVisibility(View.VISIBLE);
                        if (exercise_colList.get(0).trim().isEmpty() && exercise_colList.get(1).trim().isEmpty() && exercise_colList.get(2).trim().isEmpty()) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            if (exercise_colList.get(0).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(0).trim() + "");
                            }
                            if (exercise_colList.get(1).trim().equals("null")) {
                                NoOfTimes.setText("");
                            } else {
                                NoOfTimes.setText(exercise_colList.get(1).trim() + "");
                            }
                            if (exercise_colList.get(2).trim().equals("null")) {
                                TotalTimes.setText("");
                            } else {
                                TotalTimes.setText(exercise_colList.get(2).trim() + "");
                            }
                        }
                        if (exercise_colList.get(3).trim().equals("null") || exercise_colList.get(3).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            exercise_description_layout.setVisibility(View.VISIBLE);
                            ExerciseDescription.setText(exercise_colList.get(3).trim() + "");
                        }
                    }

                    // Five columns: id, audio name and spacing in the first section, type in the
                    // second, then the description. Only from five columns up can both sections
                    // appear.
                    if (exercise_colList.size() == 5) {
                        first_cells_layout.setVisibility(View.VISIBLE);
                        second_cells_layout.setVisibility(View.VISIBLE);

                        // isFirstCellEmpty reads indexes 0 to 2, which every list of five or more
                        // entries has.
                        if (isFirstCellEmpty(exercise_colList)) {
                            first_cells_layout.setVisibility(View.GONE);
                        } else {
                            first_cells_layout.setVisibility(View.VISIBLE);

                            if (exercise_colList.get(0).trim().equals("null")) {
                                ExerciseId.setText("");
                            } else {
                                ExerciseId.setText(exercise_colList.get(0).trim() + "");
                            }
                            if (exercise_colList.get(1).trim().equals("null")) {
                                AudioName.setText("");
                            } else {
                                AudioName.setText(exercise_colList.get(1).trim() + "");
                            }
                            if (exercise_colList.get(2).trim().equals("null")) {
                                ExerciseSpace.setText("");
                            } else {
                                ExerciseSpace.setText(exercise_colList.get(2).trim() + "");
                            }
                        }

                        // Padding is applied after the first section's visibility is settled,
                        // because setSecondCellsPadding checks that visibility.
                        if (exercise_colList.get(3).trim().isEmpty()) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            setSecondCellsPadding(first_cells_layout, second_cells_layout);

                            if (exercise_colList.get(3).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(3).trim() + "");
                            }
                        }

                        if (exercise_colList.get(4).trim().equals("null") || exercise_colList.get(4).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            exercise_description_layout.setVisibility(View.VISIBLE);
                            ExerciseDescription.setText(exercise_colList.get(4).trim() + "");
                        }
                    }

                    // Six columns: the same first section, type and repeat count in the second,
                    // then the description.
                    if (exercise_colList.size() == 6) {
                        first_cells_layout.setVisibility(View.VISIBLE);
                        second_cells_layout.setVisibility(View.VISIBLE);

                        if (isFirstCellEmpty(exercise_colList)) {
                            first_cells_layout.setVisibility(View.GONE);
                        } else {
                            first_cells_layout.setVisibility(View.VISIBLE);

                            if (exercise_colList.get(0).trim().equals("null")) {
                                ExerciseId.setText("");
                            } else {
                                ExerciseId.setText(exercise_colList.get(0).trim() + "");
                            }
                            if (exercise_colList.get(1).trim().equals("null")) {
                                AudioName.setText("");
                            } else {
                                AudioName.setText(exercise_colList.get(1).trim() + "");
                            }
                            if (exercise_colList.get(2).trim().equals("null")) {
                                ExerciseSpace.setText("");
                            } else {
                                ExerciseSpace.setText(exercise_colList.get(2).trim() + "");
                            }
                        }

                        if (exercise_colList.get(3).trim().isEmpty() && exercise_colList.get(4).trim().isEmpty()) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            setSecondCellsPadding(first_cells_layout, second_cells_layout);

                            if (exercise_colList.get(3).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(3).trim() + "");
                            }
                            if (exercise_colList.get(4).trim().equals("null")) {
                                NoOfTimes.setText("");
                            } else {
                                NoOfTimes.setText(exercise_colList.get(4).trim() + "");
                            }
                        }

                        if (exercise_colList.get(5).trim().equals("null") || exercise_colList.get(5).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            exercise_description_layout.setVisibility(View.VISIBLE);
                            ExerciseDescription.setText(exercise_colList.get(5).trim() + "");
                        }

                    }

                    // Seven columns fill every field: three in the first section, type, repeat
                    // count and total in the second, and the description last. Column counts above
                    // seven match no branch and leave all sections hidden.
                    if (exercise_colList.size() == 7) {
                        first_cells_layout.setVisibility(View.VISIBLE);
                        second_cells_layout.setVisibility(View.VISIBLE);

                        if (isFirstCellEmpty(exercise_colList)) {
                            first_cells_layout.setVisibility(View.GONE);
                        } else {
                            first_cells_layout.setVisibility(View.VISIBLE);

                            if (exercise_colList.get(0).trim().equals("null")) {
                                ExerciseId.setText("");
                            } else {
                                ExerciseId.setText(exercise_colList.get(0).trim() + "");
                            }
                            if (exercise_colList.get(1).trim().equals("null")) {
                                AudioName.setText("");
                            } else {
                                AudioName.setText(exercise_colList.get(1).trim() + "");
                            }
                            if (exercise_colList.get(2).trim().equals("null")) {
                                ExerciseSpace.setText("");
                            } else {
                                ExerciseSpace.setText(exercise_colList.get(2).trim() + "");
                            }
                        }

                        // isSecondCellEmpty reads indexes 3 to 5, so it is called only here, where
                        // the list has seven entries.
                        if (isSecondCellEmpty(exercise_colList)) {
                            second_cells_layout.setVisibility(View.GONE);
                        } else {
                            second_cells_layout.setVisibility(View.VISIBLE);
                            setSecondCellsPadding(first_cells_layout, second_cells_layout);

                            if (exercise_colList.get(3).trim().equals("null")) {
                                Type.setText("");
                            } else {
                                Type.setText(exercise_colList.get(3).trim() + "");
                            }
                            if (exercise_colList.get(4).trim().equals("null")) {
                                NoOfTimes.setText("");
                            } else {
                                NoOfTimes.setText(exercise_colList.get(4).trim() + "");
                            }
                            if (exercise_colList.get(5).trim().equals("null")) {
                                TotalTimes.setText("");
                            } else {
                                TotalTimes.setText(exercise_colList.get(5).trim() + "");
                            }
                        }

                        if (exercise_colList.get(6).trim().equals("null") || exercise_colList.get(6).trim().isEmpty()) {
                            ExerciseDescription.setText("");
                            exercise_description_layout.setVisibility(View.GONE);
                        } else {
                            exercise_description_layout.setVisibility(View.VISIBLE);
                            ExerciseDescription.setText(exercise_colList.get(6).trim() + "");
                        }
                    }
                }
            }
        }

        return view;
    }

    /**
     * True when the id, audio and spacing columns are all blank after trimming; a literal null
     * counts as filled. Needs at least three entries.
     */
    private boolean isFirstCellEmpty(List<String> exerciseList) {
        return (exerciseList.get(0).trim().isEmpty() && exerciseList.get(1).trim().isEmpty() && exerciseList.get(2).trim().isEmpty());
    }

    /**
     * Same test over the type, repeat-count and total columns; needs at least six entries.
     */
    private boolean isSecondCellEmpty(List<String> exerciseList) {
        return (exerciseList.get(3).trim().isEmpty() && exerciseList.get(4).trim().isEmpty() && exerciseList.get(5).trim().isEmpty());
    }

    /**
     * Adds top and side padding to the second section only when the first section is visible above
     * it, separating the two. Otherwise the padding from the row layout stays as inflated, since
     * rows are never reused.
     */
    private void setSecondCellsPadding(LinearLayout mFirstCell, LinearLayout mSecondCell) {
        // scaledDensity is truncated to an int before scaling, so 2.625 becomes 2 and gives 20 px
        // at the sides and 10 px at the top; a density under 1 truncates to 0 and gives no
        // padding.
        mPaddingLeftRight = ((int) mDisplayMetrics.scaledDensity) * mPaddingLeftRightDp;
        mPaddingTop = ((int) mDisplayMetrics.scaledDensity) * mPaddingTopDp;
        if (mFirstCell.getVisibility() == View.VISIBLE) {
            mSecondCell.setPadding(mPaddingLeftRight, mPaddingTop, mPaddingLeftRight, 0);
        }
    }

}
