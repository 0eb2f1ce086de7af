/*
 * Builds the shared YouTubePlayerView, opens FloatingWindow and moves its own task to the back.
 * Static fields hold the player, this instance, the view, start offset, play mode, video id and
 * playlist, and FloatingWindow and the static helpers read and write them. When a(c.h, c, boolean)
 * delivers the player, it attaches both listeners and starts either videoId or the playlist.
 * Loaded videos that are found in videos are saved to the his-001 file through PlaylistStore.
 * onDestroy and releasePlayer null the shared references.
 */
package com.norvevo.floating;

import android.os.Bundle;
import android.support.v7.VideoFragment;
import android.util.Log;

import com.norvevo.R;
import com.norvevo.helper.DebugLog;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wei.mark.standout.StandOutWindow;

public class NotVisibleActivity extends YouTubeBaseActivity implements c.c_2 {

	static public c youTubePlayer;
	/**
	 * Set in onCreate and cleared in onDestroy; FloatingWindow finishes the activity through this
	 * reference.
	 */
	public static NotVisibleActivity instance; 
	public static YouTubePlayerView playerView;
	
	  /**
	   * Offset passed with videoId when playback starts; FloatingWindow resets it to 0 on close.
	   */
	  static public int startSeconds = 0;
	  static public int playMode = 0;	
	  
	  // Default video played when nothing else was chosen.
	  static public String videoId = "AoizSL-TEJQ"; 
	  static public List<String> playlist;
	  
 	  /**
 	   * Entries eligible for history: the loaded-video callback saves those whose id matches;
 	   * while this is null nothing is saved.
 	   */
 	  public static VideoItem[] videos;
 	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		instance = this;
		StandOutWindow.a(this, FloatingWindow.class);
		initPlayerView();
        // initPlayerView runs before this second StandOutWindow call, so playerView is already set
        // when it runs.
        StandOutWindow.a(this, FloatingWindow.class,0);
        moveTaskToBack(true);
    }
	
	/**
	 * Empty and without a call to super, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initPlayerView() {
		playerView = new YouTubePlayerView(this);
		playerView.a(this.getResources().getString(R.string.developer_android_key), this);
	}
	
	/**
	 * Does nothing when the player is null or the id has five characters or fewer. For an
	 * 11-character id, the id is passed to the player and then becomes a one-item playlist,
	 * replacing any shuffled list. An IllegalStateException drops the player reference, so later
	 * calls skip it.
	 */
	static public void playVideo(String id) {
	    try {
		    if (youTubePlayer!=null)
		    if (id!=null && id.length()>5) {
		    	    youTubePlayer.a(id);
					playlist = new ArrayList<String>();
					playlist.add(id);
		    	}	    	
	    } catch (IllegalStateException e) { youTubePlayer = null; }
	}

	/**
	 * An empty list is ignored; ids itself must be non-null because size() is called on it.
	 */
	static public void playPlaylist(List<String> ids ) {
		try {
			if (youTubePlayer!=null)
				if (ids.size()>0) { youTubePlayer.a(ids);}
		} catch (IllegalStateException e) { youTubePlayer = null; }
	}
	
	static public void shufflePlaylist() {
		Log.d("ZAQ-NotVisibleActivity", "shuffle()");
		// Needs at least two ids; with zero or one nothing is shuffled or replayed. The list is
		// shuffled in place and the same list is passed on.
		if (playlist != null && playlist.size()>1) {
			Collections.shuffle(playlist);
			playPlaylist(playlist);
		}
	}
	
	 private c.g playlistListener = new c.g() {

			@Override
			public void a() {
				DebugLog.log("ZAQ-NotVisibleActivity", "PlaylistEventListener - onPrevious()");
				
			}
		
			@Override
			public void b() {
				DebugLog.log("ZAQ-NotVisibleActivity", "PlaylistEventListener - onNext()");
			}
		
			@Override
			public void c() {
				DebugLog.log("ZAQ-NotVisibleActivity", "PlaylistEventListener - onPlaylistEnded()");
			}
	    };
	 
	private c.e playerStateListener = new c.e() {
		
		@Override
		public void a() {
			Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onAdStarted()");
		}
		
		@Override
		public void a(c.a error) {
			Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onError ::: " + error.toString());
		}
		
		@Override
		public void a(String loadedId) {	
			// Every entry whose id equals loadedId is saved; saveVideo skips ids already in
			// his-001, so replaying a video adds no duplicate.
			if (loadedId !=null && videos!=null) {
	            Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onLoaded() - " + loadedId);				
				for (VideoItem videoItem : videos) { 
					if (videoItem.getId().equals(loadedId)) { 
						Log.d("ZAQ-NotVisibleActivity", "Add video to Shared Preferences" + videoItem.getId());							
						PlaylistStore.saveVideo(getApplicationContext(), videoItem, "his-001"); 
					 }
				}
			}
		}
		
		@Override
		public void b() {
			Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onLoading()");			
		}
		
		@Override
		public void c() {
			Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onVideoEnded()");
	
		}
		
		@Override
		public void d() {
			Log.d("ZAQ-NotVisibleActivity", "PlayerStateChangeListener - onVideoStarted()");
		}
	};

    @Override
    public void a(c.h tag,	c player, boolean wasRestored) {
        youTubePlayer = player;
        // Both listeners are attached on every call, restored or not; the start-up playback below
        // runs only when wasRestored is false.
        youTubePlayer.a(playerStateListener);
        youTubePlayer.a(playlistListener);
        if (!wasRestored) {
            player.a(c.f.MINIMAL);
             try {
                if (playMode!=2) {
                    // playMode 2 plays playlist. Any other mode plays videoId from startSeconds,
                    // which is replaced by VideoFragment.playbackTime when videoId equals
                    // VideoFragment.videoId.
                    if (videoId.equals(VideoFragment.videoId)) startSeconds = VideoFragment.playbackTime;
                    youTubePlayer.a(videoId, startSeconds);
                } else {
                   youTubePlayer.a(playlist);
                }
              } catch (IllegalStateException e) {
                 // On failure a new playerView replaces the old one through initPlayerView,
                 // passing the key and this callback again.
                 initPlayerView();
             }
         }
	}
	
	@Override
	public void a(c.h provider, b result) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ZAQ-NotVisibleActivity", "onDestroy()");
		// Nulling the statics makes FloatingWindow, playVideo, playPlaylist and releasePlayer see
		// no player or view afterwards.
		if (youTubePlayer!=null) { youTubePlayer.a(); youTubePlayer = null; }
        instance = null;
        playerView = null;
        playlist = null;
	}
	
	@Override
	protected void onPause() {    
		super.onPause();
		Log.d("ZAQ-NotVisibleActivity", "onPause()");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ZAQ-NotVisibleActivity", "onPause()");
	}
	 
	/**
	 * Calls b() then a() on the player; a RuntimeException from either still nulls the reference,
	 * so the player is dropped in both cases.
	 */
	static public void releasePlayer() {
        if (youTubePlayer!=null) {
            try {
                youTubePlayer.b();
                youTubePlayer.a();
                youTubePlayer = null;
            } catch (RuntimeException e) { youTubePlayer = null; }
        }
    }
	
}
