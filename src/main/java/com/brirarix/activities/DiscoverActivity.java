/*
 * Shows a catalogue of classes as swipeable grid pages: one page with every class, then one page
 * per program that has classes. On create, and again on resume when the static refresh flag is
 * set, it fetches classes from the server if online. The callback syncs the response into the
 * local database and rebuilds the pages from it. When offline it rebuilds straight from the
 * database if that holds any classes. A bottom bar shows the current audio item and its duration,
 * updated by a background thread, and opens the player when tapped.
 */
package com.brirarix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.BaseActivity;
import com.brirarix.EmptyRecyclerView;
import com.brirarix.R;
import com.brirarix.Views.Tabview.SlidingTabLayout;
import com.brirarix.classes.ClassesViewAdapter;
import com.brirarix.content.Config;
import com.brirarix.dao.AudioDao;
import com.brirarix.manager.AudioDurationUpdateThread;
import com.brirarix.manager.ClassManager;
import com.brirarix.manager.DbManager;
import com.brirarix.models.AllClassBaseHolder;
import com.brirarix.models.ClassModel;
import com.brirarix.models.ClassObject;
import com.brirarix.models.ProgramsHolder;
import com.brirarix.models.UserHolder;
import com.brirarix.user.User;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.NetChecker;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiscoverActivity extends BaseActivity {

    private static String TAG = DiscoverActivity.class.getName();
    /**
     * Set from outside the activity; onResume clears it and refetches once, so setting it twice
     * before one resume still gives only one reload.
     */
    public static boolean refreshClassUI = false;
    /**
     * Program id to program, loaded from the database once in onCreate; getPageTitle uses it to
     * turn a tab's program id into its name.
     */
    private Map<Integer, ProgramsHolder> mPrograms;

    private ViewPagerAdaptor mPagerAdaptor;
    /**
     * Request code checked in onActivityResult to tell that a class screen has reported a finished
     * playlist download.
     */
    public static final int CLASS_PLAYLIST_DOWNLOAD_REQUEST = 1;
    private ClassesViewAdapter allClassesViewAdapter;
    private LinearLayout progress_wheel_layout;
    private LinearLayout audio_bottom_layout;
    private TextView audio_text;
    private TextView audio_bottom_duration;
    private AudioDurationUpdateThread audioDurationUpdateThread;

    List<ClassObject> classList;
    boolean isIdAvailableInClass = false;

    private ClassCallBack classCallBack;
    private ViewPager mViewpager;
    private SlidingTabLayout mSlidingTabs;
    /**
     * One adapter per program id, rebuilt on each refreshClassView; its size sets both the number
     * of program tabs and the pager's offscreen limit.
     */
    private HashMap<Integer, ClassesViewAdapter> mProgramAdapters;
    /**
     * Distinct program ids in first-seen order over the date-sorted class list; index k here is
     * pager page k + 1, because page 0 is the all-classes page.
     */
    List<Integer> mProgramsWithClasses;
    private String currentTime;
    List<ClassModel> classModelList = new ArrayList<ClassModel>();
    /**
     * Request code passed with each fetch to ClassManager.
     */
    private static int REQUEST_CODE = 1;
    /**
     * Starts true, so the first online fetch shows the progress layout; cleared after a callback
     * or an offline render, so later refetches run without it.
     */
    private boolean isProgressWheelLayoutShown = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPrograms is filled before the first render, and initManager runs before
        // getAllClassDetails because the fetch passes classCallBack, which would still be null
        // otherwise.
        super.onCreate(savedInstanceState);
        classList = new ArrayList<>();
        setContentView(R.layout.activity_discover);
        allClassesViewAdapter = new ClassesViewAdapter(DiscoverActivity.this, new ArrayList<ClassModel>());
        mPrograms = new HashMap<>();
        for (ProgramsHolder lProgramsHolder : DbManager.getInstance().getAllPrograms()) {
            mPrograms.put(lProgramsHolder.getId(), lProgramsHolder);
        }

        initView();
        initManager();
        // The fetch asks for classes older than this timestamp, so it is taken before the first
        // request and taken again in onResume.
        currentTime = UtilValidate.FormattedDate();
        getAllClassDetails();


        audio_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playerIntent = new Intent(DiscoverActivity.this, AudioPlayerPageActivity.class);
                startActivity(playerIntent);
            }
        });
        // Runs for the whole life of the activity and is interrupted in onDestroy; it is given the
        // duration view, which it presumably keeps updated.
        audioDurationUpdateThread = new AudioDurationUpdateThread(this, audio_bottom_duration);
        audioDurationUpdateThread.start();
        // Passes the API key from Config to Util; onPause unregisters and onResume runs a crash
        // check with the same key.
        Util.checkForUpdates(DiscoverActivity.this, Config.getSetting("HOCKEYAPP_APIKEY"));

        // Zero resource ids mean no enter or exit animation when this screen opens.
        overridePendingTransition(0,0);
    }

    /**
     * Online, it requests up to 500 classes sorted by release_date and older than currentTime, and
     * the result arrives in ClassCallBack.onFinish. Offline, it renders from the database only if
     * that holds at least one class; offline with an empty table nothing is shown or requested.
     */
    public void getAllClassDetails() {
        if (NetChecker.isConnected(DiscoverActivity.this)) {
            if (isProgressWheelLayoutShown) {
                progress_wheel_layout.setVisibility(View.VISIBLE);
            }
            ClassManager.getInstance().getAllClasses(this, 500, "release_date", currentTime, "older", classCallBack, REQUEST_CODE);
        } else if (DbManager.getInstance().isAnyClassInCurrentTable()) {
            refreshClassView();
            // The offline path never shows the progress layout, but it still clears the flag so a
            // later online fetch does not show it either.
            isProgressWheelLayoutShown = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioDurationUpdateThread != null) {
            audioDurationUpdateThread.interrupt();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Refreshes the audio bar from the stored audio row and shows or hides it according to
     * AppContext's playing state.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (UtilValidate.isNotNull(AudioDao.getInstance().getAudioTableDetails())) {

            audio_text.setText(AudioDao.getInstance().getAudioTableDetails().getAudioname());
            audio_bottom_duration.setText(AudioDao.getInstance().getAudioTableDetails().getAudioDuration());
        }
        if (AppContext.isIsAudioPlaying()) {

            audio_bottom_layout.setVisibility(View.VISIBLE);

        } else {

            audio_bottom_layout.setVisibility(View.GONE);
        }

        Util.unRegisterHockeyApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // A new timestamp lets a refetch include classes released since the last request.
        currentTime = UtilValidate.FormattedDate();
        if (refreshClassUI) {
            refreshClassUI = false;
            getAllClassDetails();
        }
        if (UtilValidate.isNotNull(AudioDao.getInstance().getAudioTableDetails())) {

            audio_text.setText(AudioDao.getInstance().getAudioTableDetails().getAudioname());
            audio_bottom_duration.setText(AudioDao.getInstance().getAudioTableDetails().getAudioDuration());
        }
        if (AppContext.isIsAudioPlaying()) {

            audio_bottom_layout.setVisibility(View.VISIBLE);

        } else {

            audio_bottom_layout.setVisibility(View.GONE);
        }

        Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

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
     * Creates the one callback every fetch reuses; its onFinish writes to the database and
     * rebuilds the pager.
     */
    private void initManager() {
        classCallBack = new ClassCallBack();
    }

    private void initView() {
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabs.setBackgroundColor(Color.WHITE);
        mSlidingTabs.setSelectedIndicatorColors(ContextCompat.getColor(DiscoverActivity.this, R.color.primary_color));
        mSlidingTabs.setDistributeEvenly(false);
        mViewpager = (ViewPager) findViewById(R.id.pager);
        // With saving turned off the pager keeps none of its own state across recreation;
        // refreshClassView rebuilds every page from data.
        mViewpager.setSaveEnabled(false);

        TextView up_arrow = (TextView) findViewById(R.id.up_arrow);
        audio_bottom_layout = (LinearLayout) findViewById(R.id.audio_bottom_layout);
        progress_wheel_layout = (LinearLayout) findViewById(R.id.classesDownloadProgress);
        // Hidden until getAllClassDetails shows it for the first online fetch.
        progress_wheel_layout.setVisibility(View.GONE);
        //for skip login
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {
            if (DbManager.getInstance().isUserExisting()) {

            } else {

            }
        }

        Typeface up_arrow_typeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        up_arrow.setTypeface(up_arrow_typeface);
        up_arrow.setText("\u25b3");
        up_arrow.setTextSize(25.2f);
        up_arrow.setTextColor(ContextCompat.getColor(DiscoverActivity.this, R.color.settings_page_sign_out_text_color));
        audio_text = (TextView) findViewById(R.id.audio_text);
        audio_bottom_duration = (TextView) findViewById(R.id.audio_bottom_duration);

        // Sets the audio bar's first visibility; onPause and onResume update it later.
        if (AppContext.isIsAudioPlaying()) {
            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {

            audio_bottom_layout.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds all pages from the database. Each page is inflated, tagged with its index (0 for
     * all classes, 1..n for programs in mProgramsWithClasses order) and added straight to the
     * pager as a child. ViewPagerAdaptor then finds pages by tag instead of creating them.
     */
    public void refreshClassView() {
        classModelList.clear();
        // Old pages must go before new ones with the same tags are added; otherwise
        // findViewWithTag could return a stale page.
        mViewpager.removeAllViews();

        classModelList = DbManager.getInstance().getAllClassesFromDb();

        // Compares o2 against o1, so the order is the reverse of the converted date strings: a
        // class whose string sorts after another comes first.
        Collections.sort(classModelList, new Comparator<ClassModel>() {
            public int compare(ClassModel o1, ClassModel o2) {
                String date2 = UtilValidate.convertFormattedDate(o2.getRelease_date());
                String date1 = UtilValidate.convertFormattedDate(o1.getRelease_date());
                return date2.compareToIgnoreCase(date1);
            }
        });
        // Runs after the sort, so each program's sublist and the tab order keep the newest-first
        // order.
        Form_ProgramsModel_List(classModelList);

        int i = 0;

        LayoutInflater mInflater = LayoutInflater.from(DiscoverActivity.this);
        View pageView = mInflater.inflate(R.layout.discover_grid_layout, null, false);
        pageView.setTag(i++);
        mViewpager.addView(pageView);
        // The all-classes adapter holds the same ClassModel objects as the program adapters, so
        // one flag change shows on both pages.
        allClassesViewAdapter = new ClassesViewAdapter(DiscoverActivity.this, classModelList);
        Load_programs_data(allClassesViewAdapter, pageView);

        for (Integer id : mProgramsWithClasses) {
            pageView = LayoutInflater.from(DiscoverActivity.this).inflate(R.layout.discover_grid_layout, null, false);
            pageView.setTag(i++);
            Load_programs_data(mProgramAdapters.get(id), pageView);

            mViewpager.addView(pageView);

        }
        // With n program pages there are n + 1 pages, so a limit of n keeps all of them alive from
        // any position. destroyItem removes a view, and instantiateItem could not find it again by
        // tag.
        mViewpager.setOffscreenPageLimit(mProgramAdapters.size());
        // The first render attaches a new adapter; later renders reuse it, and POSITION_NONE makes
        // notifyDataSetChanged reload every page. The tabs are re-bound each time so their titles
        // follow the new program list.
        if (mPagerAdaptor == null) {
            mPagerAdaptor = new ViewPagerAdaptor();
            mViewpager.setAdapter(mPagerAdaptor);
            mSlidingTabs.setViewPager(mViewpager);

        } else {
            mPagerAdaptor.notifyDataSetChanged();
            mSlidingTabs.setViewPager(mViewpager);

        }

    }

    /**
     * First pass: sets each class's downloaded flag (true only when the database status is exactly
     * 1) and collects distinct program ids. Second pass: gives each program an adapter over its
     * own classes. Example: programs 7, 3, 7, 5 in sorted order give ids [7, 3, 5], and program 7
     * gets the first and third classes.
     */
    private void Form_ProgramsModel_List(List<ClassModel> classModelList) {
        mProgramAdapters = new HashMap<>();
        mProgramsWithClasses = new ArrayList<>();
        for (ClassModel classModel : classModelList) {
            int playListDownLoaded = DbManager.getInstance().getPlayListDownLoadedStatus(classModel.getPlaylistId());
            classModel.setPlaylistDownloaded(playListDownLoaded == 1 ? true : false);
            if (!mProgramsWithClasses.contains(classModel.getProgramId())) {
                mProgramsWithClasses.add(classModel.getProgramId());
            }
        }

        for (Integer id : mProgramsWithClasses) {
            List<ClassModel> mSingleProgramList = new ArrayList<>();
            for (ClassModel classModel : classModelList) {
                if (classModel.getProgramId() == id) {
                    mSingleProgramList.add(classModel);
                }
            }
            ClassesViewAdapter classModelAdapter = new ClassesViewAdapter(DiscoverActivity.this, mSingleProgramList);
            mProgramAdapters.put(id, classModelAdapter);

        }

    }

    /**
     * Only a successful download with the flag set is applied, to the all-classes adapter and
     * every program adapter. A reported false changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLASS_PLAYLIST_DOWNLOAD_REQUEST && resultCode == RESULT_OK) {
            int classId = data.getIntExtra("classId", -1);
            boolean playlistDownloaded = data.getBooleanExtra("playlistDownloaded", false);
            if (playlistDownloaded) {
                updateClassViewAdapterData(allClassesViewAdapter, classId, playlistDownloaded);
                for (ClassesViewAdapter adapter : mProgramAdapters.values()) {
                    updateClassViewAdapterData(adapter, classId, playlistDownloaded);
                }

            }

        }

    }

    /**
     * Matches the class by its string identifier parsed as an int and notifies a shifted position.
     * List indices 0, 1 and 2 all map to adapter position 0, and index 5 maps to position 3, while
     * Load_programs_data gives position 0 the full width.
     */
    private void updateClassViewAdapterData(ClassesViewAdapter adapter, int classId, boolean playlistDownloaded) {
        List<ClassModel> classes = adapter.getClasses();
        for (int i = 0; i < classes.size(); i++) {
            if (Integer.valueOf(classes.get(i).getIdentifier()) == classId) {
                classes.get(i).setPlaylistDownloaded(playlistDownloaded);
                adapter.notifyItemChanged(i < 3 ? 0 : i - 2);

            }

        }
    }

    /**
     * Sets up a three-column vertical grid where position 0 takes all three columns and every
     * other position takes one. The page's android.R.id.empty view is shown when the adapter has
     * no items.
     */
    private void Load_programs_data(ClassesViewAdapter classAdapter, View pageView) {
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) pageView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.setEmptyView(pageView.findViewById(android.R.id.empty));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(classAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_login) {
            Intent signIntent = new Intent(DiscoverActivity.this, SignInActivity.class);
            startActivity(signIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_discover, menu);
        // Hides the sign-in item for a logged-in user; visibility is set when the menu is created.
        final MenuItem loginMenuItem = menu.findItem(R.id.action_login);
        if(loginMenuItem != null) {
            loginMenuItem.setVisible(!User.getInstance().isLoggedIn());
        }
        return true;
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_discover;
    }

    /**
     * Supplies pages that refreshClassView has already added to the pager, rather than creating
     * views itself.
     */
    public class ViewPagerAdaptor extends PagerAdapter {

        @Override
        public int getCount() {
            // One fixed all-classes page plus one page per program with classes.
            return mProgramAdapters.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Looks up the page whose tag equals the position; the tags are set in
            // refreshClassView.
            return mViewpager.findViewWithTag(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";

            if (position == 0) {
                title = getResources().getString(R.string.txt_all).toUpperCase(Locale.US);
            } else if (mProgramsWithClasses.size() > 0) {
                // Page p shows the name of program mProgramsWithClasses[p - 1]; page 2, for
                // example, uses the second collected id. The size check returns an empty title
                // when there are no program pages.
                title = mPrograms.get(mProgramsWithClasses.get(position - 1)).getName().toUpperCase(Locale.US);
            }
            return title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged drops and reloads all of them
            // after a rebuild.
            return POSITION_NONE;
        }

    }


    /**
     * Only the (int, Object) overload acts; the other onFinish overloads do nothing.
     */
    public class ClassCallBack implements AsyncTaskCallBack {

        @Override
        public void onFinish(int responseCode, Object result) {

            // The finally block hides the progress layout and clears its flag even when the result
            // is null, the cast fails or a database call throws.
            try {
                AllClassBaseHolder lAllClassBaseHolder = (AllClassBaseHolder) result;
                if (UtilValidate.isNotNull(lAllClassBaseHolder) && UtilValidate.isNotNull(lAllClassBaseHolder.getResponse()) && UtilValidate.isNotNull(lAllClassBaseHolder.getResponse().getClasses())) {


                    // Response classes are sorted newest-first with the same reversed string
                    // comparison used in refreshClassView.
                    classList = lAllClassBaseHolder.getResponse().getClasses();

                    Collections.sort(classList, new Comparator<ClassObject>() {
                        public int compare(ClassObject o1, ClassObject o2) {
                            Log.i(TAG,"SORTING ALL LIST");
                            String date2 = UtilValidate.convertFormattedDate(o2.getRelease_date());
                            String date1 = UtilValidate.convertFormattedDate(o1.getRelease_date());
                            return date2.compareToIgnoreCase(date1);
                        }
                    });

                    ClassModel classModel = null;
                    List<Integer> ArrCurrentClassIds = new ArrayList<Integer>();
                    ArrCurrentClassIds.clear();
                    // Ids already stored. Each one matched by a response class is removed, so
                    // whatever remains after the loop is absent from the response.
                    ArrCurrentClassIds = DbManager.getInstance().getAllClassesIds();
                    Iterator iterator = classList.iterator();

                    int arrCurrentSize = ArrCurrentClassIds.size();
                    Log.d(TAG, "SIZE OF DATABASE ARRAY " + arrCurrentSize);


                    // Each response class is converted to a ClassModel, then updated in the
                    // database if its id was stored and inserted if not. Example: stored ids {1,
                    // 2, 3} and a response with ids {2, 4} update 2, insert 4, and later delete 1
                    // and 3.
                    while (iterator.hasNext()) {
                        ClassObject classObject = (ClassObject) iterator.next();
                        if (UtilValidate.isNotNull(classObject)) {


                            classModel = new ClassModel();
                            // The integer id is stored as a string identifier;
                            // updateClassViewAdapterData parses it back to compare.
                            classModel.setIdentifier(classObject.getId() + "");
                            classModel.setProgramId(classObject.getProgram_id());
                            classModel.setName(classObject.getName());
                            classModel.setComplete(classObject.isComplete());
                            classModel.setArtwork_url(classObject.getArtwork_url());
                            if (UtilValidate.isNotNull(classObject.getDescription())) {
                                classModel.setDescription(classObject.getDescription());
                            }
                            if (UtilValidate.isNotNull(classObject.getStatus())) {
                                classModel.setStatus(classObject.getStatus());
                            }
                            if (UtilValidate.isNotNull(classObject.getPlaylist())) {
                                classModel.setPlaylistId(classObject.getPlaylist().getId());
                                classModel.setPlaylistMode(classObject.getPlaylist().getMode());
                            }

                            classModel.setTotal_time(classObject.getTotal_time());
                            classModel.setNumberOfExerciseColumns(0);
                            if (UtilValidate.isNotNull(classObject.getPurchase_status())) {

                                classModel.setPurchaseStatus(classObject.getPurchase_status().isPurchased());
                            }

                            if (UtilValidate.isNotNull(classObject.getGuide())) {

                                classModel.setGuideName(classObject.getGuide().getName());
                                classModel.setGuideDescription(classObject.getGuide().getDescription());
                                classModel.setGuideArtworkUrl(classObject.getGuide().getArtwork_url());
                                classModel.setGuideVideoUrl(classObject.getGuide().getVideo_url());
                            }

                            classModel.setRelease_date(classObject.getRelease_date());
                            classModel.setCreated_at(classObject.getCreated_at());
                            classModel.setUpdated_at(classObject.getUpdated_at());
                        }

                        // Reset for every class so a null entry is never taken as already stored.
                        isIdAvailableInClass = false;

                        if (UtilValidate.isNotNull(classObject)) {
                            isIdAvailableInClass = ArrCurrentClassIds.contains(classObject.getId());
                        }

                        if (isIdAvailableInClass) {
                            if(IOMLog.IS_DEBUG_ENABLED)Log.d(TAG, "UPDATING CLASS ROW +##############");
                            //update class row
                            DbManager.getInstance().updateSingleEssentialClassesRow(classObject.getId(), classModel);

                            //remove class from local array
                            for (Integer integer : ArrCurrentClassIds) {
                                if (integer == classObject.getId()) {
                                    ArrCurrentClassIds.remove(integer);
                                    // Removes only the first match, and the break ends the
                                    // for-each straight after the removal.
                                    break;
                                }
                            }
                            if(IOMLog.IS_DEBUG_ENABLED)Log.d(TAG, "SIZE OF DATABASE ARRAY AFTER REMOVE >>>>> " + ArrCurrentClassIds.size());

                        } else {

                            if(IOMLog.IS_DEBUG_ENABLED)Log.d(TAG, "INSERTING##############");
                            //insert row
                            DbManager.getInstance().insertSingleEssentialClasses(classModel);

                        }

                    }

                    //delete from DB any class that is not in the response
                    for (Integer integer : ArrCurrentClassIds) {
                        //delete single row

                        DbManager.getInstance().deleteSingleEssentialClassRow(integer);

                    }

                    // Rebuilds every page from the database after the sync, not from the response
                    // list.
                    refreshClassView();

                }
            } finally {
                progress_wheel_layout.setVisibility(View.GONE);
                // Later fetches, such as refreshes from onResume, run without the progress layout.
                isProgressWheelLayoutShown = false;
            }
        }

        @Override
        public void onFinish(int responseCode, String result) {

        }

        @Override
        public void onFinish(int responseCode, Object result, boolean fromChachedService) {

        }

        @Override
        public void onFinish(int responseCode, Object result, UserHolder userHolder) {

        }

        @Override
        public void onFinish(int responseCode, Object result, String backendKey) {


        }

    }




}
