/*
 * Plays an ordered list of audio tracks from local media files, with previous, next, play, pause
 * and a circular seek bar, using a MediaPlayer shared through AppContext so playback can go on
 * after the screen closes. onCreate builds the track list, either from a parcelled list in the
 * intent or from the database playlist named by PLAY_LIST_ID, and maps each track to a file
 * through setPlayListSongs. It then starts a new player, reattaches the views to one still
 * playing, or replaces a paused one. Every track change repeats the same steps: move index,
 * recolor and enable the skip buttons, log a Flurry event, open and prepare a new MediaPlayer,
 * replace the current-track row through AudioDao, publish the player and start a polling thread.
 * run() is that thread: it loops once a second while the position is below the duration and posts
 * the minute and second display to the UI thread.
 */
package com.brirarix.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarix.R;
import com.brirarix.content.Config;
import com.brirarix.dao.AudioDao;
import com.brirarix.manager.DbManager;
import com.brirarix.manager.StorageManager;
import com.brirarix.models.AudioHolder;
import com.brirarix.models.TrackModel;
import com.brirarix.utils.IOMLog;
import com.brirarix.utils.Util;
import com.brirarix.utils.UtilValidate;
import com.devadvance.circularseekbar.CircularSeekBar;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * Player screen for a list of tracks. It runs itself on background threads through run() to poll
 * the playback position. index, PLAY_LIST_ID, SECOND and MINUTE are static, so they carry over
 * from one instance of this screen to the next; TRACK_ID, also static, is cleared once used.
 */
public class AudioPlayerPageActivity extends AppCompatActivity implements Runnable{


	private static final String TAG = AudioPlayerPageActivity.class.getName();
	/**
	 * Button glyphs are drawn as text in an icon font loaded from assets, which is why each
	 * control is a TextView.
	 */
	private TextView previous_button,seconds_text,next_button,play_button,pause_button,minute_text,audio_heading;

	/**
	 * Player created by this instance; it is also published through AppContext.setPlayer, and
	 * run()'s not-playing branch polls this field rather than the shared player.
	 */
	private MediaPlayer player;

	/**
	 * Click targets for pause and play; the TextViews inside them only swap visibility.
	 */
	private LinearLayout pauseLayout,playLayout;

	/**
	 * Playback position in milliseconds, written by the polling thread and read by runnables on
	 * the UI thread; it doubles as seek bar progress because the bar's max is set to the duration
	 * in milliseconds.
	 */
	private int currentPosition =0;

	/**
	 * Static, so the time last shown survives into a new instance; the reattach branch of onCreate
	 * displays these values as they are until the next poll recomputes them.
	 */
	static int SECOND=0,MINUTE=0;

	/**
	 * total is the current track's duration in milliseconds, cached by run() as its loop bound;
	 * pos is the start track's position found in the playlist.
	 */
	int total =0,pos=0;

	private CircularSeekBar circularSeekBar;
	
	/**
	 * index is the position in tracks of the track now playing, read and changed by the completion
	 * listeners, the skip handlers and every later instance of this screen.
	 */
	static int PLAY_LIST_ID=0,TRACK_ID=0,index=0;
	

	SharedPreferences prefs;

	/**
	 * Rebuilt before every Flurry event with the user, class and track ids as strings.
	 */
	private Map<String, String> eventParams;

	/**
	 * Looked up once in onCreate and copied into each analytics event.
	 */
	private int userId,classId;

	/**
	 * True when the intent supplied the track list directly; the database lookup is then skipped,
	 * and leaving the screen stops playback.
	 */
	boolean isFromMyPlaylist  = false;



	/**
	 * Starts empty and stays empty when neither a parcelled list nor a playlist id is given; each
	 * tracks.get in the handlers then throws into its catch block.
	 */
	private List<TrackModel> tracks  = new ArrayList<>();

	/**
	 * Order matters: views must exist before the intent is read, and the track list must be
	 * complete and mapped to files before any player is opened from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		eventParams  = new HashMap<>();

		setContentView(R.layout.activity_audio_player);

		initView();

		initToolbar();

		initManager();

		// Sets the static PLAY_LIST_ID, TRACK_ID and index, or replaces tracks with the parcelled
		// list.
		getIntentValues();

		Log.e("","PLAY LIST ID FROM INTENT >>>"+PLAY_LIST_ID);

		Log.e("","TRACK ID FROM INTENT >>>"+TRACK_ID);



		/**
		 * Songs of a class playlist, loaded from the database
		 */
		if(!isFromMyPlaylist) {



			// Playlist without a start track: every track id is loaded in playlist order. index
			// stays as getIntentValues left it, which is 0 for a new playlist id and the old value
			// when no id came with the intent.
			if (PLAY_LIST_ID != 0 && TRACK_ID == 0) {

				List<Integer> playlistTrackIds = DbManager.getInstance().getAllPlaylistTrackId(PLAY_LIST_ID);

				tracks.clear();

				for (Integer trackId : playlistTrackIds) {

					TrackModel trackModel = DbManager.getInstance().getSingleTrack(trackId);

					tracks.add(trackModel);

				}


			} else if (PLAY_LIST_ID != 0 && TRACK_ID != 0) {

					// Playlist with a start track: the whole playlist is loaded and index set to
					// the start track's position.
					List<Integer> playlistTrackIds = DbManager.getInstance().getAllPlaylistTrackId(PLAY_LIST_ID);

					tracks.clear();

					pos = 0;

					// Example: ids [7, 3, 9] with TRACK_ID 3 give pos 1, so playback starts at the
					// second track; if TRACK_ID is not in the list, pos stays 0.
					for (int i = 0; i < playlistTrackIds.size(); i++) {

						if (TRACK_ID == playlistTrackIds.get(i)) {

							pos=i;
							
							Log.e(TAG, "TRACK_ID == playlistTrackIds.get(i)"+pos);

						}
						TrackModel trackModel = DbManager.getInstance().getSingleTrack(playlistTrackIds.get(i));
						tracks.add(trackModel);

					}
					index=0;
					Log.e(TAG, "pos"+pos);
					index=pos;
					// The start track is used once: a later launch without extras (the now-playing
					// bar) keeps the current index instead of going back to this track.
					TRACK_ID=0;


			}

		}




		// classId comes from the static PLAY_LIST_ID, which for a parcelled list may still hold
		// the id from an earlier launch.
		userId = DbManager.getInstance().getUserAccountDetails().getId();

		classId = DbManager.getInstance().getClassIdFromClassTable(PLAY_LIST_ID);


		// Must run before any player is opened, since setDataSource uses the file path it fills
		// in.
		setPlayListSongs();



		// Three cases follow: no shared player yet, so start at index; a shared player that is
		// playing, so reattach the views; a shared player that is paused, so replace it and start
		// at index.
		if(AppContext.getPlayer() == null){


			// At the first track previous is greyed and disabled, in the middle both are enabled,
			// and at the last track next is greyed. The checks run in this order, so with a single
			// track index 0 is also the last and the final block wins: previous enabled, next
			// disabled.
			if(index == 0){
				getPreviousButtonGreyTypeface();
				getNextButtonTypeface();
				previous_button.setClickable(false);
				next_button.setClickable(true);
			}

			if(index >0 && index<tracks.size()){
				getPreviousButtonTypeface();
				getNextButtonTypeface();
				previous_button.setClickable(true);
				next_button.setClickable(true);
			}

			if(index == (tracks.size()-1)){
				getPreviousButtonTypeface();
				getNextButtonGreyTypeface();
				previous_button.setClickable(true);
				next_button.setClickable(false);
			}


			if (IOMLog.IS_DEBUG_ENABLED)
				Log.e(TAG,"%%%%% AppContext.getPlayer() null %%%%%%");

			// The clock is reset and then parsed back from the text, so MINUTE and SECOND hold
			// exactly what is shown: 0 and 0, displayed as 0 and 00.
			MINUTE=0;
			SECOND=0;
			minute_text.setText(String.valueOf(MINUTE));

			if(SECOND >= 0 && SECOND < 10){
				seconds_text.setText("0"+String.valueOf(SECOND));
			}else{
				seconds_text.setText(String.valueOf(SECOND));
			}

			MINUTE = Integer.parseInt(minute_text.getText().toString());

			SECOND =  Integer.parseInt(seconds_text.getText().toString());

			circularSeekBar.setProgress(currentPosition);



			// Any failure from here on, such as an empty list, a missing file path or a failed
			// prepare, is caught at the end and leaves the screen without a player.
			try{
				AudioHolder audioHolder=new AudioHolder();
				// The saved index is 1-based: index 2 is stored as 3, the same number the heading
				// shows.
				audioHolder.setIndex(String.valueOf(index+1));
				audioHolder.setAudioname(tracks.get(index).getTitle());
				audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
				// Rows are cleared before the insert, and the heading then takes its name from
				// what getAudioTableDetails returns.
				AudioDao.getInstance().deleteAudioRows();
				AudioDao.getInstance().insertAudioDetails(audioHolder);
				audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());

				eventParams = new HashMap<String, String>();
				eventParams.put("userId", ""+userId);
				eventParams.put("classId", ""+classId);
				eventParams.put("trackId", ""+tracks.get(index).getIdentifier());

				FlurryAgent.logEvent("AudioPlayEvents", eventParams);

				// prepare() is synchronous, so the duration used for the seek bar max is known by
				// the time start() returns.
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(tracks.get(index).getSongFileName());
				player.prepare();

				// Publishing the player before the thread starts lets run() find it through
				// AppContext.
				AppContext.setPlayer(player);
				AppContext.setIsAudioPlaying(true);
				AppContext.getPlayer().start();
				circularSeekBar.setProgress(0);
				circularSeekBar.setMax(AppContext.getPlayer().getDuration());

				// The polling thread also sets its own completion listener on the shared player;
				// MediaPlayer keeps one listener, so whichever call runs last is the one that
				// fires.
				new Thread(this).start();

				//When music completes it switches to next song by incrementing the index value by 1
				AppContext.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mplayer) {

						// With 3 tracks, finishing index 2 makes index 3; tracks.get(3) then
						// throws inside the try, so no next player is opened and index stays 3.
						if(index < tracks.size()){

							index++;

							if(index == 0){
								getPreviousButtonGreyTypeface();
								getNextButtonTypeface();
								previous_button.setClickable(false);
								next_button.setClickable(true);
							}

							if(index >0 && index<tracks.size()){
								getPreviousButtonTypeface();
								getNextButtonTypeface();
								previous_button.setClickable(true);
								next_button.setClickable(true);
							}

							if(index == (tracks.size()-1)){
								getPreviousButtonTypeface();
								getNextButtonGreyTypeface();
								previous_button.setClickable(true);
								next_button.setClickable(false);
							}

							try{
								eventParams = new HashMap<String, String>();
								eventParams.put("userId", ""+userId);
								eventParams.put("classId", ""+classId);
								eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
								FlurryAgent.logEvent("AudioPlayEvents", eventParams);


								Log.e("", "size of index>>>>>"+index);
								Log.e("", "size of songsList>>>>>"+tracks);

								player = new MediaPlayer();
								player.setAudioStreamType(AudioManager.STREAM_MUSIC);
								player.setDataSource(tracks.get(index).getSongFileName());
								player.prepare();


								AudioHolder audioHolder=new AudioHolder();
								audioHolder.setIndex(String.valueOf(index+1));
								audioHolder.setAudioname(tracks.get(index).getTitle());
								audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
								AudioDao.getInstance().deleteAudioRows();
								AudioDao.getInstance().insertAudioDetails(audioHolder);

								audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


								mplayer.release(); // the finished track's player is replaced
								AppContext.setPlayer(player);
								AppContext.setIsAudioPlaying(true);
								AppContext.getPlayer().start();
								circularSeekBar.setProgress(0);
								circularSeekBar.setMax(AppContext.getPlayer().getDuration());

								new Thread(AudioPlayerPageActivity.this).start();

							} catch (Exception ex) { }


						} else {
							index=0;
						}

					}
				});

			} catch (Exception ex) {}

		} else {

			if (IOMLog.IS_DEBUG_ENABLED)
				Log.e(TAG,"%%%%% AppContext.getPlayer() not null %%%%%%");

			// Shared player present and playing: nothing is reopened; the seek bar and clock are
			// set from it, and a new polling thread follows it.
			if(AppContext.getPlayer() != null){


				if(AppContext.isIsAudioPlaying()){

					if(index == 0){
						getPreviousButtonGreyTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(false);
						next_button.setClickable(true);
					}

					if(index >0 && index<tracks.size()){
						getPreviousButtonTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(true);
					}

					if(index == (tracks.size()-1)){
						getPreviousButtonTypeface();
						getNextButtonGreyTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(false);
					}








					circularSeekBar.setMax(AppContext.getPlayer().getDuration());

					currentPosition = AppContext.getPlayer().getCurrentPosition();
					// The heading's name comes from the saved row, not from tracks, so it shows
					// what an earlier instance recorded.
					audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());

					minute_text.setText(String.valueOf(MINUTE));

					if(SECOND >= 0 && SECOND < 10){
						seconds_text.setText("0"+String.valueOf(SECOND));
					}else{
						seconds_text.setText(String.valueOf(SECOND));
					}
					circularSeekBar.setProgress(currentPosition);

					new Thread(this).start();

					//When music completes it switches to next song by incrementing the index value by 1
					AppContext.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mplayer) {

							// index goes back to 0 only when it is already at or past
							// tracks.size(); after the last track it becomes tracks.size(), and
							// tracks.get below throws into the catch.
							if(index < tracks.size())
								index++;
							else
								index=0;


							if(index == 0){
								getPreviousButtonGreyTypeface();
								getNextButtonTypeface();
								previous_button.setClickable(false);
								next_button.setClickable(true);
							}

							if(index >0 && index<tracks.size()){
								getPreviousButtonTypeface();
								getNextButtonTypeface();
								previous_button.setClickable(true);
								next_button.setClickable(true);
							}

							if(index == (tracks.size()-1)){
								getPreviousButtonTypeface();
								getNextButtonGreyTypeface();
								previous_button.setClickable(true);
								next_button.setClickable(false);
							}


							try{



								eventParams = new HashMap<String, String>();
								eventParams.put("userId", ""+userId);
								eventParams.put("classId", ""+classId);
								eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
								FlurryAgent.logEvent("AudioPlayEvents", eventParams);



								MediaPlayer nextPlayer = new MediaPlayer();
								nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								nextPlayer.setDataSource(tracks.get(index).getSongFileName());
								nextPlayer.prepare();

								AudioHolder audioHolder=new AudioHolder();
								audioHolder.setIndex(String.valueOf(index+1));
								audioHolder.setAudioname(tracks.get(index).getTitle());
								audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
								AudioDao.getInstance().deleteAudioRows();
								AudioDao.getInstance().insertAudioDetails(audioHolder);

								audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


								mplayer.release(); // the finished track's player is replaced
								AppContext.setPlayer(nextPlayer);
								AppContext.setIsAudioPlaying(true);
								AppContext.getPlayer().start();
								circularSeekBar.setProgress(0);
								circularSeekBar.setMax(AppContext.getPlayer().getDuration());


								new Thread(AudioPlayerPageActivity.this).start();
							} catch (Exception ex) {}


						}
					});


				}else{ //** AppContext.isIsAudioPlaying() - FALSE **


					// Shared player present but paused: it is released and a fresh player starts
					// the track at index from its beginning, so the paused position is not kept.
					MINUTE=0;
					SECOND=0;

					minute_text.setText(String.valueOf(MINUTE));

					if(SECOND >= 0 && SECOND < 10){
						seconds_text.setText("0"+String.valueOf(SECOND));
					}else{
						seconds_text.setText(String.valueOf(SECOND));
					}

					MINUTE = Integer.parseInt(minute_text.getText().toString());

					SECOND =  Integer.parseInt(seconds_text.getText().toString());

					circularSeekBar.setProgress(currentPosition);


					try{



						eventParams = new HashMap<String, String>();
						eventParams.put("userId", ""+userId);
						eventParams.put("classId", ""+classId);
						eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
						FlurryAgent.logEvent("AudioPlayEvents", eventParams);


						AppContext.getPlayer().release(); // the paused player is replaced
						player = new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource(tracks.get(index).getSongFileName());
						player.prepare();

						AppContext.setPlayer(player);
						AppContext.setIsAudioPlaying(true);
						AppContext.getPlayer().start();
						circularSeekBar.setProgress(0);
						circularSeekBar.setMax(AppContext.getPlayer().getDuration());

						new Thread(this).start();

						//When music completes it switches to next song by incrementing the index value by 1
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mplayer) {

								if(index < tracks.size())
									index++;
								else
									index=0;

								if(index == 0){
									getPreviousButtonGreyTypeface();
									getNextButtonTypeface();
									previous_button.setClickable(false);
									next_button.setClickable(true);
								}

								if(index >0 && index<tracks.size()){
									getPreviousButtonTypeface();
									getNextButtonTypeface();
									previous_button.setClickable(true);
									next_button.setClickable(true);
								}

								if(index == (tracks.size()-1)){
									getPreviousButtonTypeface();
									getNextButtonGreyTypeface();
									previous_button.setClickable(true);
									next_button.setClickable(false);
								}


								try{



									eventParams = new HashMap<String, String>();
									eventParams.put("userId", ""+userId);
									eventParams.put("classId", ""+classId);
									eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
									FlurryAgent.logEvent("AudioPlayEvents", eventParams);


									MediaPlayer nextPlayer = new MediaPlayer();
									nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
									nextPlayer.setDataSource(tracks.get(index).getSongFileName());
									nextPlayer.prepare();


									AudioHolder audioHolder=new AudioHolder();
									audioHolder.setIndex(String.valueOf(index+1));
									audioHolder.setAudioname(tracks.get(index).getTitle());
									audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
									AudioDao.getInstance().deleteAudioRows();
									AudioDao.getInstance().insertAudioDetails(audioHolder);

									audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


									mplayer.release(); // the finished track's player is replaced
									AppContext.setPlayer(nextPlayer);
									AppContext.setIsAudioPlaying(true);
									AppContext.getPlayer().start();
									circularSeekBar.setProgress(0);
									circularSeekBar.setMax(AppContext.getPlayer().getDuration());

									new Thread(AudioPlayerPageActivity.this).start();

								} catch (Exception ex) {}


							}
						});

					}catch (Exception ex) {}


				}

			}


		}


		// Previous steps back one track unless already at the first; at index 0 only the play and
		// pause icons swap.
		previous_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pause_button.setVisibility(View.VISIBLE);
				play_button.setVisibility(View.GONE);

				if(index>=1){




					index--;



					if(index == 0){
						getPreviousButtonGreyTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(false);
						next_button.setClickable(true);
					}

					if(index >0 && index<tracks.size()){
						getPreviousButtonTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(true);
					}

					if(index == (tracks.size()-1)){
						getPreviousButtonTypeface();
						getNextButtonGreyTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(false);
					}



					// The old player is released before the new one is opened, so nothing plays
					// while the next file is prepared.
					if(UtilValidate.isNotNull(AppContext.getPlayer()))
						AppContext.getPlayer().release();
					// Cleared with it, so a failed open below leaves no released player shared.
					AppContext.setPlayer(null);
					AppContext.setIsAudioPlaying(false);

					Log.e("","value of index"+index);

					try {

						eventParams = new HashMap<String, String>();
						eventParams.put("userId", ""+userId);
						eventParams.put("classId", ""+classId);
						eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
						FlurryAgent.logEvent("AudioPlayEvents", eventParams);


						player = new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource(tracks.get(index).getSongFileName());

						AudioHolder audioHolder=new AudioHolder();
						audioHolder.setIndex(String.valueOf(index+1));
						audioHolder.setAudioname(tracks.get(index).getTitle());
						audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
						AudioDao.getInstance().deleteAudioRows();
						AudioDao.getInstance().insertAudioDetails(audioHolder);

						audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


						// Unlike onCreate, prepare() comes after the row is written, so the
						// heading changes even when the file fails to open.
						player.prepare();

						AppContext.setPlayer(player);
						AppContext.setIsAudioPlaying(true);
						AppContext.getPlayer().start();
						circularSeekBar.setProgress(0);
						circularSeekBar.setMax(AppContext.getPlayer().getDuration());

						new Thread(AudioPlayerPageActivity.this).start();


					}catch (Exception ex) {}


				}



			}
		});


		// Pause acts only when the shared player is playing. The polling loop keeps running,
		// because the position stays below the duration.
		pauseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pause_button.setVisibility(View.GONE);
				play_button.setVisibility(View.VISIBLE);

				if(AppContext.getPlayer() != null){
					if(AppContext.getPlayer().isPlaying()){
						AppContext.getPlayer().pause();
						AppContext.setIsAudioPlaying(false);
						if(circularSeekBar.getProgress()>0)
							circularSeekBar.setProgress(circularSeekBar.getProgress());

					}

				}


			}
		});


		// Play resumes the shared player from where it stopped; no new polling thread is started
		// here.
		playLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				play_button.setVisibility(View.GONE);
				pause_button.setVisibility(View.VISIBLE);

				if(AppContext.getPlayer() != null){


					AppContext.getPlayer().start();
					AppContext.setIsAudioPlaying(true);

				}


			}
		});



		// Next advances only while index is below the last position, so at the last track the
		// press changes only the icons.
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pause_button.setVisibility(View.VISIBLE);
				play_button.setVisibility(View.GONE);

				if(index<tracks.size()-1){

					index++;

					if(index == 0){
						getPreviousButtonGreyTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(false);
						next_button.setClickable(true);
					}

					if(index >0 && index<tracks.size()){
						getPreviousButtonTypeface();
						getNextButtonTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(true);
					}

					if(index == (tracks.size()-1)){
						getPreviousButtonTypeface();
						getNextButtonGreyTypeface();
						previous_button.setClickable(true);
						next_button.setClickable(false);
					}





					if(UtilValidate.isNotNull(AppContext.getPlayer()))
						AppContext.getPlayer().release();
					// Cleared with it, so a failed open below leaves no released player shared.
					AppContext.setPlayer(null);
					AppContext.setIsAudioPlaying(false);

					Log.e("","value of index"+index);

					try {

						eventParams = new HashMap<String, String>();
						eventParams.put("userId", ""+userId);
						eventParams.put("classId", ""+classId);
						eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
						FlurryAgent.logEvent("AudioPlayEvents", eventParams);


						player = new MediaPlayer();
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setDataSource(tracks.get(index).getSongFileName());


						AudioHolder audioHolder=new AudioHolder();
						audioHolder.setIndex(String.valueOf(index+1));
						audioHolder.setAudioname(tracks.get(index).getTitle());
						audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
						AudioDao.getInstance().deleteAudioRows();
						AudioDao.getInstance().insertAudioDetails(audioHolder);

						audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


						player.prepare();

						AppContext.setPlayer(player);
						AppContext.setIsAudioPlaying(true);
						AppContext.getPlayer().start();
						circularSeekBar.setProgress(0);
						circularSeekBar.setMax(AppContext.getPlayer().getDuration());

						new Thread(AudioPlayerPageActivity.this).start();


					}catch (Exception ex) {}


				}

			}
		});


		// perform seek bar change listener event used for getting the progress value
		circularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {


				// Only user drags seek; progress set by the polling thread arrives with fromUser
				// false and is ignored. The value is in milliseconds because the bar's max is the
				// track duration.
				if(fromUser) {
					// The index check keeps tracks.get in range when the row is rewritten after
					// the seek.
					if (UtilValidate.isNotNull(AppContext.getPlayer()) && index<tracks.size()){
						AppContext.getPlayer().seekTo(progress);
						AudioHolder audioHolder=new AudioHolder();
						audioHolder.setIndex(String.valueOf(index+1));
						audioHolder.setAudioname(tracks.get(index).getTitle());
						audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
						AudioDao.getInstance().deleteAudioRows();
						AudioDao.getInstance().insertAudioDetails(audioHolder);
						audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());
					}
				}

			}

			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
			}


		});




		// Check for application updates
		Util.checkForUpdates(this, Config.getSetting("HOCKEYAPP_APIKEY"));


	}


	/**
	 * The title is blanked and the up arrow enabled; its press reaches onOptionsItemSelected as
	 * android.R.id.home.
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


	/**
	 * Matches each track to a file in the media storage folder by base name, ignoring case: a file
	 * 42.mp3 matches a track whose identifier is 42, and its absolute path becomes the track's
	 * song file. A track with no matching file keeps its existing file name, and a null folder
	 * listing is skipped. The folder is listed again for each track and for each check.
	 */
	private void setPlayListSongs() {

		File home = StorageManager.getInstance().getMediaStorageDir(getBaseContext());

		for(TrackModel track: tracks) {

			if(UtilValidate.isNotNull(home.listFiles()) && home.listFiles().length > 0){
				for (File mFile : home.listFiles()) {
					String mFileName = FilenameUtils.getBaseName(mFile.getName()); // this is pathId which is fetched from the system mobile device
					String fileNameIdFromDatabase = ""+track.getIdentifier(); // this is the pathId which is fetched from record song in the database table

					if(fileNameIdFromDatabase.equalsIgnoreCase(mFileName)){
						track.setSongFileName(mFile.getAbsolutePath());// to get the file path that is extracted


					}

				}
			}
		}

	}

	/**
	 * Runs on every return to the screen, not only at creation, so the check through Util repeats
	 * then.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.checkForCrashes(this, Config.getSetting("HOCKEYAPP_APIKEY"));
	}

	/**
	 * super.onBackPressed() runs first, so the screen is already finishing when playback is kept
	 * or stopped below.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handleAudioPlayerStateOnBackEvent();
	}


	private void handleAudioPlayerStateOnBackEvent(){

		// With 3 tracks, index 1 gives 2 < 3, so playback goes on after the screen closes and the
		// current track row is saved. At index 2, or when opened from my playlist, the shared
		// player is released and cleared, the index reset and the row deleted.
		if(isFromMyPlaylist == false && (index+1)<tracks.size()){

			AudioHolder audioHolder=new AudioHolder();
			audioHolder.setIndex(String.valueOf(index + 1));
			audioHolder.setAudioname(tracks.get(index).getTitle());
			audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
			AudioDao.getInstance().deleteAudioRows();
			AudioDao.getInstance().insertAudioDetails(audioHolder);

		}else{
				if(AppContext.getPlayer() != null){
					AppContext.getPlayer().release();
					AppContext.setPlayer(null);
				}
				AppContext.setIsAudioPlaying(false);
				// Stopped for good, so the next Play starts at the first track.
				index=0;
				if(circularSeekBar.getProgress()>0)
					circularSeekBar.setProgress(circularSeekBar.getProgress());

				AudioDao.getInstance().deleteAudioRows();

				pause_button.setVisibility(View.GONE);
				play_button.setVisibility(View.VISIBLE);

			}



	}

	@Override
	protected void onPause() {
		super.onPause();
		if (IOMLog.IS_DEBUG_ENABLED)
			Log.d(TAG, "%%%%%%%%%%%%%% onPause() called ");
		Util.unRegisterHockeyApp(this);
	}


	/**
	 * Opens a Flurry session that onStop closes.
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

	private void initManager() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}


	/**
	 * Reads launch extras. A parcelled track list sets index to 0 and leaves PLAY_LIST_ID and
	 * TRACK_ID untouched. Otherwise each id is read only when present, so an intent without extras
	 * keeps the static values from the last launch.
	 */
	private void getIntentValues() {

		if(UtilValidate.isNotNull(getIntent().getExtras())) { // reading intent values
			if(getIntent().getExtras().getBoolean("is_from_playlist")) {
				isFromMyPlaylist = true;
				tracks = getIntent().getExtras().getParcelableArrayList("PLAYER_TRACKS");
				index=0;



			}else{ // isFromMyPlaylist = false
				isFromMyPlaylist = false;

				if (getIntent().hasExtra("PLAY_LIST_ID")) {
					PLAY_LIST_ID = 0;
					PLAY_LIST_ID = getIntent().getIntExtra("PLAY_LIST_ID", 0);
					// Removing the extra means the same Intent object no longer carries it after
					// this read.
					getIntent().removeExtra("PLAY_LIST_ID");
					// A playlist named here starts from its first track unless TRACK_ID names another.
					index=0;
				}

				if (getIntent().hasExtra("TRACK_ID")) {
					TRACK_ID = 0;
					TRACK_ID = getIntent().getIntExtra("TRACK_ID", 0);
					getIntent().removeExtra("TRACK_ID");
				}



			}


		}

	}




	/**
	 * Sets the starting look: both skip glyphs white and the pause control shown, which matches
	 * onCreate starting playback right away.
	 */
	private void initView() {

		audio_heading = (TextView) findViewById(R.id.audio_heading);

		previous_button = (TextView) findViewById(R.id.previous_button);

		next_button = (TextView) findViewById(R.id.next_button);

		play_button = (TextView) findViewById(R.id.play_button);

		minute_text = (TextView) findViewById(R.id.minute_text);

		seconds_text = (TextView) findViewById(R.id.seconds_text);

		pause_button = (TextView) findViewById(R.id.pause_button);

		playLayout = (LinearLayout)findViewById(R.id.playlayout);

		pauseLayout = (LinearLayout)findViewById(R.id.pauselayout);

		circularSeekBar = (CircularSeekBar) findViewById(R.id.circularSeekBar);


		// Previous button typeface

		final Typeface previous_font = Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		previous_button.setTypeface(previous_font);
		previous_button.setText("\u23EE");
		previous_button.setTextSize(40.2f);
		previous_button.setTextColor(getResources().getColor(R.color.white));
    
		// Next button typeface

		final Typeface next_font =Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		next_button.setTypeface(next_font);
		next_button.setText("\u23ED");
		next_button.setTextSize(40.2f);
		next_button.setTextColor(getResources().getColor(R.color.white));
    

		// Play button typeface
    	getPlayButtonTypeface();

		// Pause button typeface
    	getPauseButtonTypeface();

		pause_button.setVisibility(View.VISIBLE);
		play_button.setVisibility(View.GONE);

    

	}

	/**
	 * Each glyph helper loads the icon font from assets again and reapplies glyph, size and color.
	 * Play and pause use 50.2 and the skip glyphs 40.2.
	 */
	public void getPlayButtonTypeface(){
		final Typeface play_icon = Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		play_button.setTypeface(play_icon);
		play_button.setText("\u25B6");
		play_button.setTextSize(50.2f);
		play_button.setTextColor(getResources().getColor(R.color.white));
	}

	public void getPauseButtonTypeface(){
		final Typeface pause_icon = Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		pause_button.setTypeface(pause_icon);
		pause_button.setText("\u2551");
		pause_button.setTextSize(50.2f);
		pause_button.setTextColor(getResources().getColor(R.color.white));
	}


	public void getPreviousButtonTypeface(){
		final Typeface previous_font =Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		previous_button.setTypeface(previous_font);
		previous_button.setText("\u23EE");
		previous_button.setTextSize(40.2f);
		previous_button.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The grey variant marks previous as unavailable; callers pair it with setClickable(false).
	 */
	public void getPreviousButtonGreyTypeface(){
		final Typeface previous_font =Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		previous_button.setTypeface(previous_font);
		previous_button.setText("\u23EE");
		previous_button.setTextSize(40.2f);
		previous_button.setTextColor(getResources().getColor(R.color.grey_text_colour));
	}


	public void getNextButtonTypeface(){
		final Typeface next_font =Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		next_button.setTypeface(next_font);
		next_button.setText("\u23ED");
		next_button.setTextSize(40.2f);
		next_button.setTextColor(getResources().getColor(R.color.white));
	}


	public void getNextButtonGreyTypeface(){
		final Typeface next_font =Typeface.createFromAsset(getAssets(),"fonts/cc-icons1.ttf");
		next_button.setTypeface(next_font);
		next_button.setText("\u23ED");
		next_button.setTextSize(40.2f);
		next_button.setTextColor(getResources().getColor(R.color.grey_text_colour));
	}


	@Override // polls the player once a second and updates the progress views
	public void run() {


		// Each new polling thread installs this listener on the newest shared player and replaces
		// the one set in onCreate, so from then on track changes are handled here.
		if(UtilValidate.isNotNull(AppContext.getPlayer())) {

			AppContext.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mplayer) {


					Log.e("","value of index>>>>>"+index);
					Log.e("","size of songsList>>>>>"+tracks);

					if(index < tracks.size()){
						index++;

						if(index == 0){
							getPreviousButtonGreyTypeface();
							getNextButtonTypeface();
							previous_button.setClickable(false);
							next_button.setClickable(true);
						}

						if(index >0 && index<tracks.size()){
							getPreviousButtonTypeface();
							getNextButtonTypeface();
							previous_button.setClickable(true);
							next_button.setClickable(true);
						}

						if(index == (tracks.size()-1)){
							getPreviousButtonTypeface();
							getNextButtonGreyTypeface();
							previous_button.setClickable(true);
							next_button.setClickable(false);
						}


						try{

							eventParams = new HashMap<String, String>();
							eventParams.put("userId", ""+userId);
							eventParams.put("classId", ""+classId);
							eventParams.put("trackId", ""+tracks.get(index).getIdentifier());
							FlurryAgent.logEvent("AudioPlayEvents", eventParams);


							MediaPlayer nextPlayer = new MediaPlayer();
							nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							nextPlayer.setDataSource(tracks.get(index).getSongFileName());
							nextPlayer.prepare();

							AudioHolder audioHolder=new AudioHolder();
							audioHolder.setIndex(String.valueOf(index+1));
							audioHolder.setAudioname(tracks.get(index).getTitle());
							audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
							AudioDao.getInstance().deleteAudioRows();
							AudioDao.getInstance().insertAudioDetails(audioHolder);

							audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());


							mplayer.release(); // the finished track's player is replaced
							AppContext.setPlayer(nextPlayer);
							AppContext.setIsAudioPlaying(true);
							AppContext.getPlayer().start();
							circularSeekBar.setProgress(0);
							circularSeekBar.setMax(AppContext.getPlayer().getDuration());

							new Thread(AudioPlayerPageActivity.this).start();

						}catch (Exception ex) {}


					} else {
						index=0;
					}



				}
			});

		}

		// The branch depends on the shared flag at the moment this thread starts; the not-playing
		// branch follows the activity's own player field instead.
		if(AppContext.isIsAudioPlaying()){

			Log.e("","IS PLAYING");

			if(UtilValidate.isNotNull(AppContext.getPlayer())){

				try {

					// Exceptions from the player are swallowed here, and the stored position and
					// duration keep their previous values.
					if(UtilValidate.isNotNull(AppContext.getPlayer().getCurrentPosition())){
						try {
							currentPosition = AppContext.getPlayer().getCurrentPosition();
						} catch(Exception ex) {}
					}

					if(UtilValidate.isNotNull(AppContext.getPlayer().getDuration())){
						total = AppContext.getPlayer().getDuration();
					}

				} catch(Exception ex) {}

			}

			// Polls once a second until the position reaches total or the shared player is
			// cleared. An interrupt or any player exception ends the thread. Example: with total
			// 180000 and position 0, it loops about 180 times.
			while (AppContext.getPlayer()!=null && currentPosition<total){


				try {

					Thread.sleep(1000);
					currentPosition = AppContext.getPlayer().getCurrentPosition();

				} catch (InterruptedException e) {
					return;
				} catch (Exception ex) {return;}

				// Views may only be changed on the UI thread, so each tick posts its update; the
				// shared player is read again when the runnable runs.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {


						if(UtilValidate.isNotNull(AppContext.getPlayer())){

							// Example: position 125000 ms gives SECOND = 125 % 60 = 5, then MINUTE
							// = (125000 - 5) / 1000 / 60 = 124 / 60 = 2, shown as 2:05. This
							// always gives the same minute as position / 60000.
							SECOND = (AppContext.getPlayer().getCurrentPosition()/1000) % 60;
							MINUTE = AppContext.getPlayer().getCurrentPosition() - SECOND;
							MINUTE = MINUTE / 1000 / 60;

							circularSeekBar.setProgress(currentPosition);
							minute_text.setText(String.valueOf(MINUTE));

							// Seconds below 10 get a leading zero, so 5 shows as 05.
							if(SECOND >= 0 && SECOND < 10){
								seconds_text.setText("0"+String.valueOf(SECOND));
							}else{
								seconds_text.setText(String.valueOf(SECOND));
							}

						}



					}
				});

			}


			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Acts only when the loop ended at exactly the duration: the clock resets to
					// 0:00 and the row for the current index is written again. If the completion
					// listener has already moved index on, this writes the new track's row.
					if(currentPosition==total){
						//song ends
						circularSeekBar.setProgress(0);
						minute_text.setText("0");
						seconds_text.setText("00");

						if(index<tracks.size()){

							AudioHolder audioHolder=new AudioHolder();
							audioHolder.setIndex(String.valueOf(index+1));
							audioHolder.setAudioname(tracks.get(index).getTitle());
							audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
							AudioDao.getInstance().deleteAudioRows();
							AudioDao.getInstance().insertAudioDetails(audioHolder);

							audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());

						}



					}
				}
			});


		} else {

			Log.e("","IS NOT PLAYING");
			// This local total hides the field and is what the end-of-track check below compares
			// with; player here is this instance's field, not the shared player.
			int total = player.getDuration();

			while (player!=null && currentPosition<total){

				try {

					Thread.sleep(1000);
					currentPosition = player.getCurrentPosition();

				} catch (InterruptedException e) {
					return;
				} catch (Exception ex) {return;}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {


						// Same minute and second split as the playing branch, read from this
						// instance's player.
						SECOND = (player.getCurrentPosition()/1000) % 60;
						MINUTE = player.getCurrentPosition() - SECOND;
						MINUTE = MINUTE / 1000 / 60;

						circularSeekBar.setProgress(currentPosition);
						minute_text.setText(String.valueOf(MINUTE));

						if(SECOND >= 0 && SECOND < 10){
							seconds_text.setText("0"+String.valueOf(SECOND));
						}else{
							seconds_text.setText(String.valueOf(SECOND));
						}

					}
				});

			}


			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if(currentPosition==total){
						//song ends
						circularSeekBar.setProgress(0);
						minute_text.setText("0");
						seconds_text.setText("00");

						AudioHolder audioHolder=new AudioHolder();
						audioHolder.setIndex(String.valueOf(index+1));
						audioHolder.setAudioname(tracks.get(index).getTitle());
						audioHolder.setAudioDuration(tracks.get(index).getFormattedTrackTime());
						AudioDao.getInstance().deleteAudioRows();
						AudioDao.getInstance().insertAudioDetails(audioHolder);

						audio_heading.setText((index+1)+". "+AudioDao.getInstance().getAudioTableDetails().getAudioname());

					}
				}
			});

		}// end else




	}



	/**
	 * The toolbar's up arrow goes through onBackPressed, so it keeps or stops playback the same
	 * way the back key does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}



}
