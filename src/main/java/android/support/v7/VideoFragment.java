/*
 * Plays the static videoId in one player held in static fields, so every instance and the static
 * releasePlayer work on the same one. getInstance returns one cached fragment; onResume calls
 * initPlayer when there is no player, and the success callback stores it, passes it the four
 * listener objects and plays videoId unless the floating activity exists. releasePlayer and onStop
 * set the player to null so the next onResume creates another. The fullscreen state is recorded so
 * onPause can reset the screen orientation.
 */
package android.support.v7;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.norvevo.R;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.DebugLog;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;
import com.google.android.youtube.player.d;

public class VideoFragment extends d {

	/**
	 * Static, so all instances and releasePlayer() share one player. A null value makes the next
	 * onResume initialize a new one.
	 */
	private static c player;
	/**
	 * Written by the fullscreen listener and read in onPause.
	 */
	private static boolean fullscreen;
	public static int playbackTime;
	/**
	 * Read when a player initializes; SearchFragment sets it before asking the host to switch
	 * state.
	 */
	public static String videoId;
	private static VideoFragment instance;

	/**
	 * These listeners only log; the event names come from their log text.
	 */
	private c.g playlistListener = new c.g() {
		@Override
		public void a() {
			DebugLog.log("ZAQ-VideoFragment", "PlaylistEventListener - onPrevious()");
		}

		@Override
		public void b() {
			DebugLog.log("ZAQ-VideoFragment", "PlaylistEventListener - onNext()");
		}

		@Override
		public void c() {
			DebugLog.log("ZAQ-VideoFragment", "PlaylistEventListener - onPlaylistEnded()");
		}
	};

	private c.e playerStateListener = new c.e() {
		@Override public void a() { Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onAdStarted()"); }
		@Override public void a(c.a errorReason) { Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onError ::: " + errorReason.toString());
		}
		@Override
		public void a(String loadedVideoId) {
			Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onLoaded() - " + loadedVideoId);
		}
		@Override public void b() { Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onLoading()"); }
		@Override public void c() { Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onVideoEnded()"); }

		@Override public void d() { Log.d("ZAQ-VideoFragment", "PlayerStateChangeListener - onVideoStarted()"); }
	};

	private c.d playbackListener = new c.d() {
		@Override
		public void a() { Log.d("ZAQ-VideoFragment", "PlaybackEventListener - onPlaying"); }

		@Override
		public void b() { Log.d("ZAQ-VideoFragment", "PlaybackEventListener - onPaused::::Time::::::::::::: " + playbackTime); }

		@Override
		public void c() { Log.d("ZAQ-VideoFragment", "PlaybackEventListener - onStopped::::Time::::::::::::: " + playbackTime); }

		@Override
		public void a(boolean buffering) {
			Log.d("ZAQ-VideoFragment", "PlaybackEventListener - onBuffering");
		}

		@Override
		public void a(int position) { Log.d("ZAQ-VideoFragment", "PlaybackEventListener - onSeekTo"); }
	};

	/**
	 * Fullscreen listener for youtube fullscreen
	 */
	private c.b fullscreenListener = new c.b() {
		@Override
		public void a(boolean isFullscreen) {
			DebugLog.log("ZAQ-VideoFragment", "onFullscreen: " + isFullscreen);
			fullscreen = isFullscreen;
		}
	};

	/**
	 * Returns the same fragment on every call, since instance is never set back to null.
	 */
	public static VideoFragment getInstance() {
		Log.d("ZAQ-VideoFragment", "newInstance()");
		if (instance == null) instance = new VideoFragment();
		return instance;
	}

	@Override
	public void onResume() {
		Log.d("ZAQ-VideoFragment", "onResume()");
		super.onResume();
		// A player still held from earlier is reused instead of initialized again.
		if (player == null) initPlayer();
	}

	private void initPlayer() {
		// Initializing video player with developer key
		Log.d("ZAQ-VideoFragment", "init()");
		a(getResources().getString(R.string.developer_android_key), new c.c_2() {

			@Override
			public void a(c.h provider, b errorReason) {
				DebugLog.log("ZAQ-VideoFragment", "onInitializationFailure");
				if (errorReason.a()) // If user can recover from error
					errorReason.a(getActivity(), 1).show();
				else DebugLog.log("ZAQ-VideoFragment", String.format(getResources().getString(R.string.youtube_init_error), errorReason.toString()));
			}

			@Override
			public void a(c.h provider, c youTubePlayer, boolean wasRestored) {
				DebugLog.log("ZAQ-VideoFragment", "onInitializationSuccess");
				// Kept in the static field so releasePlayer and onStop can reach it.
				player = youTubePlayer;
				player.a(c.f.DEFAULT);
				player.a(3);
				player.a(playerStateListener);
				player.a(playbackListener);
				player.a(fullscreenListener);
				player.a(playlistListener);

				if (videoId == null)
					videoId = "AoizSL-TEJQ"; // Play first video by default

				if (NotVisibleActivity.instance == null) // Skip when the floating player is active
					playVideo(videoId);
			}
		});
	}

	private void playVideo(String videoId) {
		Log.d("ZAQ-VideoFragment", "playVideo()");
		// Ids of five characters or fewer are ignored. An IllegalStateException here sets player
		// to null, so the next onResume initializes a new one.
		if (player != null && videoId != null && videoId.length() > 5) {
			try { loadVideo(videoId); }
			catch (IllegalStateException ex) { player = null; }
		}
	}

	private void loadVideo(String id) {
		// If the call throws IllegalStateException, the player is initialized again, and that
		// callback plays videoId.
		try { player.a(id); }
		catch (IllegalStateException ex) { initPlayer(); }
	}

	/**
	 * The player is set to null even when a call on it throws IllegalStateException.
	 */
	public static void releasePlayer() {
		Log.d("ZAQ-VideoFragment", "releasePlayer()");
		if (player != null) {
			try {
				player.b();
				player.a();
				player = null;
			}
			catch (IllegalStateException ex) { player = null; }
		}
	}

	@Override
	public void onStop() {
		Log.d("ZAQ-VideoFragment", "onStop()");
		super.onStop();
		// Setting the player to null makes onResume create a new one when the fragment returns.
		if (player != null) {
			player.a();
			player = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Fix orientation after fullscreen exit
		if (fullscreen) {
			// Forcing portrait first and then handing control back to the sensor undoes the
			// orientation that fullscreen left behind.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}
	
}
