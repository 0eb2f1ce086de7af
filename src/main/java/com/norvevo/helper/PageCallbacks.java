package com.norvevo.helper;

/**
 * Callbacks through which an implementer switches pages, shows titles and turns shuffle play on
 * and off.
 */
public interface PageCallbacks { 
	  abstract void onStateChanged(int id, boolean addToBackStack); 
	  abstract void onSubtitleChanged(String subtitle);	  
	  abstract void onTitleChanged(String title);
	  abstract void onShuffleChanged(boolean isShuffleEnabled);
	  }
