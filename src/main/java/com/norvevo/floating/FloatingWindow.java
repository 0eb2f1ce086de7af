/*
 * Provides a StandOutWindow subclass that inflates the floating_video layout and places
 * NotVisibleActivity's shared YouTubePlayerView in it, sized from MainActivity's drawer and screen
 * widths. The view must already exist when a(int, FrameLayout) runs, or the container stays empty.
 * a(int, go) resets the start position, releases the player, finishes the activity and stops this
 * service before handing over to the base class. b(int, go) reshuffles the playlist.
 */
package com.norvevo.floating;

import android.content.Intent;
import android.support.v7.gm;
import android.support.v7.go;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvevo.MainActivity;
import com.norvevo.R;
import com.norvevo.helper.DebugLog;
import com.google.android.youtube.player.YouTubePlayerView;

import wei.mark.standout.StandOutWindow;

public class FloatingWindow extends StandOutWindow {

	/**
	 * Overwritten by c(int, go) each time it builds layout parameters, so these hold the most
	 * recently computed position and size.
	 */
	static public int windowY, windowWidth, windowHeight, windowX;
	
	@Override
	public String a() {
		return this.getResources().getString(R.string.app_name);
	}

    @Override
    public int b() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }
    @Override
	public void a(int id, FrameLayout frame) {
		 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
 	     View view = inflater.inflate(R.layout.floating_video, frame, true);
	     LinearLayout container = view.findViewById(R.id.video_container);
	     // The view is owned by NotVisibleActivity, which sets it in initPlayerView and clears it
	     // in onDestroy; when it is null the layout is shown with no player.
	     YouTubePlayerView playerView = NotVisibleActivity.playerView;
	     if (playerView!=null) container.addView(playerView);
	}

    @Override
	public boolean a(int id, go window) {
        // Set to 0 so the next start of NotVisibleActivity plays videoId from the beginning,
        // unless VideoFragment's time replaces it.
        NotVisibleActivity.startSeconds=0;
		    if (NotVisibleActivity.youTubePlayer!=null) NotVisibleActivity.releasePlayer();
		    if (NotVisibleActivity.instance!=null) NotVisibleActivity.instance.finish();
            try {
                stopSelf();
            } catch (RuntimeException e) { }
		return super.a(id, window);	
	}

	@Override
	public boolean b(int id, go window) {
		Log.d("ZAQ-FloatingWindow", "hide clicked");
		NotVisibleActivity.shufflePlaylist();
		return super.b(id, window);	

	}
	
	@Override
	public int a(int id) {
		return gm.f | gm.k | gm.l | gm.m | gm.a | gm.g | gm.d;
	}
	
	@Override
	public String b(int id) {
        return "Click to close";
	}

	@Override
	public StandOutLayoutParams c(int id, go window) {
		windowY = 160;
		// Integer division happens before multiplying. For example, drawerWidth 300 gives 150*3 =
		// 450 and height 450*7/12 = 262; with screenWidth 1080, x = 540 - 225 = 315, which centres
		// the window.
		windowWidth = MainActivity.drawerWidth/2*3;
		windowHeight = windowWidth*7/12;
		
		windowX = MainActivity.screenWidth/2 - windowWidth/2;
		DebugLog.log("ZAQ-SimpleWindow", "xPos: " + windowX);
		DebugLog.log("ZAQ-SimpleWindow", "yPos: " + windowY);
		DebugLog.log("ZAQ-SimpleWindow", "width: " + windowWidth);
		DebugLog.log("ZAQ-SimpleWindow", "height: " + windowHeight);
		return new StandOutLayoutParams(id, windowWidth, windowHeight, windowX, windowY, windowWidth, windowHeight, 0);
	}
	
	@Override
	public Intent c(int id) {
		return StandOutWindow.e(this, FloatingWindow.class, id);
	}
}
