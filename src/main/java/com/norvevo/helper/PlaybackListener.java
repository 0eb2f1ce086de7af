package com.norvevo.helper;

/**
 * Callbacks through which an implementer reacts to favourite, selection and playlist-mode changes.
 */
public interface PlaybackListener { 
	  abstract void onFavoriteChanged(int position, boolean favorite); 
	  abstract void onVideoOptionSelected(String videoId);	  
	  abstract void onVideoSelected(String videoId);
	  abstract void onPlaylistModeChanged(boolean playlist);
	  }
