/*
 * Shows the routines of one class as swipeable pages of exercises, with a header that holds the
 * current routine's name, its linked audio track's title and duration, and a video button.
 * onCreate reads the class and routine ids from the launching intent and loads that class's
 * routines. It fills the header for the starting routine, finds that routine's 1-based position,
 * and then builds one page per routine. Swipes and the previous/next menu actions each refresh the
 * header and toolbar title and update the shared PagePosition, which onPrepareOptionsMenu reads to
 * enable or disable navigation. The audio and video buttons open player activities for the current
 * routine's track or video.
 */
package com.brirarix.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.dao.AudioDao;
import com.brirarix.fragment.ExerciseListFragment;
import com.brirarix.fragment.PagerFragmentAdapter;
import com.brirarix.manager.AudioDurationUpdateThread;
import com.brirarix.manager.DbManager;
import com.brirarix.models.RoutineModel;
import com.brirarix.models.TrackModel;
import com.brirarix.utils.FontSelector;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * Exercise Detail Page Activity
 */
public class ExerciseDetailPageActivity extends AppCompatActivity {

    /**
     * Scratch values for the header's m:ss duration text; each header refresh overwrites them.
     */
    int minutes;
    int seconds;
    PagerFragmentAdapter myPagerAdapter;
    private static String TAG = ExerciseDetailPageActivity.class
            .getName();
    private ViewPager pager;
    /**
     * Routine id string from the intent; it is parsed as an int, so a non-numeric value throws
     * NumberFormatException.
     */
    private String ROUTINE_ID;
    private TextView video_name, play_audio_button, up_arrow,
            audio_name, audio_duration, audio_bottom_duration;
    private LinearLayout audio_bottom_layout;
    private ImageView play_video_button;
    private TextView audio_text;
    /**
     * Background thread given the bottom duration view; it is started in onCreate and interrupted
     * in onDestroy.
     */
    private AudioDurationUpdateThread audioDurationUpdateThread;
    private int classId;
    /**
     * One ExerciseListFragment per routine, so index i here matches index i in routineModelList;
     * its size is the page count used for navigation.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private List<RoutineModel> routineModelList = new ArrayList<>();
    /**
     * 1-based position of the starting routine in routineModelList, set by refreshExerciseTopView
     * and read by refreshExerciseListView.
     */
    int CURRENT_POS = 0;
    /**
     * 1-based number of the page on screen; the toolbar title, the previous/next handlers and the
     * menu enabling all read it.
     */
    private int PagePosition = 0;
    private int nextPagePosition = 0;
    private int previousPagePosition = 0;
    private String routineVideoId;
    private String routineVideoURL = null;
    /**
     * The current routine's own track id from its model; it is passed to the audio player as
     * TRACK_ID.
     */
    private int TRACK_ID = 0;
    /**
     * Track id looked up through DbManager.getTrackId from the routine identifier; it is used only
     * to load the TrackModel shown in the header.
     */
    int TrackId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below must keep this order: views before fonts, and intent values before any
        // database lookup that needs classId or ROUTINE_ID.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_details);
        initToolbar();
        initView();
        getIntentValue();
        initTypeface();
        initManager();
        setFont();

        // A playlist id of 0 means the class has no playlist, so the audio button keeps its layout
        // visibility; otherwise it shows only when the downloaded status equals 1.
        int playListId = DbManager.getInstance()
                .getPlayListIdFromClassTable(classId);
        if (playListId != 0) {
            int playListDownLoaded = DbManager.getInstance()
                    .getPlayListDownLoadedStatus(playListId);
            Log.d(TAG, "PLAY LIST DOWNLOADED STATUS in ExerciseDetails Page ########## " + playListDownLoaded);
            if (playListDownLoaded == 1) {
                play_audio_button.setVisibility(View.VISIBLE);
            } else {
                play_audio_button.setVisibility(View.GONE);
            }
        }


        // The list is replaced by the database result, and both refresh calls below depend on it
        // being loaded first.
        routineModelList.clear();
        routineModelList = DbManager.getInstance().getAllRoutinesFromDbWithClassId(classId);


        // The top view must run first because it computes CURRENT_POS, and the list view uses that
        // value to choose the starting page.
        refreshExerciseTopView();
        refreshExerciseListView();

        play_audio_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any global player is stopped and cleared before the audio screen opens, so the
                // audio screen begins from a fresh player state.
                if(AppContext.getPlayer()!=null){
                    AppContext.getPlayer().stop();
                    AppContext.setIsAudioPlaying(false);
                    AppContext.setPlayer(null);
                }

                Intent audioIntent = new Intent(
                        ExerciseDetailPageActivity.this,
                        AudioPlayerPageActivity.class);
                // The playlist id is fetched again from the class table rather than reused from
                // the check above.
                audioIntent.putExtra("PLAY_LIST_ID", DbManager.getInstance()
                        .getPlayListIdFromClassTable(classId));
                audioIntent.putExtra("TRACK_ID",TRACK_ID);
                startActivity(audioIntent);
            }
        });

        // The bottom bar opens the audio screen without extras, so it reaches whatever audio is
        // already tracked globally.
        audio_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent audioIntent = new Intent(
                        ExerciseDetailPageActivity.this,
                        AudioPlayerPageActivity.class);
                startActivity(audioIntent);
            }
        });

        audioDurationUpdateThread = new AudioDurationUpdateThread(this,
                audio_bottom_duration);
        audioDurationUpdateThread.start();


        // check for updates
        Util.checkForUpdates(ExerciseDetailPageActivity.this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    /**
     * Moves back one routine. The target is PagePosition - 1 (1-based), which is list index
     * PagePosition - 2. For example, with PagePosition 3 the target is 2, so the handler reads
     * index 1, shows pager item 1, sets the title to "2" and leaves PagePosition at 2. Nothing
     * happens when the target would be below 1.
     */
    private void onPrevious() {
        previousPagePosition = 0;
        previousPagePosition = PagePosition;
        previousPagePosition--;
        if (previousPagePosition >= 1) {


            if (UtilValidate.isNotNull(routineModelList.get(previousPagePosition - 1).getVideo_url())) {
                play_video_button.setVisibility(View.VISIBLE);
            } else {
                play_video_button.setVisibility(View.GONE);
            }

            if (UtilValidate.isNotNull(routineModelList.get(previousPagePosition - 1).getName())) {
                video_name.setText(routineModelList.get(previousPagePosition - 1).getName());
            }
            TrackId = 0;
            TrackId = DbManager.getInstance().getTrackId(
                    Integer.parseInt(routineModelList.get(previousPagePosition - 1).getIdentifier()));
            Log.d(TAG, "TRACKID" + TrackId);
            TrackModel trackModel = DbManager.getInstance().getSingleTrack(
                    TrackId);

            if (UtilValidate.isNotNull(trackModel) && UtilValidate.isNotNull(trackModel.getTitle())) {

                audio_name.setText(trackModel.getTitle());

                // Splits the track time in seconds into minutes and seconds and pads a
                // single-digit seconds value. For example, 125 gives "2:05" and 600 gives "10:00".
                seconds = 0;
                minutes = 0;
                seconds = trackModel.getTime() % 60;
                minutes = trackModel.getTime() / 60;
                if (seconds >= 0 && seconds < 10) {

                    audio_duration.setText(String.valueOf(minutes) + ":0"
                            + String.valueOf(seconds));
                } else {

                    audio_duration.setText(String.valueOf(minutes) + ":"
                            + String.valueOf(seconds));
                }
            }

            // The video id and URL change only when this routine has a video; otherwise they keep
            // the previous values while the video button is hidden.
            if (UtilValidate.isNotNull(routineModelList.get(previousPagePosition - 1).getVideo_url())) {
                routineVideoURL = null;
                routineVideoId = routineModelList.get(previousPagePosition - 1).getIdentifier();
                routineVideoURL = routineModelList.get(previousPagePosition - 1).getVideo_url();

            }
            getSupportActionBar().setTitle(String.valueOf(previousPagePosition));
            pager.setCurrentItem(previousPagePosition - 1);
            // Re-runs onPrepareOptionsMenu so that previous/next reflect the new position.
            invalidateOptionsMenu();
            PagePosition--;
            TRACK_ID = 0;
            TRACK_ID = routineModelList.get(previousPagePosition - 1).getTrackId();
        }
    }

    /**
     * Moves forward one routine. The target is PagePosition + 1, allowed while it does not exceed
     * the page count. For example, with PagePosition 2 and 4 pages, the handler reads index 2,
     * shows pager item 2 and sets the title to "3".
     */
    private void onNext() {
        nextPagePosition = 0;
        nextPagePosition = PagePosition;
        nextPagePosition++;
        if (nextPagePosition <= fragmentList.size()) {


            if (UtilValidate.isNotNull(routineModelList.get(nextPagePosition - 1).getVideo_url())) {
                play_video_button.setVisibility(View.VISIBLE);
            } else {
                play_video_button.setVisibility(View.GONE);
            }
            if (UtilValidate.isNotNull(routineModelList.get(nextPagePosition - 1).getName())) {
                video_name.setText(routineModelList.get(nextPagePosition - 1).getName());
            }
            TrackId = 0;
            TrackId = DbManager.getInstance().getTrackId(
                    Integer.parseInt(routineModelList.get(nextPagePosition - 1).getIdentifier()));
            Log.d(TAG, "TRACKID" + TrackId);
            TrackModel trackModel = DbManager.getInstance().getSingleTrack(
                    TrackId);

            if (UtilValidate.isNotNull(trackModel) && UtilValidate.isNotNull(trackModel.getTitle())) {


                audio_name.setText(trackModel.getTitle());

                seconds = 0;
                minutes = 0;
                seconds = trackModel.getTime() % 60;
                minutes = trackModel.getTime() / 60;
                if (seconds >= 0 && seconds < 10) {

                    audio_duration.setText(String.valueOf(minutes) + ":0"
                            + String.valueOf(seconds));
                } else {

                    audio_duration.setText(String.valueOf(minutes) + ":"
                            + String.valueOf(seconds));
                }
            }

            if (UtilValidate.isNotNull(routineModelList.get(nextPagePosition - 1).getVideo_url())) {
                routineVideoURL = null;
                routineVideoId = routineModelList.get(nextPagePosition - 1).getIdentifier();
                routineVideoURL = routineModelList.get(nextPagePosition - 1).getVideo_url();
            }
            getSupportActionBar().setTitle(String.valueOf(nextPagePosition));
            pager.setCurrentItem(nextPagePosition - 1);
            invalidateOptionsMenu();
            PagePosition++;
            TRACK_ID = 0;
            TRACK_ID = routineModelList.get(nextPagePosition - 1).getTrackId();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the duration thread when the screen goes away, so it does not keep running against
        // this activity's views.
        if (audioDurationUpdateThread != null)
            audioDurationUpdateThread.interrupt();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Reads CLASS_ID and then removes it from the intent. ROUTINE_ID is read through getExtras(),
     * which assumes the intent carries extras.
     */
    private void getIntentValue() {
        if (UtilValidate.isNotNull(getIntent().hasExtra("CLASS_ID"))) {
            classId = getIntent().getIntExtra("CLASS_ID", 0);
            getIntent().removeExtra("CLASS_ID");
        }
        ROUTINE_ID = getIntent().getExtras().getString("ROUTINE_ID");

    }

    /**
     * Appends one page per routine, each with that routine's exercises, then opens on CURRENT_POS
     * - 1. For example, CURRENT_POS 2 opens pager item 1, and PagePosition becomes 2.
     */
    private void refreshExerciseListView() {
        Log.e("", "refreshExerciseListView called");
        for (int i = 0; i < routineModelList.size(); i++) {
            Fragment fragment = new ExerciseListFragment(
                    routineModelList.get(i),
                    DbManager.getInstance().getAllExercisesFromDbWithRoutineId(
                            Integer.parseInt(routineModelList.get(i).getIdentifier())));
            fragmentList.add(fragment);
        }

        myPagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(),
                fragmentList);

        pager.setAdapter(myPagerAdapter);
        pager.setCurrentItem(CURRENT_POS - 1);
        PagePosition = 0;
        PagePosition = CURRENT_POS;
        invalidateOptionsMenu();
        // Header updates happen in onPageScrolled, which ViewPager calls repeatedly during a swipe
        // or an animated setCurrentItem, with position set to the leftmost visible page's index.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                if (UtilValidate.isNotNull(routineModelList.get(position).getVideo_url())) {
                    play_video_button.setVisibility(View.VISIBLE);
                } else {
                    play_video_button.setVisibility(View.GONE);
                }
                Log.d(TAG, "onPageScrolled(int position, float positionOffset, int positionOffsetPixels) called");
                if (UtilValidate.isNotNull(routineModelList.get(position).getName())) {
                    video_name.setText(routineModelList.get(position).getName());
                }
                TrackId = 0;
                TrackId = DbManager.getInstance().getTrackId(
                        Integer.parseInt(routineModelList.get(position).getIdentifier()));
                Log.d(TAG, "TRACKID" + TrackId);
                TrackModel trackModel = DbManager.getInstance().getSingleTrack(
                        TrackId);
                if (UtilValidate.isNotNull(trackModel) && UtilValidate.isNotNull(trackModel.getTitle())) {

                    audio_name.setText(trackModel.getTitle());

                    seconds = 0;
                    minutes = 0;
                    seconds = trackModel.getTime() % 60;
                    minutes = trackModel.getTime() / 60;

                    if (seconds >= 0 && seconds < 10) {

                        audio_duration.setText(String.valueOf(minutes) + ":0"
                                + String.valueOf(seconds));
                    } else {

                        audio_duration.setText(String.valueOf(minutes) + ":"
                                + String.valueOf(seconds));
                    }
                }

                if (UtilValidate.isNotNull(routineModelList.get(position).getVideo_url())) {
                    routineVideoURL = null;
                    routineVideoId = routineModelList.get(position).getIdentifier();

                    routineVideoURL = routineModelList.get(position).getVideo_url();

                }
                // Converts the 0-based pager index to the 1-based PagePosition; for example, index
                // 0 shows title "1".
                if (UtilValidate.isNotNull(position)) {
                    PagePosition = 0;
                    PagePosition = position + 1;
                    getSupportActionBar().setTitle(String.valueOf(PagePosition));

                }
                TRACK_ID = 0;
                TRACK_ID = routineModelList.get(position).getTrackId();
                invalidateOptionsMenu();

            }

            // Page selection and scroll-state changes only log; every state update happens in
            // onPageScrolled.
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected(int position) called");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged(int state) called");
            }
        });

    }

    /**
     * Fills the header from the routine named by ROUTINE_ID. This routine is looked up directly,
     * not through routineModelList, and the method also wires the video button.
     */
    private void refreshExerciseTopView() {
        Log.d(TAG, "refreshExerciseTopView() invoked");
        RoutineModel routineModel = DbManager.getInstance().getSingleRoutine(
                Integer.parseInt(ROUTINE_ID));

        // TRACK_ID comes from the routine model, while TrackId below comes from the separate
        // getTrackId lookup keyed by ROUTINE_ID.
        TRACK_ID = 0;
        TRACK_ID = routineModel.getTrackId();


        if (UtilValidate.isNotNull(routineModel.getName())) {
            video_name.setText(routineModel.getName());
        }
        TrackId = DbManager.getInstance().getTrackId(
                Integer.parseInt(ROUTINE_ID));
        TrackModel trackModel = DbManager.getInstance().getSingleTrack(
                TrackId);
        if (UtilValidate.isNotNull(trackModel) && UtilValidate.isNotNull(trackModel.getTitle())) {


            audio_name.setText(trackModel.getTitle());

            seconds = 0;
            minutes = 0;
            seconds = trackModel.getTime() % 60;
            minutes = trackModel.getTime() / 60;
            if (seconds >= 0 && seconds < 10) {

                audio_duration.setText(String.valueOf(minutes) + ":0"
                        + String.valueOf(seconds));
            } else {

                audio_duration.setText(String.valueOf(minutes) + ":"
                        + String.valueOf(seconds));
            }
        }

        if (UtilValidate.isNotNull(routineModel.getVideo_url())) {
            routineVideoURL = null;
            routineVideoId = routineModel.getIdentifier();

            routineVideoURL = routineModel.getVideo_url();
        }
        // Counts routines until the identifier matches, which gives a 1-based position. For
        // example, a match at the third entry gives 3. With no match, the count ends at the list
        // size, so the last page is chosen.
        int POS = 0;
        CURRENT_POS = 0;
        for (RoutineModel listedRoutine : routineModelList) {
            POS++;
            CURRENT_POS = POS;
            if (Integer.parseInt(listedRoutine.getIdentifier()) == Integer
                    .parseInt(routineModel.getIdentifier())) {
                break;
            }

        }
        // The title shows the routine's 1-based position rather than its name.
        if (UtilValidate.isNotNull(POS)) {
            getSupportActionBar().setTitle(String.valueOf(POS));

        }
        if (UtilValidate.isNotNull(routineModel.getVideo_url())) {
            play_video_button.setVisibility(View.VISIBLE);
        } else {
            play_video_button.setVisibility(View.GONE);
        }
        // The listener reads routineVideoURL and routineVideoId when it is clicked, so it always
        // launches the video of the most recently shown routine that has one.
        play_video_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(
                        ExerciseDetailPageActivity.this,
                        VideoPlayerActivity.class);
                videoIntent.putExtra("video_intent", routineVideoURL);
                // The video id is parsed to int here, so it must be numeric.
                videoIntent.putExtra("video_intent_id",
                        Integer.parseInt(routineVideoId));
                videoIntent.putExtra("CLASS_ID", classId);
                videoIntent.putExtra("from_activity",
                        "ExerciseDetailPageActivity");

                startActivity(videoIntent);
            }
        });
        invalidateOptionsMenu();
    }

    /**
     * The bottom audio bar follows the global playing flag whenever the screen pauses or resumes.
     * HockeyApp is unregistered here and checked again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        if (AppContext.isIsAudioPlaying()) {

            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }

        Util.unRegisterHockeyApp(ExerciseDetailPageActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // The bottom bar's name and duration come from the audio table each time the screen
        // resumes, so they reflect audio that other screens started.
        audio_text.setText(AudioDao.getInstance().getAudioTableDetails()
                .getAudioname());
        audio_bottom_duration.setText(AudioDao.getInstance()
                .getAudioTableDetails().getAudioDuration());
        if (AppContext.isIsAudioPlaying()) {

            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }
        Util.checkForCrashes(ExerciseDetailPageActivity.this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    /**
     * The Flurry session starts in onStart and ends in onStop, so the two must stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.endFlurrySession(this);
    }

    /**
     * Typeface.
     */
    private void initTypeface() {
        Typeface up_arrow_typeface = Typeface.createFromAsset(getAssets(),
                "fonts/cc-icons1.ttf");
        up_arrow.setTypeface(up_arrow_typeface);
        up_arrow.setText("\u25B3");
        up_arrow.setTextSize(25.2f);
        up_arrow.setTextColor(getResources().getColor(
                R.color.settings_page_sign_out_text_color));

        Typeface audio_btn_typeface = Typeface.createFromAsset(getAssets(),
                "fonts/cc-icons1.ttf");
        play_audio_button.setTypeface(audio_btn_typeface);
        play_audio_button.setText("\u266B");
        play_audio_button.setTextSize(25.2f);
        play_audio_button.setTextColor(getResources().getColor(R.color.white));

    }

    //Font style
    private void setFont() {
        video_name.setTypeface(FontSelector.getFont(this, getResources().getString(R.string.font_name)));
        audio_name.setTypeface(FontSelector.getFont(this, getResources().getString(R.string.font_name)));
        audio_duration.setTypeface(FontSelector.getFont(this, getResources().getString(R.string.font_name)));
    }

    /**
     * Binds every view used by this activity; it must run before any method that sets text, fonts
     * or visibility on them.
     */
    private void initView() {
        video_name = (TextView) findViewById(R.id.video_name);
        audio_name = (TextView) findViewById(R.id.audio_name);
        audio_duration = (TextView) findViewById(R.id.audio_duration);
        audio_bottom_duration = (TextView) findViewById(R.id.audio_bottom_duration);
        play_video_button = (ImageView) findViewById(R.id.video_icon_image_view);
        play_audio_button = (TextView) findViewById(R.id.play_audio_button);
        up_arrow = (TextView) findViewById(R.id.up_arrow);
        audio_bottom_layout = (LinearLayout) findViewById(R.id.audio_bottom_layout);
        pager = (ViewPager) findViewById(R.id.vpPager);
        audio_text = (TextView) findViewById(R.id.audio_text);
        audio_duration = (TextView) findViewById(R.id.audio_duration);
        // Sets the bottom bar's starting visibility from the global playing flag, before onResume
        // sets it again.
        if (AppContext.isIsAudioPlaying()) {


            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }
    }

    private void initManager() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exercise_details, menu);
        return true;
    }

    /**
     * Enables navigation from PagePosition and the page count. A single page disables both items.
     * With 4 pages, position 1 disables previous, position 4 disables next, and positions 2–3
     * enable both. A position outside 1..count leaves both items unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem nextMenuItem = menu.findItem(R.id.action_next);
        MenuItem previousMenuItem = menu.findItem(R.id.action_previous);

        int count = fragmentList.size();
        if (count == 1) {
            nextMenuItem.setEnabled(false);
            previousMenuItem.setEnabled(false);
        } else {
            if (PagePosition == count) {
                nextMenuItem.setEnabled(false);
                previousMenuItem.setEnabled(true);
            }
            if (PagePosition > 1 && PagePosition < count) {
                nextMenuItem.setEnabled(true);
                previousMenuItem.setEnabled(true);
            }
            if (PagePosition == 1) {
                nextMenuItem.setEnabled(true);
                previousMenuItem.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * The toolbar's up arrow acts as back, and the previous/next items move between routines.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            case R.id.action_previous:
                onPrevious();
                result = true;
                break;
            case R.id.action_next:
                onNext();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Initialize toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
