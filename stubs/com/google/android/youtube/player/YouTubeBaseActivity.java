package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the video service's player API: the activity that hosts a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
