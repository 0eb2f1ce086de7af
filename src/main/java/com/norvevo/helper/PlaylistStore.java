/*
 * Keeps playlists and video lists in SharedPreferences files made of numbered keys plus a count.
 * Playlist names live in pl-001 as name0 up to name(count-1). The videos of playlist i are stored
 * in the file named pls-001 followed by i, one video per slot N as idN, titleN, durationN, dateN,
 * viewsN and channelN. Appends write at slot count and raise count. removeEntry and removeVideo
 * delete keys but keep count, so readers skip slots that read as empty. Lookups scan every slot
 * and keep the last match.
 */
package com.norvevo.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norvevo.R;

import java.util.ArrayList;

public class PlaylistStore {

	/**
	 * Returns non-empty names in slot order; if none remain it returns a single-item list holding
	 * play_lists_empty, so the result is never empty.
	 */
	static public ArrayList<String> getPlaylistNames(Context c) {
	     int count = 0;    
	   
	     ArrayList<String> playlistNames = new ArrayList<String>();
	    	 SharedPreferences prefs = c.getSharedPreferences("pl-001", Context.MODE_PRIVATE);
		     count = prefs.getInt("count", 0);
		     String name = ""; 
		     if (count>0)		     
		    	 for (int i=0;i<count;i++) {  			    		   
				     name = prefs.getString("name" + i, "");
				     if (name.length()>0) playlistNames.add(name);
				     }         
		     
		     if (playlistNames.size()<1) playlistNames.add(c.getResources().getString(R.string.play_lists_empty)); 
		     
		     return playlistNames;
	}

	/**
	 * Returns the last index whose name equals wanted, or -1. Removed names read as "" and never
	 * match.
	 */
	static public int indexOfNameInFile(Context c, String wanted, String file) {    
			SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
		     int count = prefs.getInt("count", 0);
	     String name = ""; 
	     int index = -1;
	     if (count>0)		     
	    	 for (int i=0;i<count;i++) {  			    		   
			     name = prefs.getString("name" + i, "");
			     if (name.length()>0 && name.equals(wanted)) index = i;
			     }
	     
	    return index;
	}

	
		/**
		 * Same scan as indexOfNameInFile, fixed to pl-001: for names a, "", b, a it returns 3 for
		 * a and -1 for c.
		 */
		static public int indexOfPlaylist(Context c, String wanted) {    
		 SharedPreferences prefs = c.getSharedPreferences("pl-001", Context.MODE_PRIVATE);
	         int count = prefs.getInt("count", 0);
	         String name = ""; 
	         int index = -1;
	         if (count>0)		     
	    	 for (int i=0;i<count;i++) {  			    		   
			     name = prefs.getString("name" + i, "");
			     if (name.length()>0 && name.equals(wanted)) index = i;
			     }
	     
	    return index;
	}
	
	/**
	 * Removes only the name key; count is unchanged, so other playlists keep their indexes and
	 * readers skip the gap.
	 */
	static public void removeEntry(Context c, int index, String file) {  
		SharedPreferences.Editor editor = c.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.remove("name"+index);
		editor.apply();
	}
	
	static public void addVideoToPlaylist(Context c, int index, VideoItem v) {  
		// The file name is built by concatenation, so index 2 gives the file pls-0012.
		SharedPreferences prefs = c.getSharedPreferences("pls-001" + index, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0);
		String storedId = "";
		boolean exists = false;
		
	        
		// Stops at the first slot whose id matches and shows video_exist; otherwise the video is
		// appended below and video_saved is shown.
		for (int i=0;i<count;i++) {  			    		   
		     storedId = prefs.getString("id" + i, "");
		     if (v.getId().equals(storedId)) {
		    	 Toast.makeText(c.getApplicationContext(), c.getResources().getString(R.string.video_exist), Toast.LENGTH_SHORT).show();  					    	
		    	 exists = true;
		    	 break;
		     }
		}
	    if (!exists) {
	    	SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("id"+count, v.getId());
		    editor.putString("title"+count, v.getTitle());
		    editor.putString("duration"+count, v.getDuration());
		    editor.putString("date"+count, v.getDate());
		    editor.putString("views"+count, v.getViews());
		    editor.putString("channel"+count, v.getChannel());
		    // Appends at slot count.
		    editor.putInt("count", count + 1);
		    editor.apply();
			Toast.makeText(c.getApplicationContext(), c.getResources().getString(R.string.video_saved), Toast.LENGTH_SHORT).show();  			    	
	    }	
	}

	// Videos stored for the playlist with the given name
	static public VideoItem[] getPlaylistVideos(Context c, String wanted) {
		// Finds the last matching name slot the same way as indexOfPlaylist, then loads the videos
		// of that index's file.
		SharedPreferences prefs = c.getSharedPreferences("pl-001", Context.MODE_PRIVATE);
	         int count = prefs.getInt("count", 0);
	         String name = ""; 
	         int index = -1;
	         if (count>0)		     
	    	 for (int i=0;i<count;i++) {  			    		   
			     name = prefs.getString("name" + i, "");
			     if (name.length()>0 && name.equals(wanted)) index = i;
			     }
	     
	    return loadVideos(c, "pls-001" + index);
	}

	// Appends the video as indexed entries unless its id is already stored
	static public void saveVideo(Context c, VideoItem v, String file) {
            // Same duplicate check and append as addVideoToPlaylist but with no Toast and a
            // caller-chosen file, such as his-001 for history.
            SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0);
	    String id = "";
	    boolean exists = false;

	    for (int i=0;i<count;i++) {
		     id = prefs.getString("id" + i, "");       
		     if (v.getId().equals(id)) { exists = true; break; }
		}
	        
	    if (!exists) {
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("id"+count, v.getId());
		    editor.putString("title"+count, v.getTitle());
		    editor.putString("duration"+count, v.getDuration());
		    editor.putString("date"+count, v.getDate());
		    editor.putString("views"+count, v.getViews());
            editor.putString("channel"+count, v.getChannel());

		    // Written together with the fields: with count 3, the keys id3 to channel3 are written
		    // and count becomes 4, which the next append and loadVideos rely on.
		    editor.putInt("count", count + 1);
		    editor.apply();
	    }	
	}
	
	
	// Loads the stored videos, newest first, skipping removed entries
	static public VideoItem[] loadVideos(Context c, String file) {   
	    SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
	    
        // Two passes: the first counts slots whose id is longer than one character, and the second
        // fills them walking from slot count-1 down to 0. With count 4 and slot 1 removed, this
        // gives three items in the order 3, 2, 0.
        int count = prefs.getInt("count",0);    
        int cnt = 0;
        for (int i=0;i<count;i++)  
        if (prefs.getString("id"+i, "").length()>1) cnt++;
        
        // The size comes from the first pass, so both passes must use the same length test for
        // every slot to fit.
        VideoItem[] videosList = new VideoItem[cnt];
        VideoItem v;
        cnt = 0;
        for (int i=0;i<count;i++) {  			    		   
        	if (prefs.getString("id"+(count-i-1), "").length()>1) {  
		         v = new VideoItem();       
		         v.setId(prefs.getString("id"+(count-i-1), "")); 
		         v.setTitle(prefs.getString("title"+(count-i-1), ""));
		         v.setDuration(prefs.getString("duration"+(count-i-1), ""));
		         v.setDate(prefs.getString("date"+(count-i-1), ""));
		         v.setViews(prefs.getString("views"+(count-i-1), ""));
                 v.setChannel(prefs.getString("channel"+(count-i-1),""));
		         videosList[cnt] = v;
		         cnt++;
	        	}
           }       
     
	    
	    return videosList;	
	}

	/**
	 * Removes count and commits first, then removes the six field keys of every slot below the old
	 * count and applies; afterwards count reads 0 and loadVideos returns an empty array.
	 */
	static public void clearVideos(Context c, String file) {  
	    SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.remove("count");
	    editor.commit();

	    for (int i=0;i<count;i++) { 
	    
	    editor.remove("id"+i);
	    editor.remove("title"+i);
        editor.remove("duration"+i);
        editor.remove("date"+i);
        editor.remove("views"+i);
        editor.remove("channel"+i);
	    }
	    editor.apply();
	}


    /**
     * Keeps the last slot whose id equals id, then deletes that slot's six keys; count stays, so
     * loadVideos skips the emptied slot.
     */
    static public void removeVideo(Context c, String file,String id) {
        SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0);
        String storedId = "";
        int index = -1;

        if (count>0)
        for (int i=0;i<count;i++) {
            storedId = prefs.getString("id" + i, "");
            if (storedId.length()>0 && storedId.equals(id)) index = i;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("id"+index);
        editor.remove("title"+index);
        editor.remove("duration"+index);
        editor.remove("date"+index);
        editor.remove("views"+index);
        editor.remove("channel"+index);
        editor.apply();
    }
	
}
