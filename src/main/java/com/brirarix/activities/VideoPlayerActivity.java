/*
 * Plays a video passed in by the exercise or discover detail screens in a VideoView, stopping any
 * audio player first. From the discover screen it also keeps the routine's video list. Each time a
 * video completes, startNextVideo plays the entry at videoIndex and moves the index on. onCreate
 * ends by logging a Flurry event with the user, class and routine ids.
 */
package com.brirarix.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.manager.DbManager;
import com.brirarix.models.RoutineVideoListModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback {
	
	private static final String TAG = VideoPlayerActivity.class.getName();
	
	private ProgressBar videoProgress;
	private VideoView videoView;
	/**
	 * Position in videoList of the next video to play; startNextVideo reads it and raises it by
	 * one after each start.
	 */
	private int videoIndex = 0;
	/**
	 * Only the discover path fills this; from the exercise screen it stays empty, so nothing plays
	 * after the first video.
	 */
	private List<String> videoList = new ArrayList<String>();
	private int routineId;
	/**
	 * Both ids default to 0 when the extras lack them, and they are sent in the Flurry event at
	 * the end of onCreate.
	 */
	int classId;
	private Map<String,String> eventParams = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		initViews();
		Bundle getBundle = getIntent().getExtras();
		if (getBundle != null) {
			// Any running audio player is stopped and cleared, and the audio page index is reset,
			// before the video starts.
			if (AppContext.getPlayer() != null) {
				AppContext.getPlayer().stop();
				AppContext.setIsAudioPlaying(false);
				AppContext.setPlayer(null);
				AudioPlayerPageActivity.index = 0;
			}

			// The calling screen is read from "from_activity", which is removed once read, so a
			// screen recreated from the same intent starts neither. The two callers pass the URL
			// under different keys.
			if ("ExerciseDetailPageActivity".equals(getIntent()
					.getStringExtra("from_activity"))) {
				String url = getIntent().getExtras().getString("video_intent");
				routineId = getIntent().getExtras().getInt("video_intent_id");
				classId=getIntent().getExtras().getInt("CLASS_ID");
				if (url != null) {
					Log.e("", "@@@@@@@video url from ExerciseDetailPageActivity"
							+ url);
						// The MediaController adds play, pause and seek controls over the
						// VideoView.
						videoView.setMediaController(new MediaController(this));
						videoView.setVideoURI(Uri.parse(url));
						videoView.requestFocus();
						videoView.start();
					
				}
				getIntent().removeExtra("video_intent");
				getIntent().removeExtra("from_activity");
			} else if ("DiscoverDetailPageActivity".equals(getIntent()
					.getStringExtra("from_activity"))) {
				String url = getIntent().getExtras().getString(
						"video_list_intent");
				// The class's routine videos with a URL play one after another from this one.
				videoList = new ArrayList<String>(((RoutineVideoListModel) getIntent().getSerializableExtra("routine_video_list")).getRoutineVideoList());
				// Removes every null entry, not only the first, so the list holds only URLs.
				videoList.removeAll(Collections.singleton((String) null));
				// Sets the next index to just after the opened video: with list [a, b, c] and url
				// b, indexOf gives 1 and videoIndex becomes 2, so c plays next. A URL not in the
				// list gives -1 + 1 = 0, so the whole list plays from a.
				videoIndex = videoList.indexOf(url) + 1;
				routineId = getIntent().getExtras().getInt("video_intent_id");
				classId=getIntent().getExtras().getInt("CLASS_ID");
				if (url != null) {
					Log.e("", "@@@@@@@video url from DiscoverDetailPageActivity"
							+ url);
						videoView.setMediaController(new MediaController(this));
						videoView.setVideoURI(Uri.parse(url));
						videoView.requestFocus();
						videoView.start();
					
				}
				getIntent().removeExtra("video_intent");
				getIntent().removeExtra("from_activity");
			}
			
			// These listeners are set only when the intent has extras; without them the view has
			// no video and no listeners.
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							if(IOMLog.IS_DEBUG_ENABLED)
								Log.d(TAG, "INSIDE ONCOMPLETION OF VIDEO "+videoIndex);
							try{
							if(videoView.isPlaying()){
							videoView.stopPlayback(); }
							// The player is reset before startNextVideo sets a new URI; any
							// exception is logged and the view stays on the finished video.
							mediaPlayer.reset();						
							startNextVideo();							
							}
							catch(Exception e){
								Log.e(TAG,"EXCEPTION IN VIDEO setOnCompletionListener"+e);
							}
						}
					});

			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(IOMLog.IS_DEBUG_ENABLED)
								Log.d(TAG, "Video Streaming Completed");
							// Hides the spinner once the current video is ready; startNextVideo
							// shows it again for each following video.
							videoProgress.setVisibility(View.INVISIBLE);
						}
					});
			
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					
					// Returning false leaves the error unhandled here, so the platform's default
					// error handling follows.
					return false;
				}
			});
		}

		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));
		eventParams = new HashMap<>();
		// Logged even when no video was passed, with the ids left at 0.
		eventParams.put("userId",""+ DbManager.getInstance().getUserAccountDetails().getId());
		eventParams.put("classId",""+classId);
		eventParams.put("routineId",""+ routineId);
		FlurryAgent.logEvent("VideoPlayEvents",eventParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Util.unRegisterHockeyApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	private void initViews() {
		videoProgress = (ProgressBar) findViewById(R.id.videoProgress);
		videoView = (VideoView) findViewById(R.id.videoView);
		
	}

	private void startNextVideo(){
			// Once videoIndex reaches the list size, playback stops after the last video.
			if(videoIndex < videoList.size()){
				String videoUrl = videoList.get(videoIndex);
				if (videoUrl != null) {
					videoProgress.setVisibility(View.VISIBLE);
					videoView.setVideoURI(Uri.parse(videoUrl));
					videoIndex++;
					videoView.requestFocus();
					videoView.start();					
				}
			}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}	
}
