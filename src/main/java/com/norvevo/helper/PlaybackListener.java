package com.norvevo.helper;

/**
 * Callbacks through which an implementer switches pages, shows titles and turns shuffle play on
 * and off.
 */
public interface PlaybackListener { 
	  abstract void onStateChanged(int id, boolean addToBackStack); 
	  abstract void onVideoChanged(String title);	  
	  abstract void onVideoRemoved(String title);
	  abstract void onShuffleChanged(boolean isShuffleEnabled);
	  }
