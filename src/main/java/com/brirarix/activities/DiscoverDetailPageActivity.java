/*
 * Shows one class's detail screen: artwork, title, a row per routine, and a Sync or Play control.
 * Opening a routine, playing, syncing, sharing and adding a track to a playlist all depend on the
 * subscription status, the class purchase flag and the SKIP_NEEDED setting. onCreate resolves
 * CLASS_ID, draws whatever the local database already holds, then asks ClassManager for fresh
 * class details; ClassDetailPageCallBack upserts class, playlist, track, routine and exercise rows
 * and redraws. Sync runs LoadPlayListASYNC, whose worker thread fetches the playlist, stores its
 * tracks and starts an AsyncTaskRunner per track, each handed this activity. The tracks map and
 * downloadedSizeMap are written from that worker and from the UI thread, so both are synchronized
 * maps.
 */
package com.brirarix.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.brirarix.R;
import com.brirarix.constants.ApiConstant;
import com.brirarix.content.Config;
import com.brirarix.dao.AudioDao;
import com.brirarix.manager.AsyncTaskRunner;
import com.brirarix.manager.AudioDurationUpdateThread;
import com.brirarix.manager.ClassManager;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.StorageManager;
import com.brirarix.models.ClassDetailsBaseHolder;
import com.brirarix.models.ClassModel;
import com.brirarix.models.ExerciseModel;
import com.brirarix.models.ExerciseObject;
import com.brirarix.models.PlayListBaseHolder;
import com.brirarix.models.PlaylistModel;
import com.brirarix.models.PlaylistTrackModel;
import com.brirarix.models.RoutineModel;
import com.brirarix.models.RoutineObject;
import com.brirarix.models.RoutineVideoListModel;
import com.brirarix.models.TrackModel;
import com.brirarix.models.TrackObject;
import com.brirarix.models.UserHolder;
import com.brirarix.playlist.ChoosePlaylistActivity;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.NetChecker;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

public class DiscoverDetailPageActivity extends AppCompatActivity {
    private static String TAG = DiscoverDetailPageActivity.class.getName();
    private static final int REQUEST_CODE = 1;
    /**
     * classHeading's text is reused as the class name in the share message. shareButton and
     * up_arrow are drawn as glyphs from an asset icon font in setupHeaderView.
     */
    private TextView classHeading, shareButton, up_arrow;
    /**
     * Bottom bar shown only while AppContext reports audio playing. It is refreshed in initViews,
     * onPause and onResume, and a tap goes through onAudioPlayerClick.
     */
    private LinearLayout audio_bottom_layout;

    /**
     * Filled by Glide in refreshClassDetailsView from the class artwork URL, with an empty-photo
     * drawable on error.
     */
    private ImageView detailImageView;
    /**
     * button_Sync's text also serves as state: onPreExecute sets it to "Syncing...", and
     * ClassDetailPageCallBack checks for that text so a response arriving mid-sync does not reset
     * the button to Sync.
     */
    private TextView button_Sync, button_Play, audio_text;
    /**
     * linearLayoutVideo is shown only when at least one routine row has a video URL (see
     * refreshRoutineListView); linear_share is the share tap target.
     */
    private LinearLayout linearLayoutVideo, linear_share;
    /**
     * Made visible by startDownload and hidden again whenever the Play or Sync state is drawn.
     */
    private ProgressBar progressBar;
    /**
     * Overlay shown while no routines are cached for the class and the details request is in
     * flight; each Play or Sync state hides it.
     */
    private RelativeLayout loading_progress_relative_layout;
    /**
     * Container for one inflated row per routine, rebuilt by refreshRoutineListView.
     * finishDownloading walks its children to reveal each row's ll_more view.
     */
    private ViewGroup insertPoint;
    /**
     * Maps track id to title for this class. refreshRoutineListView and getAllTrackList add to it.
     * finishDownloading marks every key downloaded, and deleteClassContent deletes files for keys
     * not in a user playlist. Entries are never removed. getAllTrackList adds from the sync's
     * worker thread, so the map is synchronized and loops over it hold its lock.
     */
    private Map<Integer, String> tracks;
    /**
     * Clickable backgrounds around the Sync and Play labels. The state methods show one and hide
     * the other, and both are hidden when the playlist mode is NONE or a routine has no exercise
     * list.
     */
    private LinearLayout sync_linear_background, play_linear_background;
    /**
     * Shown in the Play and Sync states, hidden in the loading state.
     */
    private View watch_view;
    /**
     * shareImageUrl stays null until the class has a non-empty artwork URL. mSubscriptionStatus is
     * a snapshot taken in refreshRoutineListView; the row and ll_more handlers test only this
     * snapshot for null, then compare the live status from DbManager.
     */
    private String shareImageUrl = null, mSubscriptionStatus;

    /**
     * Row counters reset on each refreshRoutineListView: Routine_pos is the zero-based index
     * passed to addView and ROUTINE_POSITION the one-based label. For the third routine
     * Routine_pos is 2 and the row reads "3".
     */
    @SuppressWarnings("unused")
    int ROUTINE_POSITION = 0, Routine_pos = -1;
    /**
     * Also handed to AudioDurationUpdateThread in onCreate, which updates it while the activity
     * lives.
     */
    private TextView audio_bottom_duration;
    /**
     * Snapshot of DbManager.isUserExisting taken while building routine rows and read by their
     * click handlers.
     */
    private boolean mIsUserExisting;

    /**
     * Stays 0 when neither the intent nor the saved state supplies an id; every DbManager lookup
     * on this screen is keyed by it.
     */
    private int CLASS_ID = 0;

    /**
     * Created once in initManagers and passed to every class details request, so it must exist
     * before setupHeaderView runs.
     */
    private ClassDetailPageCallBack classDetailPageCallBack;
    /**
     * Holds only the most recently started runner; onCancel and LoadPlayListASYNC.onCancelled
     * cancel that one instance.
     */
    private AsyncTaskRunner asyncTaskRunner;
    /**
     * Scratch flags reused by the callback and getAllTrackList; each sets them fresh before use.
     */
    private boolean isTrackAvailable = false, isPlayListAvailable = false;

    /**
     * Set only by ClassDetailPageCallBack, to the playlist id the class table held before that
     * response was written. onCreateOptionsMenu reads it, so it is 0 until a response with a
     * playlist arrives. The inner task's field and getAllTrackList's parameter of the same name
     * shadow it.
     */
    int PLAY_LIST_ID = 0;
    /**
     * Started in onCreate and interrupted in onDestroy.
     */
    private AudioDurationUpdateThread audioDurationUpdateThread;

    /**
     * Keyed by download index. startDownload stores each total length, and updateProgress stores
     * the latest value for that index. getAllTrackList also stores from the sync's worker thread.
     */
    private Map<Integer, Integer> downloadedSizeMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    /**
     * Last track loaded by refreshRoutineListView. Each row's LayoutMoreOnClickListener is given
     * the value current when the row is built, so later overwrites do not change earlier rows.
     */
    private TrackModel trackModel = null;

    /**
     * Replaced in onCreate with the userId and classId used for the class view event.
     */
    Map<String, String> eventParams = new HashMap<String, String>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.activity_discover_details);

        // Created before setupHeaderView, because refreshRoutineListView puts each routine's track
        // into it.
        tracks = Collections.synchronizedMap(new HashMap<Integer, String>());

        // Views, then toolbar, then the callback: setupHeaderView below uses all three.
        initViews();
        initToolbar();
        initManagers();

        // The intent value is read first, and a saved CLASS_ID then overrides it, so a recreated
        // screen keeps the id it showed.
        getIntentValues();
        if (savedInstanceState != null) {
            CLASS_ID = savedInstanceState.getInt("CLASS_ID");
        }

        // Draws artwork, title and the NONE-mode hiding from the cached class row before any
        // network response.
        refreshClassDetailsView();

        // Whether cached routines exist decides in setupHeaderView between the cached view and the
        // loading state.
        List<RoutineModel> routineModelList = DbManager.getInstance().getAllRoutinesFromDbWithClassId(CLASS_ID);
        setupHeaderView(routineModelList);
        setupListeners();
        // The thread writes to audio_bottom_duration; onDestroy interrupts it.
        audioDurationUpdateThread = new AudioDurationUpdateThread(this, audio_bottom_duration);
        audioDurationUpdateThread.start();

        // Runs the update check with the configured key; onPause unregisters it again.
        Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));

        eventParams = new HashMap<>();
        // The event is logged after CLASS_ID is resolved, so classId carries the saved or intent
        // value.
        eventParams.put("userId", "" + DbManager.getInstance().getUserAccountDetails().getId());
        eventParams.put("classId", "" + CLASS_ID);

        FlurryAgent.logEvent("ClassViewEvents", eventParams);
    }

    /**
     * Connects the five tap targets to their handlers; it runs after initViews so none of the
     * views is null.
     */
    private void setupListeners() {
        audio_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioPlayerClick();
            }
        });

        linearLayoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick();
            }
        });

        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });

        sync_linear_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSyncClick();
            }
        });

        play_linear_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClick();
            }
        });
    }

    /**
     * Unlike startAudioPlayerActivity, each branch here opens the player with no extras and
     * without stopping current audio.
     */
    private void onAudioPlayerClick() {
        /* On clicking audio player icon, checking subscription status for the user, if expired then check whether user
         * has purchased the class, If purchased redirect the user to audio player page else redirect to user to
         * expired page */
        if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus()) && DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Expired")) {
            // Reached only when the status is "Expired" (any case); the purchase flag alone
            // decides between the player and the expired page.
            ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
            if (classModel.isPurchaseStatus()) {
                Intent playIntent = new Intent(DiscoverDetailPageActivity.this, AudioPlayerPageActivity.class);
                startActivity(playIntent);
                return;
            } else {
                startExpiredPageActivity();
                return;
            }
        }

        // checking config setting, if it is true check whether the user exists or not
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {

            // When the status is not Expired, an existing user opens the player with no further
            // status check; a user who does not exist goes to SkipUserActivity and this screen
            // finishes.
            if (DbManager.getInstance().isUserExisting()) {
                Intent playIntent = new Intent(DiscoverDetailPageActivity.this, AudioPlayerPageActivity.class);
                startActivity(playIntent);

            } else {
                startSkipUserActivity();
            }
        } else {
            // Without SKIP_NEEDED and with the status not Expired, the player opens without
            // checking status or purchase.
            Intent playIntent = new Intent(DiscoverDetailPageActivity.this, AudioPlayerPageActivity.class);
            startActivity(playIntent);
        }
    }

    /**
     * Opens the player for status Active or Trial (compared ignoring case) or for a purchased
     * class, else shows the expired page. A null status does nothing. Example: status "expired"
     * and purchase flag true leads to startAudioPlayerActivity.
     */
    private void onPlayClick() {
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {
            if (DbManager.getInstance().isUserExisting()) {

                // A null status ends the tap here with no feedback.
                if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                    // The class row is fetched before the status comparison but used only in the
                    // fallback branch.
                    ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                    if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                        startAudioPlayerActivity();
                    } else {
                        if (classModel.isPurchaseStatus()) {
                            startAudioPlayerActivity();
                        } else {
                            startExpiredPageActivity();
                        }
                    }
                }
            } else {
                startSkipUserActivity();
            }
        } else {
            // Same rule as the branch above, without the user-existence check.
            if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                    startAudioPlayerActivity();
                } else {
                    if (classModel.isPurchaseStatus()) {
                        startAudioPlayerActivity();
                    } else {
                        startExpiredPageActivity();
                    }
                }
            }
        }
    }

    /**
     * Offline taps do nothing and show no dialog. Access rules are applied later in
     * downloadPlaylist.
     */
    private void onSyncClick() {
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {
            if (DbManager.getInstance().isUserExisting()) {
                if (NetChecker.isConnected(DiscoverDetailPageActivity.this)) {
                    // The static flag and finished count on AsyncTaskRunner are cleared before each sync run.
                    AsyncTaskRunner.isAlertShown = false;
                    AsyncTaskRunner.downloadsFinished = 0;
                    // downloadPlaylist checks status and purchase before any task starts, so the
                    // reset above can happen even when no sync runs.
                    downloadPlaylist();
                }
            } else {
                startSkipUserActivity();
            }
        } else {
            // Same path without the user-existence check.
            if (NetChecker.isConnected(DiscoverDetailPageActivity.this)) {
                AsyncTaskRunner.isAlertShown = false;
                AsyncTaskRunner.downloadsFinished = 0;
                downloadPlaylist();
            }

        }
    }

    /**
     * An Expired status is handled first, as in onAudioPlayerClick; otherwise sharing is open,
     * except that a user who does not exist is sent to SkipUserActivity under SKIP_NEEDED.
     */
    private void onShareClick() {

        // Status "Expired" (any case): share only when the class was purchased, else open the
        // expired page and finish.
        if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus()) && DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Expired")) {
            ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
            if (classModel.isPurchaseStatus()) {
                startShareIntent();
                return;
            } else {
                startExpiredPageActivity();
                return;
            }
        }

        // Status is not Expired or is null here; only user existence matters when SKIP_NEEDED is
        // "true".
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {
            if (DbManager.getInstance().isUserExisting()) {
                startShareIntent();

            } else {
                // Unlike startSkipUserActivity, this path leaves the detail screen open behind the
                // skip screen.
                Intent expiredIntent = new Intent(DiscoverDetailPageActivity.this, SkipUserActivity.class);
                startActivity(expiredIntent);

            }
        } else {
            startShareIntent();
        }

    }

    /**
     * Plays the first routine video: the first non-null URL from getAllRoutineVideoUrl, paired
     * with the id at the same index in getAllRoutineIds. Both lists must therefore come back in
     * the same order. The whole list goes along, so the later videos play after it. If every URL
     * is null, nothing starts. Access follows the same
     * Active/Trial/purchase rule as Play.
     */
    private void onVideoClick() {
        // The nested tests match onPlayClick: SKIP_NEEDED, then user existence, then non-null
        // status, then Active/Trial or purchase. Each allowed branch repeats the same video loop.
        if (Config.getSetting("SKIP_NEEDED").equals("true")) {
            if (DbManager.getInstance().isUserExisting()) {

                if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {
                    ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                    if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                        // Both lists come from DbManager for the same class; the loop indexes them
                        // in step.
                        List<String> allRoutineVideosList = DbManager.getInstance().getAllRoutineVideoUrl(CLASS_ID);
                        List<Integer> allRoutineVideosIdList = DbManager.getInstance().getAllRoutineIds(CLASS_ID);
                        RoutineVideoListModel routineVideoListModel = new RoutineVideoListModel();
                        routineVideoListModel.setRoutineVideoList(allRoutineVideosList);

                        // Example: URLs [null, "a", "b"] with ids [7, 8, 9] start "a" with id 8
                        // and pass the whole list, null included.
                        for (int i = 0; i < allRoutineVideosList.size(); i++) {
                            if (allRoutineVideosList.get(i) != null) {
                                Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, VideoPlayerActivity.class);
                                videoIntent.putExtra("video_list_intent", allRoutineVideosList.get(i));
                                videoIntent.putExtra("routine_video_list", routineVideoListModel);
                                // The id list is indexed at the same position as the URL, so it
                                // must be at least as long as the URL list.
                                videoIntent.putExtra("video_intent_id", allRoutineVideosIdList.get(i));
                                videoIntent.putExtra("CLASS_ID", CLASS_ID);
                                videoIntent.putExtra("from_activity", "DiscoverDetailPageActivity");
                                startActivity(videoIntent);
                                break;
                            }
                        }
                    } else {
                        if (classModel.isPurchaseStatus()) {
                            List<String> allRoutineVideosList = DbManager.getInstance().getAllRoutineVideoUrl(CLASS_ID);
                            List<Integer> allRoutineVideosIdList = DbManager.getInstance().getAllRoutineIds(CLASS_ID);
                            RoutineVideoListModel routineVideoListModel = new RoutineVideoListModel();
                            routineVideoListModel.setRoutineVideoList(allRoutineVideosList);

                            for (int i = 0; i < allRoutineVideosList.size(); i++) {
                                if (allRoutineVideosList.get(i) != null) {
                                    Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, VideoPlayerActivity.class);
                                    videoIntent.putExtra("video_list_intent", allRoutineVideosList.get(i));
                                    videoIntent.putExtra("routine_video_list", routineVideoListModel);
                                    videoIntent.putExtra("video_intent_id", allRoutineVideosIdList.get(i));
                                    videoIntent.putExtra("CLASS_ID", CLASS_ID);
                                    videoIntent.putExtra("from_activity", "DiscoverDetailPageActivity");
                                    startActivity(videoIntent);
                                    break;
                                }
                            }
                        } else {
                            // This expired page opens without finishing the detail screen, unlike
                            // startExpiredPageActivity.
                            Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, ExpiredPageActivity.class);
                            startActivity(videoIntent);
                        }
                    }

                }

            } else {
                startSkipUserActivity();
            }
        } else {
            // A null status makes the video tap do nothing.
            if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {

                ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                    List<String> allRoutineVideosList = DbManager.getInstance().getAllRoutineVideoUrl(CLASS_ID);
                    List<Integer> allRoutineVideosIdList = DbManager.getInstance().getAllRoutineIds(CLASS_ID);
                    RoutineVideoListModel routineVideoListModel = new RoutineVideoListModel();
                    routineVideoListModel.setRoutineVideoList(allRoutineVideosList);

                    for (int i = 0; i < allRoutineVideosList.size(); i++) {
                        if (allRoutineVideosList.get(i) != null) {
                            Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, VideoPlayerActivity.class);
                            videoIntent.putExtra("video_list_intent", allRoutineVideosList.get(i));
                            videoIntent.putExtra("routine_video_list", routineVideoListModel);
                            videoIntent.putExtra("video_intent_id", allRoutineVideosIdList.get(i));
                            videoIntent.putExtra("CLASS_ID", CLASS_ID);
                            videoIntent.putExtra("from_activity", "DiscoverDetailPageActivity");
                            startActivity(videoIntent);
                            break;
                        }
                    }
                } else {
                    if (classModel.isPurchaseStatus()) {
                        List<String> allRoutineVideosList = DbManager.getInstance().getAllRoutineVideoUrl(CLASS_ID);
                        List<Integer> allRoutineVideosIdList = DbManager.getInstance().getAllRoutineIds(CLASS_ID);
                        RoutineVideoListModel routineVideoListModel = new RoutineVideoListModel();
                        routineVideoListModel.setRoutineVideoList(allRoutineVideosList);

                        for (int i = 0; i < allRoutineVideosList.size(); i++) {
                            if (allRoutineVideosList.get(i) != null) {
                                Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, VideoPlayerActivity.class);
                                videoIntent.putExtra("video_list_intent", allRoutineVideosList.get(i));
                                videoIntent.putExtra("routine_video_list", routineVideoListModel);
                                videoIntent.putExtra("video_intent_id", allRoutineVideosIdList.get(i));
                                videoIntent.putExtra("CLASS_ID", CLASS_ID);
                                videoIntent.putExtra("from_activity", "DiscoverDetailPageActivity");
                                startActivity(videoIntent);
                                break;
                            }
                        }
                    } else {
                        // Leaves this screen open behind the expired page, as in the branch above.
                        Intent videoIntent = new Intent(DiscoverDetailPageActivity.this, ExpiredPageActivity.class);
                        startActivity(videoIntent);
                    }
                }
            }
        }
    }

    /**
     * Sets the first button state from cached data and starts the class details request. The NONE
     * check and the icon-font setup at the end run after either branch, so they override both
     * states.
     */
    private void setupHeaderView(List<RoutineModel> routineModelList) {
        // Cached routines let the screen render at once and refresh in the background; with none
        // cached it shows a loading state and needs the network.
        if (UtilValidate.isNotNull(routineModelList) && UtilValidate.isNotEmpty(routineModelList)) {
            Log.e(TAG, "RoutineModel Not Null & Empty");

            // A playlist id of 0 sets no button state here; only the routine list and the request
            // below run.
            int playListId = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
            if (playListId != 0) {
                int playListDownLoaded = DbManager.getInstance().getPlayListDownLoadedStatus(playListId);
                Log.d(TAG, "PLAY LIST DOWNLOADED STATUS in DiscoverDetail Page ########## " + playListDownLoaded);

                // 1 is the downloaded status: show Play. Any other value means the class needs a
                // sync.
                if (playListDownLoaded == 1) {
                    Log.e(TAG, "playListDownLoaded = 1");
                    loading_progress_relative_layout.setVisibility(View.GONE);
                    play_linear_background.setVisibility(View.VISIBLE);
                    button_Play.setVisibility(View.VISIBLE);
                    sync_linear_background.setVisibility(View.GONE);
                    button_Sync.setVisibility(View.GONE);
                    // Clickability is set with visibility so the hidden button cannot take taps.
                    sync_linear_background.setClickable(false);
                    play_linear_background.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    Drawable background = ContextCompat.getDrawable(this, R.drawable.primary_button_background);
                    // setBackground exists only from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        play_linear_background.setBackground(background);
                    } else {
                        play_linear_background.setBackgroundDrawable(background);
                    }
                    watch_view.setVisibility(View.VISIBLE);

                } else {
                    /* Class is in 'Need Sync' state, so the Sync button ui is shown */
                    setSyncButtonUi();
                }
            }

            // if RoutineModel List is not null & not empty refresh routineList in Detail Page
            refreshRoutineListView(CLASS_ID);
            // Requesting details of the selected class
            ClassManager.getInstance().getClassDetails(DiscoverDetailPageActivity.this, CLASS_ID, classDetailPageCallBack, 1);

        } else {
            Log.e(TAG, "RoutineModel Null & Empty");

            // Loading state: the Sync area shows the loading drawable but is not clickable, and
            // Play is hidden until the response callback redraws.
            loading_progress_relative_layout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sync_linear_background.setBackground(getResources().getDrawable(R.drawable.loading_button_color));
            } else {
                sync_linear_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_button_color));
            }
            sync_linear_background.setVisibility(View.VISIBLE);
            button_Sync.setVisibility(View.GONE);
            sync_linear_background.setClickable(false);
            play_linear_background.setVisibility(View.GONE);
            button_Play.setVisibility(View.GONE);
            play_linear_background.setClickable(false);
            progressBar.setVisibility(View.GONE);
            watch_view.setVisibility(View.GONE);
            button_Sync.setVisibility(View.GONE);
            // With nothing cached and no connection the screen has nothing to show, so the dialog
            // finishes the activity when dismissed.
            if (NetChecker.isConnected(DiscoverDetailPageActivity.this)) {
                ClassManager.getInstance().getClassDetails(DiscoverDetailPageActivity.this, CLASS_ID, classDetailPageCallBack, 1);
            } else {
                showNoInternetConnectionDialog();
            }
        }

        // The class row is read again after either branch; a NONE playlist mode (any case) hides
        // both Sync and Play, overriding the states set above.
        ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);

        if (UtilValidate.isNotNull(classModel.getPlaylistMode()) && classModel.getPlaylistMode().equalsIgnoreCase("NONE")) {
            sync_linear_background.setVisibility(View.GONE);
            play_linear_background.setVisibility(View.GONE);
        }

        // Setting typeface for share button
        Typeface shareTypeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        // The icon is a glyph code point in the asset font, so the typeface must be set for the
        // text to render as an icon.
        shareButton.setTypeface(shareTypeface);
        shareButton.setText("\uee00");
        shareButton.setTextSize(25.2f);
        shareButton.setTextColor(getResources().getColor(R.color.white));

        // The font asset is loaded again here for the arrow glyph.
        Typeface up_arrow_typeface = Typeface.createFromAsset(getAssets(), "fonts/cc-icons1.ttf");
        up_arrow.setTypeface(up_arrow_typeface);
        up_arrow.setText("\u25B3");
        up_arrow.setTextSize(25.2f);
        up_arrow.setTextColor(getResources().getColor(R.color.settings_page_sign_out_text_color));
    }

    /**
     * Installs the layout toolbar as the action bar, when it exists, with an empty title and an up
     * button; the up tap is handled in onOptionsItemSelected as back.
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The title is blanked so the class name appears only in classHeading.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shares the artwork with a text message. Glide loads shareImageUrl as a bitmap
     * asynchronously, and only when it is ready is the chooser opened; a failed load never reaches
     * onResourceReady, so nothing is shared.
     */
    private void startShareIntent() {
        // The target is an anonymous SimpleTarget, so the work happens in its onResourceReady
        // callback on the main thread.
        Target<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // The message uses the heading currently shown and the customer_legal_name string
                // resource.
                String shareBody = "You have to try this!  I'm loving the new " + classHeading.getText().toString() + " release on my " + getResources().getString(R.string.customer_legal_name) + " app ";
                // Writes the bitmap into the shared MediaStore images collection and returns its
                // content URI as a string; each share inserts another image.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "Image Description", null);
                Uri shareImageUri = Uri.parse(path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // Turns the URI back into a string and reparses it; the result equals
                // shareImageUri.
                Uri uri = Uri.parse(shareImageUri + "");
                // set the type
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // create the intent
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        };
        // Starts the asynchronous load; the chooser opens later from the target.
        Glide.with(this).load(shareImageUrl).asBitmap().into(target);
    }

    /**
     * OK or any other dismissal finishes the activity, since the screen has no data to show
     * offline.
     */
    private void showNoInternetConnectionDialog() {
        AlertDialog mAlertNoConnectivity = new AlertDialog.Builder(DiscoverDetailPageActivity.this).setMessage(getResources().getString(R.string.nointernetconnection)).setPositiveButton(android.R.string.ok, null).create();
        mAlertNoConnectivity.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener, not the OK button, closes the screen, so back and outside
                // taps close it too.
                finish();
            }
        });
        mAlertNoConnectivity.show();
    }

    private void startAudioPlayerActivity() {
        /* Stop any audio that is currently playing before opening the player */
        if (AppContext.getPlayer() != null || AppContext.isIsAudioPlaying()) {
            // The player index and shared player are reset so AudioPlayerPageActivity starts fresh
            // for this playlist instead of continuing the current one.
            AudioPlayerPageActivity.index = 0;
            AppContext.getPlayer().stop();
            AppContext.setIsAudioPlaying(false);
            AppContext.setPlayer(null);
        }

        Intent playIntent = new Intent(DiscoverDetailPageActivity.this, AudioPlayerPageActivity.class);
        // The playlist id is read from the class table at tap time, not from the PLAY_LIST_ID
        // field.
        playIntent.putExtra("PLAY_LIST_ID", DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID));
        // TRACK_ID is passed as 0 for every launch from this screen.
        playIntent.putExtra("TRACK_ID", 0);
        startActivity(playIntent);
    }

    /**
     * Finishes the detail screen so back from the expired page does not return here.
     */
    private void startExpiredPageActivity() {
        Intent expiredIntent = new Intent(DiscoverDetailPageActivity.this, ExpiredPageActivity.class);
        startActivity(expiredIntent);
        // Without finish, back would return to a class the user cannot use.
        finish();
    }

    /**
     * Finishes the detail screen after opening the skip screen, as startExpiredPageActivity does.
     */
    private void startSkipUserActivity() {
        Intent intent = new Intent(DiscoverDetailPageActivity.this, SkipUserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On clicking of sync button a async task will be started for fetching tracks belonging to class and downloading
     * each track
     */
    private void downloadPlaylist() {

        // A null status starts nothing, even though onSyncClick has already reset the runner
        // counters.
        if (UtilValidate.isNotNull(DbManager.getInstance().getSubscriptionStatus())) {

            // Loaded before the status test, but only the non-Active/Trial branch reads its
            // purchase flag.
            ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);

            // Status is compared ignoring case; Active or Trial skips the purchase check.
            if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                startAsyncDownloadingTask();
            } else {
                if (classModel.isPurchaseStatus()) {
                    startAsyncDownloadingTask();
                } else {
                    startExpiredPageActivity();
                }
            }
        }

    }

    /**
     * The playlist id comes from the class table at tap time and is passed to the task as a
     * string.
     */
    private void startAsyncDownloadingTask() {
        int playListId = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
        Log.d(TAG, "PLAY_LIST_ID" + playListId);
        LoadPlayListASYNC playListASYNC = new LoadPlayListASYNC(String.valueOf(playListId));
        // From API 11 plain execute uses a serial executor; the thread pool lets this fetch run
        // beside the per-track runners and other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playListASYNC.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            playListASYNC.execute();
        }
    }

    /**
     * The String parameter goes unused; the playlist id comes through the constructor. The result
     * is null on success or the exception text on failure.
     */
    private class LoadPlayListASYNC extends AsyncTask<String, Integer, String> {
        /**
         * Shadows the activity's int PLAY_LIST_ID; getAllTrackList receives this string copy.
         */
        private String PLAY_LIST_ID = null;

        private LoadPlayListASYNC(String PLAY_LIST_ID) {
            this.PLAY_LIST_ID = PLAY_LIST_ID;

        }

        /**
         * On cancel the bar's maximum is set to 0 and the last started runner is cancelled, as in
         * onCancel.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressBar.setMax(0);
            if (UtilValidate.isNotNull(asyncTaskRunner)) {
                asyncTaskRunner.cancel(true);
            }

        }

        /**
         * Runs on the UI thread before the fetch: the "Syncing..." text is what the details
         * callback checks before redrawing the button.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, " IN LoadPlayListASYNC onPreExecute() ");
            // Setting the text before either button is made unclickable keeps a second tap from
            // starting another sync.
            button_Sync.setText("Syncing...");
            sync_linear_background.setClickable(false);
            play_linear_background.setClickable(false);

        }

        /**
         * Any exception thrown by the fetch, parse or database writes is caught and returned as
         * text, so onPostExecute sees a non-null result.
         */
        @Override
        protected String doInBackground(String... params) {
            // Only the fetch and the start of the runners happen here; the downloads go on after
            // this task completes.
            try {
                Log.e(TAG, " IN LoadPlayListASYNC doInBackground() ");
                getAllTrackList(PLAY_LIST_ID);

            } catch (Exception e) {
                Log.e(TAG, "ERROR IN LoadPlayListASYNC " + e);
                // The exception string is the failure signal; onPostExecute shows only the generic
                // sync-failed alert.
                return e.toString();
            }
            return null;

        }

        /**
         * A result is the error that ended the playlist fetch; as with a failed download, it shows
         * the failure and puts the Sync button back unless the screen is closing.
         */
        @Override
        protected void onPostExecute(String result) {
            // A null result means only that the fetch succeeded; Play appears later, when
            // finishDownloading runs.
            if (result != null && !isFinishing()) {
                showSyncFailAlert();
            }
            // Re-runs onCreateOptionsMenu so the delete item matches the current downloaded
            // status.
            DiscoverDetailPageActivity.this.invalidateOptionsMenu();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * Asks before deleting. Counts are compared, not ids: when every track known on this screen is
     * in some user playlist there is nothing to remove, so only an OK dialog appears. Example:
     * five tracks in the map and two in playlists gives the message with 2, and Delete removes
     * files for the other three.
     */
    private void showDeleteClassDialog(List<TrackModel> tracksInPlaylist) {
        // The tracks map holds the tracks seen by routine rows and by any sync on this screen, so
        // its size may differ from the database count.
        if (tracksInPlaylist.size() == tracks.size()) {
            new AlertDialog.Builder(DiscoverDetailPageActivity.this)
                    .setMessage(getString(R.string.all_tracks_in_playlist_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        } else {
            // No track in a playlist gives the plain delete message; otherwise the count is
            // inserted with String.format.
            String message = getString(R.string.delete_class);
            // Any positive count switches to the message that mentions tracks kept in playlists.
            if (tracksInPlaylist.size() > 0) {
                message = String.format(getString(R.string.some_tracks_in_playlist_message),
                        tracksInPlaylist.size());
            }
            new AlertDialog.Builder(DiscoverDetailPageActivity.this).setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.delete).toUpperCase(Locale.US),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete runs only from this positive button; cancel
                                    // dismisses and leaves files and flags as they were.
                                    deleteClassContent(tracksInPlaylist);
                                }
                            }).setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }

    }

    /**
     * Looks up this class's tracks that sit in a user playlist and passes them to the dialog,
     * which decides whether anything can be deleted.
     */
    private void verifyAndDeleteClassContent() {
        // The returned list supplies both the count in the dialog and the ids kept by
        // deleteClassContent.
        List<TrackModel> myPlaylistTracks = DbManager.getInstance().getTracksInUserPlaylistFromClass(CLASS_ID);
        showDeleteClassDialog(myPlaylistTracks);
    }

    /**
     * Stops playback, deletes audio files for this class's tracks that are in no user playlist,
     * clears the download flags, tells DiscoverActivity to refresh and closes the screen.
     */
    private void deleteClassContent(List<TrackModel> tracksInPlaylist) {
        // Playback is stopped first so the player is not left reading a file that is about to be
        // deleted.
        if (AppContext.getPlayer() != null || AppContext.isIsAudioPlaying()) {
            AudioPlayerPageActivity.index = 0;
            AppContext.getPlayer().stop();
            AppContext.setIsAudioPlaying(false);
            AppContext.setPlayer(null);
        }

        // The keys are copied into a new set, so removing playlist tracks below leaves the map
        // unchanged.
        Set<Integer> tracksToDelete = new HashSet<>();
        // Iterating a synchronized map's key set needs the map's own lock, since the sync worker
        // may still be adding entries.
        synchronized (tracks) {
            for (Integer trackId : tracks.keySet()) {
                tracksToDelete.add(trackId);
            }
        }
        // Tracks kept by a user playlist are taken out, so their files survive.
        for (TrackModel track : tracksInPlaylist) {
            tracksToDelete.remove(track.getIdentifier());
        }

        // Only files are deleted here; track rows stay in the database.
        deleteTrackFiles(tracksToDelete);

        int playListId = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
        // The playlist goes back to not downloaded, so reopening the class shows Sync.
        DbManager.getInstance().updateEssentialPlaylistDownloadedStatus(playListId, false);
        // Only tracks outside a user playlist lose their downloaded flag, matching the files
        // deleted above.
        DbManager.getInstance().setDownloadStatusOfTracksInClassButNotInUserPlaylist(CLASS_ID, false);

        // The static flag is set before finishing so DiscoverActivity sees it when it returns.
        DiscoverActivity.refreshClassUI = true;
        // The screen closes right after the delete; onBackPressed, and the result it sets, does
        // not run.
        finish();
    }

    /**
     * Deletes every file in the media directory whose base name equals a track id. Example: track
     * 42 matches "42.mp3" and "42.m4a". The parameter shadows the tracks field.
     */
    private void deleteTrackFiles(Set<Integer> tracks) {

        // listFiles returns null when the directory does not exist or cannot be listed, hence the
        // guard below.
        File home = StorageManager.getInstance().getMediaStorageDir(getBaseContext());
        File[] files = home.listFiles();
        // An empty or missing directory means nothing to delete.
        if (UtilValidate.isNotNull(files) && files.length > 0) {

            for (Integer trackId : tracks) {
                for (File file : files) {

                    // The extension is dropped, so a track's file matches whatever audio format it
                    // was saved in.
                    String fileName = FilenameUtils.getBaseName(file.getName());
                    String fileNameWithTrackId = "" + trackId;

                    // Compared ignoring case as strings; an id only matches a whole base name, so
                    // "142" does not match track 42.
                    if (fileNameWithTrackId.equalsIgnoreCase(fileName)) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Shows the Sync button ui when a class is in 'Need Sync' state
     */
    private void setSyncButtonUi() {
        Log.e(TAG, "playListDownLoaded != 1");
        loading_progress_relative_layout.setVisibility(View.GONE);
        play_linear_background.setVisibility(View.GONE);
        button_Play.setVisibility(View.GONE);
        sync_linear_background.setVisibility(View.VISIBLE);
        button_Sync.setVisibility(View.VISIBLE);
        sync_linear_background.setClickable(true);
        play_linear_background.setClickable(false);
        progressBar.setVisibility(View.GONE);
        // The label goes back from "Syncing..." to "Sync", which again lets the details callback
        // redraw the buttons.
        button_Sync.setText("Sync");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sync_linear_background.setBackground(getResources().getDrawable(R.drawable.syncbutton_color));
        } else {
            sync_linear_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.syncbutton_color));
        }
        watch_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        // Refreshes the bottom bar's title, duration and visibility from the audio table and
        // AppContext, as onResume does.
        super.onPause();

        // getAudioTableDetails is called once per field; a null row leaves the previous text.
        if (UtilValidate.isNotNull(AudioDao.getInstance().getAudioTableDetails())) {
            audio_text.setText(AudioDao.getInstance().getAudioTableDetails().getAudioname());
            audio_bottom_duration.setText(AudioDao.getInstance().getAudioTableDetails().getAudioDuration());
        }

        // The bar shows only while audio is playing.
        if (AppContext.isIsAudioPlaying()) {
            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }

        // Pairs with the update check registered in onCreate.
        Util.unRegisterHockeyApp(this);
    }

    @Override
    protected void onResume() {
        // Repeats onPause's refresh so the bar reflects playback started or stopped on another
        // screen.
        super.onResume();

        if (UtilValidate.isNotNull(AudioDao.getInstance().getAudioTableDetails())) {
            audio_text.setText(AudioDao.getInstance().getAudioTableDetails().getAudioname());
            audio_bottom_duration.setText(AudioDao.getInstance().getAudioTableDetails().getAudioDuration());
        }

        if (AppContext.isIsAudioPlaying()) {
            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }

        // Crash check on each resume with the same configured key.
        Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session starts here and ends in onStop, so they stay paired across the
        // visible lifetime.
        Util.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the session started in onStart.
        Util.endFlurrySession(this);
    }

    /* Getting intent values from the previous activity */
    private void getIntentValues() {

        // A missing extra leaves CLASS_ID at 0. The extra is removed after reading, so later
        // getIntent() calls on this instance no longer carry it; onSaveInstanceState keeps the id
        // for the screen recreated after a rotation.
        if (getIntent().hasExtra("CLASS_ID")) {
            CLASS_ID = getIntent().getIntExtra("CLASS_ID", 0);
            getIntent().removeExtra("CLASS_ID");

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads back, so a recreated screen keeps the same class.
        outState.putInt("CLASS_ID", CLASS_ID);
    }

    /* Initializing views in this activity */
    public void initViews() {

        // Every view field is looked up here; later methods assume these lookups found their
        // views.
        detailImageView = (ImageView) findViewById(R.id.detail_imageview);
        classHeading = (TextView) findViewById(R.id.class_heading);
        shareButton = (TextView) findViewById(R.id.textview_sharebutton);
        up_arrow = (TextView) findViewById(R.id.up_arrow);
        audio_bottom_layout = (LinearLayout) findViewById(R.id.audio_bottom_layout);
        button_Sync = (TextView) findViewById(R.id.button_sync);
        button_Play = (TextView) findViewById(R.id.button_play);
        linearLayoutVideo = (LinearLayout) findViewById(R.id.linearlayout_video);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        linear_share = (LinearLayout) findViewById(R.id.linear_share);
        insertPoint = (ViewGroup) findViewById(R.id.routine_container_layout);
        sync_linear_background = (LinearLayout) findViewById(R.id.linear_background);
        play_linear_background = (LinearLayout) findViewById(R.id.linear_background_play);
        loading_progress_relative_layout = (RelativeLayout) findViewById(R.id.loading_progress_relative_layout);
        watch_view = findViewById(R.id.watch_view);
        audio_text = (TextView) findViewById(R.id.audio_text);
        audio_bottom_duration = (TextView) findViewById(R.id.audio_bottom_duration);

        // Initial bottom-bar visibility; onResume refreshes it.
        if (AppContext.isIsAudioPlaying()) {
            audio_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            audio_bottom_layout.setVisibility(View.GONE);
        }


    }

    /* Initializing the members in this activity */
    public void initManagers() {
        // The single callback instance used for every details request from this screen.
        classDetailPageCallBack = new ClassDetailPageCallBack();
    }

    /**
     * Shows the sync failure alert and at once resets to the Sync state; the dialog does not
     * block, so the button is reset while the alert is still up.
     */
    public void showSyncFailAlert() {

        // The OK button has no listener; it only dismisses.
        new AlertDialog.Builder(DiscoverDetailPageActivity.this).setMessage(getResources().getString(R.string.Sync_Fail)).setPositiveButton(android.R.string.ok, null).show();
        setSyncButtonUi();


    }

    @Override
    protected void onDestroy() {
        // Only the duration thread is stopped; the sync task and runners are not cancelled here.
        super.onDestroy();
        // Null only if onCreate did not reach the thread setup.
        if (audioDurationUpdateThread != null) {
            audioDurationUpdateThread.interrupt();
        }
    }

    /**
     * Handles the class details response. Only the (int, Object) overload does work; the others
     * are empty. Rows are updated when present, inserted when not, and stored routines or
     * exercises missing from the response are deleted.
     */
    public class ClassDetailPageCallBack implements AsyncTaskCallBack {
        /**
         * Runs on the thread ClassManager calls back on and touches views directly.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish(int responseCode, Object result) {
            // The result is cast straight to ClassDetailsBaseHolder; responseCode is not checked.
            ClassDetailsBaseHolder classDetailsBaseHolder = (ClassDetailsBaseHolder) result;

            // A null holder or response changes nothing except the menu refresh at the end.
            if (UtilValidate.isNotNull(classDetailsBaseHolder) && UtilValidate.isNotNull(classDetailsBaseHolder.getResponse())) {
                List<Integer> ArrCurrentClassIds = new ArrayList<>();
                ArrCurrentClassIds.clear();
                // Snapshot of stored class ids, used to decide whether the class row is updated.
                ArrCurrentClassIds = DbManager.getInstance().getAllClassesIds();
                int arrSize = ArrCurrentClassIds.size();
                Log.d(TAG, new StringBuilder().append("SIZE OF CLASS DATABASE ARRAY IN DETAIL PAGE ").append(arrSize).toString());
                ClassModel classModel = null;
                if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse())) {
                    // A new ClassModel is built from the response alone; fields whose response
                    // values are null keep the model's defaults.
                    classModel = new ClassModel();
                    classModel.setProgramId(classDetailsBaseHolder.getResponse().getProgram_id());
                    classModel.setName(classDetailsBaseHolder.getResponse().getName());
                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().isComplete())) {
                        classModel.setComplete(classDetailsBaseHolder.getResponse().isComplete());
                    }
                    classModel.setArtwork_url(classDetailsBaseHolder.getResponse().getArtwork_url());

                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getDescription())) {
                        classModel.setDescription(classDetailsBaseHolder.getResponse().getDescription());
                    }
                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getStatus())) {
                        classModel.setStatus(classDetailsBaseHolder.getResponse().getStatus());
                    }
                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getPlaylist())) {
                        // Id and mode go onto the class model; the class row itself is written
                        // further down.
                        classModel.setPlaylistId(classDetailsBaseHolder.getResponse().getPlaylist().getId());
                        classModel.setPlaylistMode(classDetailsBaseHolder.getResponse().getPlaylist().getMode());
                        PLAY_LIST_ID = 0;
                        // Read from the class table before the class row is updated further down,
                        // so this is the playlist id stored before this response. The response
                        // playlist is updated when a playlist row with that id exists, else inserted.
                        PLAY_LIST_ID = DbManager.getInstance().getPlayListIdFromClassTable(classDetailsBaseHolder.getResponse().getId());
                        Log.d(TAG, "PLAY LIST ID %%%%%%%%%% " + PLAY_LIST_ID);
                        UtilValidate.FormattedDate();
                        isPlayListAvailable = false;
                        // The check uses the id the class table held before this response, not the
                        // response playlist id.
                        if (DbManager.getInstance().getAllPlayListIds().contains(PLAY_LIST_ID)) {
                            isPlayListAvailable = true;
                        } else {
                            isPlayListAvailable = false;
                        }
                        if (isPlayListAvailable) {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "UPDATING PLAYLIST TABLE IN CLASS DETAILS +##############");
                            }
                            // The stored row supplies name, completion, user flag, dates and
                            // downloaded status; only the mode comes from the response.
                            PlaylistModel playlistModelFromDb = DbManager.getInstance().getSinglePlaylist(PLAY_LIST_ID);
                            PlaylistModel playlistModel = new PlaylistModel();
                            playlistModel.setName(playlistModelFromDb.getName());
                            // getMode is dereferenced below, so a null mode from the response
                            // would throw there.
                            playlistModel.setMode(classDetailsBaseHolder.getResponse().getPlaylist().getMode());
                            playlistModel.setComplete(playlistModelFromDb.getComplete());
                            playlistModel.setUserCreated(playlistModelFromDb.getUserCreated());
                            playlistModel.setCreatedAt(playlistModelFromDb.getCreatedAt());
                            playlistModel.setUpdatedAt(playlistModelFromDb.getUpdatedAt());
                            playlistModel.setPlayListDownloaded(playlistModelFromDb.getPlayListDownloaded());

                            if (playlistModel.getMode().equalsIgnoreCase("NONE")) {
                                sync_linear_background.setVisibility(View.GONE);
                                play_linear_background.setVisibility(View.GONE);
                            }
                            // The update targets the response playlist id although the values
                            // above were read from the old id.
                            DbManager.getInstance().updateSingleEssentialPlaylistMode(classDetailsBaseHolder.getResponse().getPlaylist().getId(), playlistModel);
                        } else {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "INSERTING PLAYLIST TABLE IN CLASS DETAILS##############");
                            }
                            // A new playlist row gets only id and mode; name, dates and downloaded
                            // status stay unset until a sync fills them.
                            PlaylistModel playlistModel = new PlaylistModel();
                            playlistModel.setIdentifier(classDetailsBaseHolder.getResponse().getPlaylist().getId());
                            playlistModel.setMode(classDetailsBaseHolder.getResponse().getPlaylist().getMode());
                            DbManager.getInstance().insertSingleEssentialPlaylist(playlistModel);
                            if (playlistModel.getMode().equalsIgnoreCase("NONE")) {
                                sync_linear_background.setVisibility(View.GONE);
                                play_linear_background.setVisibility(View.GONE);
                            }

                        }
                    }
                    classModel.setTotal_time(classDetailsBaseHolder.getResponse().getTotal_time());
                    // The class row always stores 0 exercise columns; per-routine counts are set
                    // below.
                    classModel.setNumberOfExerciseColumns(0);
                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getPurchase_status())) {
                        classModel.setPurchaseStatus(classDetailsBaseHolder.getResponse().getPurchase_status().isPurchased());
                    }
                    if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getGuide())) {
                        classModel.setGuideName(classDetailsBaseHolder.getResponse().getGuide().getName());
                        classModel.setGuideDescription(classDetailsBaseHolder.getResponse().getGuide().getDescription());
                        classModel.setGuideArtworkUrl(classDetailsBaseHolder.getResponse().getGuide().getArtwork_url());
                        classModel.setGuideVideoUrl(classDetailsBaseHolder.getResponse().getGuide().getVideo_url());
                    }
                    classModel.setRelease_date(classDetailsBaseHolder.getResponse().getRelease_date());
                    classModel.setCreated_at(classDetailsBaseHolder.getResponse().getCreated_at());
                    classModel.setUpdated_at(classDetailsBaseHolder.getResponse().getUpdated_at());

                }

                boolean isIdAvailableInClass;
                // The class row is only updated, never inserted, so a class absent from the local
                // table gets no row here.
                if (ArrCurrentClassIds.contains(classDetailsBaseHolder.getResponse().getId())) {
                    isIdAvailableInClass = true;
                } else {
                    isIdAvailableInClass = false;
                }
                if (isIdAvailableInClass) {
                    if (IOMLog.IS_DEBUG_ENABLED) {
                        Log.d(TAG, "UPDATING CLASS TABLE WITH ALL DETAILS +##############");
                    }
                    // The class row is written with the model built above, including the new
                    // playlist id.
                    DbManager.getInstance().updateSingleEssentialClassesRow(classDetailsBaseHolder.getResponse()
                            .getId(), classModel);
                }


                // Shadows the CLASS_ID field with the response id; every use below, including the
                // routine refresh, refers to this value.
                int CLASS_ID = classDetailsBaseHolder.getResponse().getId();
                List<Integer> ArrCurrentRoutineIds = new ArrayList<>();
                ArrCurrentRoutineIds.clear();
                // Ids of routines stored for this class. Each one matched in the response is
                // removed, and those left are deleted after the loop. Example: stored [1, 2, 3]
                // with response [2, 3, 4] updates 2 and 3, inserts 4 and deletes 1.
                ArrCurrentRoutineIds = DbManager.getInstance().getAllRoutineIds(CLASS_ID);

                // With an empty routine list the loop is skipped, yet every stored routine id
                // stays in the list and is deleted below.
                if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getRoutines()) && UtilValidate.isNotEmpty(classDetailsBaseHolder.getResponse().getRoutines())) {
                    Iterator<RoutineObject> iterator = classDetailsBaseHolder.getResponse().getRoutines().iterator();
                    int arrCurrentSize = ArrCurrentRoutineIds.size();
                    if (IOMLog.IS_DEBUG_ENABLED) {
                        Log.d(TAG, new StringBuilder().append("SIZE OF ROUTINE DATABASE ARRAY ").append(arrCurrentSize).toString());
                    }
                    while (iterator.hasNext()) {
                        RoutineObject routineObject = iterator.next();
                        RoutineModel routineModel = new RoutineModel();
                        if (UtilValidate.isNotNull(classDetailsBaseHolder.getResponse().getId())) {
                            routineModel.setClassIdentifier("" + classDetailsBaseHolder.getResponse().getId());
                        }

                        if (UtilValidate.isNotNull(routineObject.getId())) {
                            routineModel.setIdentifier("" + routineObject.getId());
                        }
                        if (UtilValidate.isNotNull(routineObject.getName())) {
                            routineModel.setName(routineObject.getName());
                        }
                        if (UtilValidate.isNotNull(routineObject.getDescription())) {
                            routineModel.setDescription(routineObject.getDescription());
                        }
                        if (UtilValidate.isNotNull(routineObject.getShort_description())) {
                            routineModel.setShort_description(routineObject.getShort_description());
                        }
                        if (UtilValidate.isNotNull(routineObject.getTotal_time())) {
                            routineModel.setTotal_time(routineObject.getTotal_time());
                        }
                        if (UtilValidate.isNotNull(routineObject.getVideo_url())) {
                            routineModel.setVideo_url(routineObject.getVideo_url());
                        }
                        // A routine's track is upserted before the routine row, so the routine can
                        // store the track id.
                        if (UtilValidate.isNotNull(routineObject.getTrack())) {
                            TrackObject trackObject = routineObject.getTrack();
                            // getTrackId looks up by routine id; 0 means no track is stored for
                            // this routine.
                            int TRACK_ID_FROM_DB = DbManager.getInstance().getTrackId(routineObject.getId());
                            isTrackAvailable = false;
                            if (TRACK_ID_FROM_DB != 0) {
                                isTrackAvailable = true;
                            } else {
                                isTrackAvailable = false;
                            }
                            if (isTrackAvailable) {
                                if (IOMLog.IS_DEBUG_ENABLED) {
                                    Log.d(TAG, "UPDATING TRACK IN CLASS DETAILS +##############");
                                }
                                // Existing tracks are updated with the response fields and this
                                // class id; the playlist-track link is left as it is.
                                TrackModel trackModel = trackObject.getTrackModel();
                                trackModel.setClassId(CLASS_ID);
                                DbManager.getInstance().updateSingleEssentialTracksRow(trackObject.getId(), trackModel);
                            } else {
                                if (IOMLog.IS_DEBUG_ENABLED) {
                                    Log.d(TAG, "INSERTING TRACK IN CLASS DETAILS +##############");
                                }
                                TrackModel trackModel = trackObject.getTrackModel();
                                trackModel.setClassId(CLASS_ID);
                                DbManager.getInstance().insertSingleEssentialTracks(trackModel);

                                // A link to the response playlist is created only for a newly
                                // inserted track; it reads getPlaylist, which the response must
                                // then include.
                                PlaylistTrackModel playlistTrackModel = new PlaylistTrackModel();
                                playlistTrackModel.setEssentialPlaylistId(classDetailsBaseHolder.getResponse().getPlaylist().getId());
                                playlistTrackModel.setEssentialTrackId(trackObject.getId());
                                DbManager.getInstance().insertSingleEssentialPlaylistTrack(playlistTrackModel);
                            }
                            // The routine row records the response track id whether the track was
                            // updated or inserted.
                            routineModel.setTrackId(trackObject.getId());
                        }
                        if (UtilValidate.isNotNull(routineObject.getExercises())) {

                            if (UtilValidate.isNotEmpty(routineObject.getExercises())) {
                                // The routine's column count is the number of column names on its
                                // first exercise. Example: ["Reps", "Weight", "Rest"] gives 3; a
                                // missing or empty list gives 0.
                                Log.d(TAG, new StringBuilder().append("EXERCISE COLUMN").append(routineObject.getExercises().get(0).getExercise_cols()).toString());

                                if (UtilValidate.isNotNull(routineObject.getExercises().get(0).getExercise_cols())) {
                                    List<String> numColumnExerciseList = routineObject.getExercises().get(0).getExercise_cols();
                                    Log.d(TAG, new StringBuilder().append("NumColumnExerciseList LINKED LIST SIZE ").append(numColumnExerciseList.toString()).toString());
                                    if (UtilValidate.isNotEmpty(numColumnExerciseList)) {
                                        routineModel.setNumberOfExerciseColumns(numColumnExerciseList.size());
                                        Log.d(TAG, new StringBuilder().append("NumColumnExerciseList LINKED LIST SIZE ").append(numColumnExerciseList.size()).toString());
                                    } else {
                                        routineModel.setNumberOfExerciseColumns(0);
                                    }
                                } else {
                                    routineModel.setNumberOfExerciseColumns(0);
                                    if (IOMLog.IS_DEBUG_ENABLED) {
                                        Log.d(TAG, "UPDATING ROUTINE TABLE +##############");
                                    }
                                }

                                List<Integer> ArrCurrentExerciseIds = new ArrayList<>();
                                ArrCurrentExerciseIds.clear();
                                // Exercise rows use the same diff as routines: matched ids are
                                // removed from this list and the rest are deleted after the loop.
                                ArrCurrentExerciseIds = DbManager.getInstance().getAllExercisesId(routineObject.getId());

                                if (UtilValidate.isNotNull(routineObject.getExercises()) && UtilValidate.isNotEmpty(routineObject.getExercises())) {
                                    Iterator<ExerciseObject> exerciseIterator = routineObject.getExercises().iterator();
                                    int arrExerciseSize = ArrCurrentExerciseIds.size();
                                    if (IOMLog.IS_DEBUG_ENABLED) {
                                        Log.d(TAG, new StringBuilder().append("SIZE OF EXERCISE DATABASE ARRAY ").append(arrExerciseSize).toString());
                                    }
                                    while (exerciseIterator.hasNext()) {
                                        ExerciseObject exerciseObject = exerciseIterator.next();
                                        ExerciseModel exerciseModel = new ExerciseModel();
                                        if (UtilValidate.isNotNull(exerciseObject.getId())) {
                                            exerciseModel.setIdentifier("" + exerciseObject.getId());
                                        }
                                        if (UtilValidate.isNotNull(exerciseObject.getExercise_cols())) {
                                            // Column names are joined into one string: every name
                                            // but the last gets a leading space, a double quote, a
                                            // space and a comma; the last gets a leading space and
                                            // a single quote. For columns a and b the result is
                                            // a" , b' with a leading space.
                                            StringBuffer stringBuffer = new StringBuffer();
                                            for (int i = 0; i < exerciseObject.getExercise_cols().size(); i++) {
                                                String value = exerciseObject.getExercise_cols().get(i);
                                                if (i < exerciseObject.getExercise_cols().size() - 1) {
                                                    stringBuffer.append(" ").append(value).append("\" ").append(",");
                                                } else {
                                                    stringBuffer.append(" ").append(value).append("'");
                                                }
                                            }
                                            exerciseModel.setExerciseColumns(stringBuffer.toString());
                                        }
                                        if (UtilValidate.isNotNull(exerciseObject.getStyle())) {
                                            exerciseModel.setStyle(exerciseObject.getStyle().getShade());
                                        }
                                        if (UtilValidate.isNotNull(routineObject.getId())) {
                                            exerciseModel.setRoutineIdentifier(routineObject.getId());
                                        }
                                        // An exercise counts as stored only when its id is in the
                                        // snapshot taken before the loop.
                                        boolean isExerciseAvailable = false;
                                        if (UtilValidate.isNotNull(exerciseObject)) {
                                            if (ArrCurrentExerciseIds.contains(exerciseObject.getId())) {
                                                isExerciseAvailable = true;
                                            } else {
                                                isExerciseAvailable = false;
                                            }
                                        }
                                        if (isExerciseAvailable) {

                                            if (IOMLog.IS_DEBUG_ENABLED) {
                                                Log.d(TAG, "UPDATING EXERCISE TABLE +##############");
                                            }
                                            // Existing exercises are updated in place by id.
                                            DbManager.getInstance().updateSingleEssentialExercisesRow(
                                                    exerciseObject.getId(), exerciseModel);
                                            // The loop breaks right after remove, which avoids a
                                            // ConcurrentModificationException from the for-each
                                            // iterator.
                                            for (Integer integer : ArrCurrentExerciseIds) {
                                                if (integer == exerciseObject.getId()) {
                                                    ArrCurrentExerciseIds.remove(integer);
                                                    break;
                                                }
                                            }
                                            if (IOMLog.IS_DEBUG_ENABLED) {
                                                Log.d(TAG, new StringBuilder().append("SIZE OF EXERCISE DATABASE ARRAY AFTER REMOVE >>>>> ").append(
                                                        ArrCurrentExerciseIds.size()).toString());
                                            }
                                        } else {

                                            if (IOMLog.IS_DEBUG_ENABLED) {
                                                Log.d(TAG, "INSERTING EXERCISE ROW ##############");
                                            }
                                            // New exercises are inserted with the routine id set
                                            // above.
                                            DbManager.getInstance().insertSingleEssentialExercises(exerciseModel);
                                        }
                                    }

                                    // Ids still listed belong to exercises stored for this routine
                                    // but missing from the response.
                                    for (Integer _ID : ArrCurrentExerciseIds) {
                                        DbManager.getInstance()
                                                .deleteSingleEssentialExerciseRow(_ID);
                                    }
                                }
                            }
                        } else {
                            // A routine with no exercise list hides both Sync and Play; a later
                            // redraw in this method can show one again.
                            sync_linear_background.setVisibility(View.GONE);
                            play_linear_background.setVisibility(View.GONE);
                        }

                        // Guide fields are copied one by one; null values leave the model's
                        // defaults.
                        if (UtilValidate.isNotNull(routineObject.getGuide())) {
                            if (UtilValidate.isNotNull(routineObject.getGuide().getName())) {
                                routineModel.setGuideName(routineObject.getGuide().getName());
                            }
                            if (UtilValidate.isNotNull(routineObject.getGuide().getDescription())) {
                                routineModel.setGuideDescription(routineObject.getGuide().getDescription());
                            }
                            if (UtilValidate.isNotNull(routineObject.getGuide().getArtwork_url())) {
                                routineModel.setGuideArtworkUrl(routineObject.getGuide().getArtwork_url());
                            }
                            if (UtilValidate.isNotNull(routineObject.getGuide().getVideo_url())) {
                                routineModel.setGuideVideoUrl(routineObject.getGuide().getVideo_url());
                            }


                        }

                        // Routine upsert follows the same pattern as exercises, keyed by the
                        // response routine id.
                        boolean isRoutineAvailable = false;
                        if (UtilValidate.isNotNull(routineObject)) {
                            if (ArrCurrentRoutineIds.contains(routineObject.getId())) {
                                isRoutineAvailable = true;
                            } else {
                                isRoutineAvailable = false;
                            }
                        }
                        if (isRoutineAvailable) {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "UPDATING ROUTINE TABLE ++ ##############");
                            }
                            Log.e("", "update>>" + routineModel.getName());
                            // Updates the stored routine, including the track id and column count
                            // set above.
                            DbManager.getInstance().updateSingleEssentialRoutinesRow(
                                    routineObject.getId(), routineModel);
                            // Removing the matched id keeps it out of the delete loop below; the
                            // break avoids a ConcurrentModificationException.
                            for (Integer integer : ArrCurrentRoutineIds) {
                                if (integer == routineObject.getId()) {
                                    ArrCurrentRoutineIds.remove(integer);
                                    break;
                                }
                            }
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, new StringBuilder().append("SIZE OF ROUTINE DATABASE ARRAY AFTER REMOVE >>>>> ").append(
                                        ArrCurrentRoutineIds.size()).toString());
                            }
                        } else {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "INSERTING ROUTINE TABLE ROW ++ ############## ");
                            }
                            Log.e("", "@@@@@@@@@@@@@@@@@" + routineModel.getName());
                            // New routines are inserted with the class id from the response.
                            DbManager.getInstance().insertSingleEssentialRoutines(routineModel);
                        }

                    }
                }

                // Deletes stored routines missing from the response; with an empty response list
                // this removes all of them.
                for (Integer _ID : ArrCurrentRoutineIds) {
                    DbManager.getInstance().deleteEssentialRoutinesWithId(_ID);

                }

                // Redraws the buttons from the stored playlist state after all writes; with a
                // playlist id of 0 the buttons are left as they are.
                int playListId = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
                if (playListId != 0) {
                    int playListDownLoaded = DbManager.getInstance().getPlayListDownLoadedStatus(playListId);

                    // 1 means downloaded: show Play, as setupHeaderView does.
                    if (playListDownLoaded == 1) {

                        loading_progress_relative_layout.setVisibility(View.GONE);
                        play_linear_background.setVisibility(View.VISIBLE);
                        button_Play.setVisibility(View.VISIBLE);
                        sync_linear_background.setVisibility(View.GONE);
                        button_Sync.setVisibility(View.GONE);
                        sync_linear_background.setClickable(false);
                        play_linear_background.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            play_linear_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_button_background));
                        } else {
                            play_linear_background.setBackground(getResources().getDrawable(R.drawable.primary_button_background));
                        }
                        watch_view.setVisibility(View.VISIBLE);

                    } else {
                        // While a sync is running the button is left alone so "Syncing..." stays
                        // visible.
                        if (button_Sync.getText().toString().equalsIgnoreCase("Syncing...")) {

                        } else {
                            // NONE mode keeps both buttons hidden; getPlaylistMode is read from
                            // the model built above.
                            if (classModel.getPlaylistMode().equalsIgnoreCase("NONE")) {

                            } else {
                                loading_progress_relative_layout.setVisibility(View.GONE);
                                play_linear_background.setVisibility(View.GONE);
                                button_Play.setVisibility(View.GONE);
                                sync_linear_background.setVisibility(View.VISIBLE);
                                button_Sync.setVisibility(View.VISIBLE);
                                button_Sync.setText("Sync");
                                sync_linear_background.setClickable(true);
                                play_linear_background.setClickable(false);
                                progressBar.setVisibility(View.GONE);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    sync_linear_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.syncbutton_color));
                                } else {
                                    sync_linear_background.setBackground(getResources().getDrawable(R.drawable.syncbutton_color));
                                }
                                watch_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Rebuilds the routine rows from the rows just written, keyed by the response id.
                refreshRoutineListView(classDetailsBaseHolder.getResponse().getId());

            }

            // Re-evaluates the delete menu item, which reads the PLAY_LIST_ID field set above.
            DiscoverDetailPageActivity.this.invalidateOptionsMenu();
        }

        /**
         * The remaining callback overloads do nothing on this screen.
         */
        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int responseCode, String result) {

        }

        @Override
        public void onFinish(int statusCode, Object response, String result) {

        }

        @Override
        public void onFinish(int responseCode, Object result, UserHolder userHolder) {

        }
    }

    /**
     * Fills artwork and title from the cached class row and hides both buttons for NONE mode.
     * Called in onCreate only, so the header is not redrawn from the network response.
     */
    public void refreshClassDetailsView() {

        ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
        // Only a non-empty artwork URL is loaded; otherwise the image view and shareImageUrl keep
        // their current values.
        if (UtilValidate.isNotNull(classModel.getArtwork_url()) && UtilValidate.isNotEmpty(classModel.getArtwork_url())) {
            Glide.with(this).load(classModel.getArtwork_url())
                    .error(getResources().getDrawable(R.drawable.empty_photo))
                    .crossFade()
                    .into(detailImageView);
            // The URL is kept for startShareIntent, which loads the same image again as a bitmap.
            shareImageUrl = null;
            shareImageUrl = classModel.getArtwork_url();
        }
        if (UtilValidate.isNotNull(classModel.getName())) {
            classHeading.setText(classModel.getName());
        }
        // NONE (any case) means the class has no downloadable playlist, so Sync and Play are
        // hidden.
        if (UtilValidate.isNotNull(classModel.getPlaylistMode()) && classModel.getPlaylistMode().equalsIgnoreCase("NONE")) {
            sync_linear_background.setVisibility(View.GONE);
            play_linear_background.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the routine rows from the database, in the order DbManager returns them. Each row
     * shows its one-based position, the routine name and its track title; it also records the
     * track in the tracks map and decides whether the playlist menu button shows.
     */
    public void refreshRoutineListView(int classId) {
        // Clearing first keeps rows from doubling when the cached view is followed by the callback
        // refresh.
        if (UtilValidate.isNotNull(insertPoint)) {
            insertPoint.removeAllViews();
        }

        // Becomes true if any routine has a non-null video URL, which decides whether the video
        // button shows.
        boolean isVideoAvailable = false;
        View v;
        Routine_pos = -1;
        ROUTINE_POSITION = 0;

        // The class id comes from the argument, which the callback passes as the response id.
        List<RoutineModel> routineModelList = DbManager.getInstance().getAllRoutinesFromDbWithClassId(classId);

        for (RoutineModel routineModel : routineModelList) {

            // One routine with a video URL is enough to show the video button.
            if (UtilValidate.isNotNull(routineModel.getVideo_url())) {
                isVideoAvailable = true;
            }
            Log.d(TAG, "ROUTINE_ID FROM DB" + routineModel.getIdentifier());
            // Both counters step together: the index passed to addView and the one-based label.
            Routine_pos = Routine_pos + 1;
            ROUTINE_POSITION = ROUTINE_POSITION + 1;
            // The application context inflates rows without the activity's theme; rows are
            // inflated with no parent, so layout params are given at addView.
            final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null root means the row's own root layout params are ignored and replaced at
            // addView.
            v = inflater.inflate(R.layout.routine_list_item, null);
            LinearLayout routine_list_layout = (LinearLayout) v.findViewById(R.id.routine_list_layout);
            TextView routine_position = (TextView) v.findViewById(R.id.routine_position);
            TextView routine_name = (TextView) v.findViewById(R.id.routine_name);
            TextView routine_description = (TextView) v.findViewById(R.id.routine_description);
            LinearLayout mLayoutMore = (LinearLayout) v.findViewById(R.id.ll_more);

            if (UtilValidate.isNotNull(routineModel)) {
                routine_position.setText(String.valueOf(ROUTINE_POSITION));

                if (UtilValidate.isNotNull(routineModel.getName())) {
                    routine_name.setText(routineModel.getName());
                }
                // The routine identifier is a string in the model and is parsed back to int for
                // the track lookup.
                int TrackId = DbManager.getInstance().getTrackId(Integer.parseInt(routineModel.getIdentifier()));
                trackModel = DbManager.getInstance().getSingleTrack(TrackId);
                // Records id and title for the delete and finish logic.
                tracks.put(trackModel.getIdentifier(), trackModel.getTitle());

                if (UtilValidate.isNotNull(trackModel)) {
                    if (UtilValidate.isNotNull(trackModel.getIdentifier())) {

                    }
                    if (UtilValidate.isNotNull(trackModel.getTitle())) {
                        routine_description.setText(trackModel.getTitle());
                    } else {
                        routine_description.setVisibility(View.GONE);
                    }
                    // The playlist menu appears only for a downloaded track (flag 1) and when
                    // SHOW_PLAYLIST is "true" in any case.
                    if (trackModel.getDownloaded() == 1 && Config.getSetting("SHOW_PLAYLIST").equalsIgnoreCase("true")) {
                        mLayoutMore.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutMore.setVisibility(View.GONE);
                    }
                }
            }
            // Snapshots taken for each row; every row's handlers read these fields, so all rows
            // see the values of the last refresh.
            mIsUserExisting = DbManager.getInstance().isUserExisting();
            mSubscriptionStatus = DbManager.getInstance().getSubscriptionStatus();
            // The listener captures routineModel and classId for this row.
            routine_list_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps apply the same gate as Play and open the exercise detail screen for
                    // this routine; a null status snapshot does nothing.
                    if (Config.getSetting("SKIP_NEEDED").equals("true")) {
                        Log.e("", ">>>>>>>>>>skid needed true");

                        if (mIsUserExisting) {
                            // The null test uses the snapshot while the comparison below reads the
                            // live status.
                            if (UtilValidate.isNotNull(mSubscriptionStatus)) {

                                ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                                Log.e("", "userrrrrrrrrrrrrrrrrrrrrrrr " + DbManager.getInstance().getSubscriptionStatus());
                                // Active or Trial (any case) opens the routine regardless of
                                // purchase.
                                if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                                    Log.e("", "activeuser!!!!!!! " + DbManager.getInstance().getSubscriptionStatus());
                                    Log.e("", "activeuser!!!!!!! vvvv " + routineModel.getIdentifier());
                                    Intent toVideoDetailPageIntent = new Intent(DiscoverDetailPageActivity.this, ExerciseDetailPageActivity.class);
                                    // The routine id travels as the string identifier stored on
                                    // the model.
                                    toVideoDetailPageIntent.putExtra("CLASS_ID", classId);
                                    toVideoDetailPageIntent.putExtra("ROUTINE_ID", routineModel.getIdentifier());
                                    startActivity(toVideoDetailPageIntent);
                                } else {
                                    if (classModel.isPurchaseStatus()) {
                                        Log.e("", "ispurchased statue true?" + classModel.isPurchaseStatus());
                                        Intent toVideoDetailPageIntent = new Intent(DiscoverDetailPageActivity.this, ExerciseDetailPageActivity.class);
                                        toVideoDetailPageIntent.putExtra("CLASS_ID", classId);
                                        toVideoDetailPageIntent.putExtra("ROUTINE_ID", routineModel.getIdentifier());
                                        startActivity(toVideoDetailPageIntent);
                                    } else {
                                        Log.e("", "ispurchased statue false?" + classModel.isPurchaseStatus());
                                        Log.e("", "ispurchased statue false?" + classModel.getName());
                                        // Finishes this screen, so back from the expired page
                                        // skips it.
                                        startExpiredPageActivity();
                                    }
                                }

                            }
                        } else {
                            startSkipUserActivity();
                        }
                    } else {
                        Log.e("", ">>>>>>>>>>skid needed false");

                        // Without SKIP_NEEDED the user-existence check is skipped and only the
                        // status and purchase tests apply.
                        if (UtilValidate.isNotNull(mSubscriptionStatus)) {

                            ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                            if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                                Log.e("", "activeuser " + DbManager.getInstance().getSubscriptionStatus());
                                Intent toVideoDetailPageIntent = new Intent(DiscoverDetailPageActivity.this, ExerciseDetailPageActivity.class);
                                toVideoDetailPageIntent.putExtra("CLASS_ID", classId);
                                toVideoDetailPageIntent.putExtra("ROUTINE_ID", routineModel.getIdentifier());
                                startActivity(toVideoDetailPageIntent);
                            } else {
                                if (classModel.isPurchaseStatus()) {
                                    Log.e("", "ispurchased statue true?" + classModel.isPurchaseStatus());
                                    Intent toVideoDetailPageIntent = new Intent(DiscoverDetailPageActivity.this, ExerciseDetailPageActivity.class);
                                    toVideoDetailPageIntent.putExtra("CLASS_ID", classId);
                                    toVideoDetailPageIntent.putExtra("ROUTINE_ID", routineModel.getIdentifier());
                                    startActivity(toVideoDetailPageIntent);
                                } else {
                                    Log.e("", "ispurchased statue false?" + classModel.isPurchaseStatus());
                                    startExpiredPageActivity();
                                }
                            }

                        }

                    }

                }
            });

            // The listener gets the trackModel value current for this row, so the row keeps its
            // own track after the field moves on.
            mLayoutMore.setOnClickListener(new LayoutMoreOnClickListener(trackModel, mLayoutMore));
            // Index Routine_pos appends in loop order with full-width, content-height params.
            insertPoint.addView(v, Routine_pos, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The video button's visibility is set once after the loop from the any-video flag.
        if (isVideoAvailable) {
            linearLayoutVideo.setVisibility(View.VISIBLE);
        } else {
            linearLayoutVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the same SKIP_NEEDED, user, status and purchase gate as a routine row tap, then
     * opens the add-to-playlist popup for the track captured when the row was built.
     */
    class LayoutMoreOnClickListener implements View.OnClickListener {
        TrackModel mTrackModel;
        View mAnchor;

        /**
         * Stores the row's track and the view the popup anchors to.
         */
        LayoutMoreOnClickListener(TrackModel mTrackModel, View mAnchor) {
            this.mTrackModel = mTrackModel;
            this.mAnchor = mAnchor;
        }

        /**
         * Reads the outer mIsUserExisting and mSubscriptionStatus snapshots.
         */
        @Override
        public void onClick(View v) {

            if (Config.getSetting("SKIP_NEEDED").equals("true")) {
                Log.e("", ">>>>>>>>>>skip needed true");

                // A user who does not exist is sent to SkipUserActivity and this screen finishes.
                if (mIsUserExisting) {
                    if (UtilValidate.isNotNull(mSubscriptionStatus)) {

                        ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                        Log.e("", "user " + DbManager.getInstance().getSubscriptionStatus());
                        if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                            showAddTrackPlaylistPopUp(mAnchor, mTrackModel);
                        } else {
                            if (classModel.isPurchaseStatus()) {
                                Log.e("", "ispurchased statue true?" + classModel.isPurchaseStatus());
                                showAddTrackPlaylistPopUp(mAnchor, mTrackModel);
                            } else {
                                Log.e("", "ispurchased statue false?" + classModel.isPurchaseStatus());
                                Log.e("", "ispurchased statue false?" + classModel.getName());
                                startExpiredPageActivity();
                            }
                        }

                    }
                } else {
                    startSkipUserActivity();
                }
            } else {
                Log.e("", ">>>>>>>>>>skip needed false");
                if (UtilValidate.isNotNull(mSubscriptionStatus)) {

                    ClassModel classModel = DbManager.getInstance().getSingleClass(CLASS_ID);
                    if (DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Active") || DbManager.getInstance().getSubscriptionStatus().equalsIgnoreCase("Trial")) {
                        showAddTrackPlaylistPopUp(mAnchor, mTrackModel);
                    } else {
                        if (classModel.isPurchaseStatus()) {
                            Log.e("", "ispurchased statue true?" + classModel.isPurchaseStatus());
                            showAddTrackPlaylistPopUp(mAnchor, mTrackModel);
                        } else {
                            Log.e("", "ispurchased statue false?" + classModel.isPurchaseStatus());
                            startExpiredPageActivity();
                        }
                    }

                }

            }
        }
    }

    /**
     * Shows a popup anchored to the row's more button; choosing any of its items opens
     * ChoosePlaylistActivity with the track.
     */
    private void showAddTrackPlaylistPopUp(View mAnchor, final TrackModel mTrackModel) {
        PopupMenu mMenu = new PopupMenu(this, mAnchor);
        mMenu.inflate(R.menu.menu_add_track_playlist);
        mMenu.show();
        // The listener is attached after show, which is fine since items can only be chosen after
        // the popup is on screen.
        mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent mChoosePlaylistIntent = new Intent(DiscoverDetailPageActivity.this, ChoosePlaylistActivity.class);
                mChoosePlaylistIntent.putExtra("track", mTrackModel);
                startActivity(mChoosePlaylistIntent);
                // Returns false whichever item was chosen.
                return false;
            }
        });
    }

    /**
     * Runs on the LoadPlayListASYNC worker thread. It performs a blocking GET of the playlist,
     * upserts the playlist row, its tracks and the playlist-track links, and starts one
     * AsyncTaskRunner download per track while the playlist is still marked not downloaded. Any
     * exception propagates to doInBackground, which logs it, and the sync failure is shown.
     */
    private void getAllTrackList(String PLAY_LIST_ID) throws Exception {
        // Sets a small starting progress value before the blocking request.
        progressBar.setProgress(2);

        // The playlist id string is appended directly to the endpoint constant.
        String url = ApiConstant.PlayListRequestParams.GET_PLAY_LIST_DETAILS_END_POINT + PLAY_LIST_ID;
        Log.e("", "playlist id>>" + PLAY_LIST_ID);
        // The connection is opened on the worker thread, as network calls cannot run on the main
        // thread.
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        // Fixed headers from ApiConstant plus the token stored with the user account.
        con.setRequestProperty("CONTENT_TYPE", ApiConstant.HeaderValues.CONTENT_TYPE);
        con.setRequestProperty("ACCEPT", ApiConstant.HeaderValues.ACCEPT);
        con.setRequestProperty("CUSTOMER", ApiConstant.HeaderValues.CUSTOMER);
        con.setRequestProperty("MOBILE_BUILD", ApiConstant.HeaderValues.MOBILE_BUILD);
        con.setRequestProperty("MOBILE_LANGUAGE", ApiConstant.HeaderValues.MOBILE_LANGUAGE);
        // The session token is read from the database for each fetch.
        con.setRequestProperty("TOKEN", DbManager.getInstance().getTokenFromUserAccount());
        con.setRequestProperty("MOBILE_VERSION", ApiConstant.HeaderValues.MOBILE_VERSION);

        // getResponseCode sends the request and blocks; for a status of 400 or more,
        // getInputStream below throws an IOException that reaches doInBackground.
        int responseCode = con.getResponseCode();
        System.out.println("\nSending 'GET' request to URL : " + url);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = null;
        String inputLine;
        StringBuffer response = new StringBuffer();

        // The finally block closes the reader and disconnects even when reading fails.
        try {
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            con.disconnect();
        }
        Gson gson = new Gson();

        Log.d(TAG, "PLAYLIST RESPONSE " + response);

        // Gson maps the joined body, read line by line without line breaks, onto
        // PlayListBaseHolder.
        PlayListBaseHolder playListBaseHolder = gson.fromJson(response.toString(), PlayListBaseHolder.class);

        Log.d(TAG, "playListBaseHolder " + playListBaseHolder.toString());

        // A missing response object skips all database writes and starts no downloads.
        if (UtilValidate.isNotNull(playListBaseHolder) && UtilValidate.isNotNull(playListBaseHolder.getResponse())) {
            // The class table's playlist id is compared with the response id to decide whether the
            // playlist row is updated.
            int PLAY_LIST_ID_FROM_DB = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
            String currentDateTime = UtilValidate.FormattedDate();

            isPlayListAvailable = false;
            if (UtilValidate.isNotNull(playListBaseHolder.getResponse())) {
                // The playlist row is updated only when its id matches the response; otherwise no
                // playlist row is written here.
                isPlayListAvailable = PLAY_LIST_ID_FROM_DB == playListBaseHolder.getResponse().getId();
            }

            if (isPlayListAvailable) {
                if (IOMLog.IS_DEBUG_ENABLED) {
                    Log.d(TAG, "UPDATING PLAYLIST TABLE +##############");
                }
                // Built from the response, with both dates set to now and the complete flag stored
                // as 1 or 0.
                PlaylistModel playlistModel = new PlaylistModel();
                if (UtilValidate.isNotNull(playListBaseHolder.getResponse().getName())) {
                    playlistModel.setName(playListBaseHolder.getResponse().getName());
                }
                playlistModel.setMode(playListBaseHolder.getResponse().getMode());
                if (playListBaseHolder.getResponse().isComplete()) {
                    playlistModel.setComplete(1);
                } else {
                    playlistModel.setComplete(0);
                }
                // userCreated is stored as 1 for playlists updated here.
                playlistModel.setUserCreated(1);
                playlistModel.setCreatedAt(currentDateTime);
                playlistModel.setUpdatedAt(currentDateTime);
                // Marking it not downloaded lets the per-track checks below start downloads.
                playlistModel.setPlayListDownloaded(0);

                // Updated by the response playlist id, which equals the class table's id here.
                DbManager.getInstance().updateSingleEssentialPlaylistRow(playListBaseHolder.getResponse().getId(), playlistModel);

                if (IOMLog.IS_DEBUG_ENABLED) {
                    Log.d(TAG, "SIZE OF PLAYLIST ID ARRAY AFTER UPDATE >>>>> ");
                }
            }

            List<Integer> ArrCurrentTrackIds = new ArrayList<>();
            ArrCurrentTrackIds.clear();
            // Ids of tracks linked to this playlist. Each one seen in the response is removed, and
            // those left are deleted after the loop.
            ArrCurrentTrackIds = DbManager.getInstance().getAllPlaylistTrackId(playListBaseHolder.getResponse().getId());

            // An empty or missing track list skips the loop and also the deletion of stale links.
            if (UtilValidate.isNotNull(playListBaseHolder.getResponse().getTracks()) && UtilValidate.isNotEmpty(playListBaseHolder.getResponse().getTracks())) {
                Iterator<TrackObject> iterator = playListBaseHolder.getResponse().getTracks().iterator();

                int arrCurrentSize = ArrCurrentTrackIds.size();
                if (IOMLog.IS_DEBUG_ENABLED) {
                    Log.d(TAG, "SIZE OF PLAYLIST-TRACK DATABASE ARRAY " + arrCurrentSize);
                }
                // Counts downloads started; each runner is given the index after increment.
                int i = 0;
                while (iterator.hasNext()) {
                    TrackObject trackObject = iterator.next();

                    // Reset for each track so one track's answer does not carry into the next.
                    isTrackAvailable = false;

                    if (UtilValidate.isNotNull(trackObject)) {
                        // Adds to the synchronized map from the worker thread; the UI thread locks
                        // it while iterating.
                        tracks.put(trackObject.getId(), trackObject.getTitle());
                        // A track already linked to this playlist is updated, otherwise inserted.
                        isTrackAvailable = ArrCurrentTrackIds.contains(trackObject.getId());

                        TrackModel trackModel = trackObject.getTrackModel();
                        trackModel.setClassId(CLASS_ID);

                        PlaylistTrackModel playlistTrackModel = new PlaylistTrackModel();
                        // The link uses the playlist id passed to the task, parsed from the
                        // string.
                        playlistTrackModel.setEssentialPlaylistId(Integer.parseInt(PLAY_LIST_ID));
                        playlistTrackModel.setEssentialTrackId(trackObject.getId());
                        playlistTrackModel.setEssentialTrackPosition(trackObject.getPosition());


                        // Integer.valueOf selects List.remove(Object), removing the id by value;
                        // remove(int) would remove by position.
                        ArrCurrentTrackIds.remove(Integer.valueOf(trackObject.getId()));
                        // Both branches download under the same condition; they differ only in
                        // update versus insert.
                        if (isTrackAvailable) {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "UPDATING TRACK TABLE +##############");
                            }
                            DbManager.getInstance().updateSingleEssentialTracksRow(trackObject.getId(), trackModel);
                            DbManager.getInstance().updateSingleEssentialPlaylistTrackRowUsingTrackId(trackObject.getId(), playlistTrackModel);
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "SIZE OF TRACK DATABASE ARRAY AFTER REMOVE >>>>> " + ArrCurrentTrackIds.size());
                            }
                            // The downloaded status is read for each track; while it is 0 each
                            // track gets a runner.
                            if (DbManager.getInstance().getPlayListDownLoadedStatus(Integer.parseInt(PLAY_LIST_ID)) == 0) {
                                Log.d(TAG, "before async task call for downloading");
                                // The map entry uses the index before increment and the runner the
                                // index after it. Example: the first download writes key 0 and
                                // builds a runner with 1.
                                downloadedSizeMap.put(i, 0);
                                i++;
                                // The last argument is the number of tracks in the response.
                                asyncTaskRunner = new AsyncTaskRunner(i, DiscoverDetailPageActivity.this, trackModel.getAudioUrl(), trackModel.getIdentifier(), playListBaseHolder.getResponse().getTracks().size());

                                // Runners use the shared thread pool so downloads run in parallel
                                // rather than one after another.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    asyncTaskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    asyncTaskRunner.execute();
                                }

                            }
                        } else {
                            if (IOMLog.IS_DEBUG_ENABLED) {
                                Log.d(TAG, "INSERTING INTO TRACK TABLE ##############");
                            }
                            // New tracks get a track row and a link row before their download
                            // starts.
                            DbManager.getInstance().insertSingleEssentialTracks(trackModel);
                            DbManager.getInstance().insertSingleEssentialPlaylistTrack(playlistTrackModel);
                            // Same download condition as for existing tracks.
                            if (DbManager.getInstance().getPlayListDownLoadedStatus(Integer.parseInt(PLAY_LIST_ID)) == 0) {

                                Log.d(TAG, "before async task call for downloading");
                                downloadedSizeMap.put(i, 0);
                                i++;
                                asyncTaskRunner = new AsyncTaskRunner(i, DiscoverDetailPageActivity.this, trackModel.getAudioUrl(), trackModel.getIdentifier(), playListBaseHolder.getResponse().getTracks().size());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    asyncTaskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    asyncTaskRunner.execute();
                                }

                            }
                        }
                    }
                }

                // Tracks linked before but missing from this response lose their track row and
                // their playlist link.
                for (Integer _ID : ArrCurrentTrackIds) {
                    DbManager.getInstance().deleteEssentialTracksWithId(_ID);
                    DbManager.getInstance().deleteEssentialPlaylistTrackWithTrackId(_ID);
                }
            }
        }
    }

    /**
     * Returns a new bitmap of the requested size, or null for null input. Example: 200×100 scaled
     * to 100 by 100 uses factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if (bitmapToScale == null)
            return null;
//get the original width and height
        int width = bitmapToScale.getWidth();
        // The float targets make the scale factors float division, so fractional factors survive.
        int height = bitmapToScale.getHeight();
// create a matrix for the manipulation
        Matrix matrix = new Matrix();
// resize the bit map
        matrix.postScale(newWidth / width, newHeight / height);

// recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, true);
    }


    /**
     * Records the total length for the given index and shows the progress bar; the bar's maximum
     * is only logged.
     */
    public void startDownload(int totalLength, int index) {
        // Overwrites the 0 placeholder stored before the runner started, when the indexes match.
        downloadedSizeMap.put(index, totalLength);
        // The bar is hidden again by finishDownloading or by any Play or Sync redraw.
        progressBar.setVisibility(View.VISIBLE);

        Log.d(TAG, "B4 - Progress Max " + progressBar.getMax());

        Log.d(TAG, "After - Progress Max " + progressBar.getMax());

    }

    /**
     * Stores the latest value for the index, then sums all entries under the map's lock; the
     * progress shown is computed from value and index alone.
     */
    public void updateProgress(int value, int index) {
        int total = 0;
        // The manual lock is needed to iterate the synchronized map's entry set while downloads
        // write to it.
        synchronized (downloadedSizeMap) {
            downloadedSizeMap.put(index, value);
            for(Map.Entry<Integer, Integer> entry : downloadedSizeMap.entrySet()) {
                total += entry.getValue();
            }
        }
        // Integer arithmetic: value 50 and index 2 give 100/50 = 2, then 2 × 2 = 4. Values above
        // 100 give 0.
        progressBar.setProgress(100/value*index);
        Log.d(TAG, "Progress Max " + progressBar.getMax());
        Log.d(TAG, "Progress Max " + progressBar.getProgress());
    }

    /**
     * Updating UI when the playlist is downloaded and PlayListDownloaded Status is updated
     */
    public void finishDownloading() {

        // Switches to the Play state before updating the database.
        play_linear_background.setVisibility(View.VISIBLE);
        button_Play.setVisibility(View.VISIBLE);
        sync_linear_background.setVisibility(View.GONE);
        button_Sync.setVisibility(View.GONE);
        sync_linear_background.setClickable(false);
        play_linear_background.setClickable(true);
        progressBar.setVisibility(View.GONE);

        // The playlist id is read from the class table; this local shadows the field.
        int PLAY_LIST_ID = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            play_linear_background.setBackground(getResources().getDrawable(R.drawable.primary_button_background));
        } else {
            play_linear_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_button_background));
        }

        // The playlist is marked downloaded so setupHeaderView and onBackPressed see it.
        DbManager.getInstance().updateEssentialPlaylistDownloadedStatus(PLAY_LIST_ID, true);
        // Lets other screens show the audio icon now that audio is stored.
        AppContext.setAudioIconVisibility(true);

        // Every track in the map is marked downloaded, including those only seen when building
        // rows; the lock guards the iteration.
        synchronized (tracks) {
            for (Integer trackId : tracks.keySet()) {
                DbManager.getInstance().setTrackDownloadStatus(trackId, true);
            }
        }
        // Reveals the playlist menu in every row at once, without rebuilding the list; each child
        // is assumed to be a routine row with ll_more.
        if (Config.getSetting("SHOW_PLAYLIST").equalsIgnoreCase("true")) {
            for (int i = 0; i < insertPoint.getChildCount(); i++) {
                insertPoint.getChildAt(i).findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
            }
        }

        // The delete item becomes visible once the stored status reads 1.
        invalidateOptionsMenu();
    }

    /**
     * Sets the bar's maximum to 0 and cancels the last started runner; other runners keep going.
     */
    public void onCancel() {
        progressBar.setMax(0);
        if (UtilValidate.isNotNull(asyncTaskRunner)) {
            asyncTaskRunner.cancel(true);
        }
    }

    /**
     * Returns the class id and whether its playlist is downloaded with RESULT_OK, then finishes;
     * the toolbar up button comes here too.
     */
    @Override
    public void onBackPressed() {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("classId", CLASS_ID);
        int playListId = DbManager.getInstance().getPlayListIdFromClassTable(CLASS_ID);
        // The downloaded status is read fresh from the database at back time.
        resultIntent.putExtra("playlistDownloaded", DbManager.getInstance().getPlayListDownLoadedStatus(playListId) == 1);
        // RESULT_OK is set on every back press, whether or not anything changed.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Inflates the class menu and shows delete only when the playlist is downloaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_class_details, menu);
        // Reads the PLAY_LIST_ID field set by the details callback, so before the first response
        // it checks the status for id 0.
        int playListDownLoaded = DbManager.getInstance().getPlayListDownLoadedStatus(PLAY_LIST_ID);

        final MenuItem deleteClassMenuItem = menu.findItem(R.id.action_delete);
        // Delete is visible only when the status is exactly 1.
        deleteClassMenuItem.setVisible(playListDownLoaded == 1);

        return true;
    }

    /**
     * Home acts as back, delete opens the confirmation flow, and any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The up arrow reuses onBackPressed so the result intent is set the same way.
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens the confirmation flow; nothing is deleted until the dialog is confirmed.
            case R.id.action_delete:
                verifyAndDeleteClassContent();
                break;
            default:
                // Unhandled items return whatever the superclass reports.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
