/*
 * Checks playback started from the list. A tap opens the player page and saves the video to
 * history. The player's float item and a long press both move playback into a floating window, and
 * the fab plays the listed videos shuffled. The floating side is started by hand:
 * startFloatingPlayer takes the activity intent MainActivity started, builds NotVisibleActivity
 * from it, and sets up the FloatingWindow service. runWindowCommands then feeds that service each
 * queued service intent. Players are checked by their text, a play mark followed by the video id.
 */
package com.norvevo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.PlayerFragment;
import android.support.v7.VideoFragment;
import android.support.v7.VideoListAdapter;
import android.support.v7.go;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.norvevo.floating.FloatingWindow;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    /**
     * Set by startFloatingPlayer; runWindowCommands and window read it, so both need that call
     * first.
     */
    private FloatingWindow windows;

    /** Starts NotVisibleActivity as the system does, and its window service with what it asked. */
    private NotVisibleActivity startFloatingPlayer() {
        // Robolectric records started activities instead of launching them, so the test builds the
        // one MainActivity asked for.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotVisibleActivity.class.getName(), started.getComponent().getClassName());
        NotVisibleActivity floating = Robolectric.buildActivity(NotVisibleActivity.class, started).setup().get();
        windows = Robolectric.setupService(FloatingWindow.class);
        runWindowCommands();
        return floating;
    }

    private void runWindowCommands() {
        // Drains the service intents queued by the activity in order, delivering each to the
        // window service.
        for (Intent command; (command = shadowOf(activity).getNextStartedService()) != null; ) {
            windows.onStartCommand(command, 0, 1);
        }
    }

    private go window() {
        // The window manager's shadow lists the views added to it; null means no go view is
        // attached.
        ShadowWindowManagerImpl manager = Shadow.extract(windows.getSystemService(Context.WINDOW_SERVICE));
        for (View view : manager.getViews()) if (view instanceof go) return (go) view;
        return null;
    }

    private static String playing(YouTubePlayerView player) {
        // Strips the play mark, leaving the id being played or an empty string.
        return player.getText().toString().replace("▶ ", "");
    }

    @Test
    public void tappingAVideoSavesItToHistoryAndPlaysItOnThePlayerPage() {
        row("Quick pasta for two").performClick();
        waitFor(() -> page() instanceof PlayerFragment);
        assertEquals("Video Search - Player", title());
        // The tapped video is the first entry of the his-001 store.
        VideoItem saved = PlaylistStore.loadVideos(activity, "his-001")[0];
        assertEquals("Quick pasta for two", saved.getTitle());
        YouTubePlayerView player = (YouTubePlayerView) VideoFragment.getInstance().getView();
        // Playback can lag the page switch, so the test waits until the player shows the saved id.
        waitFor(() -> playing(player).equals(saved.getId()));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a dash and a short link ending in the video id.
        assertEquals("Quick pasta for two - http://youtu.be/" + saved.getId(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePlayerPagesFloatItemMovesItsVideoToTheFloatingWindow() {
        row("Quick pasta for two").performClick();
        waitFor(() -> page() instanceof PlayerFragment);
        YouTubePlayerView player = (YouTubePlayerView) VideoFragment.getInstance().getView();
        // The id is read from the player page's current video before playback is confirmed.
        String id = PlayerFragment.currentVideo.getId();
        waitFor(() -> playing(player).equals(id));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_float, 0);
        // The float item empties the page's player before the window takes over the video.
        assertEquals("", playing(player));
        startFloatingPlayer();
        assertTrue(shows(window(), "▶ " + id));
    }

    @Test
    public void aLongPressPlaysTheVideoInTheFloatingWindowUntilItsCloseButton() {
        row("Bread baking basics").performLongClick();
        NotVisibleActivity floating = startFloatingPlayer();
        // A long press also saves the video to history before it plays in the window.
        VideoItem saved = PlaylistStore.loadVideos(activity, "his-001")[0];
        assertEquals("Bread baking basics", saved.getTitle());
        go window = window();
        assertTrue(shows(window, "▶ " + saved.getId()));

        // MainActivity hides the window while it is stopped, and brings it back.
        controller.pause().stop();
        // The hide and show go to the service as started intents, so each step runs the queued
        // commands before visibility is checked.
        runWindowCommands();
        assertEquals(View.GONE, window.getVisibility());
        controller.start().resume();
        runWindowCommands();
        assertEquals(View.VISIBLE, window.getVisibility());

        // The close button clears the shared player, finishes the floating activity and removes
        // the window.
        window.close.performClick();
        assertNull(NotVisibleActivity.youTubePlayer);
        assertTrue(floating.isFinishing());
        assertNull(window());
    }

    @Test
    public void theFabPlaysTheListedVideosShuffledInTheFloatingPlayer() {
        List<String> listed = new ArrayList<String>();
        // The ids come from the adapter's whole list, including rows not laid out on screen.
        for (VideoItem video : ((VideoListAdapter) list().getAdapter()).getItems()) listed.add(video.getId());
        activity.findViewById(R.id.fab).performClick();
        startFloatingPlayer();
        // The fab sets playMode to 2, and the playlist holds the same ids as the list but in a
        // different order.
        assertEquals(2, NotVisibleActivity.playMode);
        List<String> playlist = new ArrayList<String>(NotVisibleActivity.playlist);
        assertEquals(new HashSet<String>(listed), new HashSet<String>(playlist));
        assertNotEquals(listed, playlist);
        TextView player = NotVisibleActivity.playerView;
        assertEquals("▶ " + playlist.get(0), player.getText().toString());
        // The first video played is saved as the first history entry.
        assertEquals(playlist.get(0), PlaylistStore.loadVideos(activity, "his-001")[0].getId());

        // The window's hide button reshuffles the playlist and plays it.
        window().hide.performClick();
        // The reshuffled playlist differs from the one before, still holds videos, and its first
        // entry is what plays.
        assertNotEquals(playlist, NotVisibleActivity.playlist);
        assertEquals("▶ " + NotVisibleActivity.playlist.get(0), player.getText().toString());
        assertFalse(NotVisibleActivity.playlist.isEmpty());
    }
}
