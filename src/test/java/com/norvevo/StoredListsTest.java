/*
 * Exercises the stored lists through the UI of MainActivity: playlists made and filled from a
 * row's add dialog, the play lists page, the history and favourites pages and the clean action.
 * Dialogs are found through ShadowAlertDialog after clicking a row button or running a toolbar
 * menu item. What the UI did is checked both on screen and directly in PlaylistStore.
 */
package com.norvevo;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.FavoritesFragment;
import android.support.v7.HistoryFragment;
import android.support.v7.PlayListsFragment;
import android.support.v7.PlayerFragment;
import android.support.v7.SearchFragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoredListsTest extends AppTest {

    private AlertDialog dialogOfRowAction(String row, int action) {
        // Resetting first means the latest dialog can only be the one this click opens, not one
        // left from an earlier step.
        ShadowAlertDialog.reset();
        row(row).findViewById(action).performClick();
        // The dialog may be shown by posted work, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog dialogOfMenuItem(int item) {
        ShadowAlertDialog.reset();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // Unlike the row action, there is no wait here: this relies on the menu item showing its
        // dialog during performIdentifierAction.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Adds the row's video to a new playlist through the dialog. */
    private void addToNewPlaylist(String row, String name) {
        AlertDialog dialog = dialogOfRowAction(row, R.id.row_add);
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // The positive button creates the playlist from the name typed into the dialog's text
        // field. Idling the main looper lets the save and its toast finish before the caller
        // checks them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String[] titles(VideoItem[] videos) {
        String[] titles = new String[videos.length];
        for (int i = 0; i < videos.length; i++) titles[i] = videos[i].getTitle();
        return titles;
    }

    @Test
    public void aVideoAddedToANewPlaylistThenToAnExistingOne() {
        addToNewPlaylist("Quick pasta for two", "Mix");
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Mix"), PlaylistStore.getPlaylistNames(activity));

        // Item 0 of the add dialog is the existing Mix playlist, so bread joins it, and pasta,
        // which is already there, is refused with a toast.
        shadowOf(dialogOfRowAction("Bread baking basics", R.id.row_add)).clickOnItem(0);
        shadowOf(dialogOfRowAction("Quick pasta for two", R.id.row_add)).clickOnItem(0);
        assertEquals("The video is in this play list already", ShadowToast.getTextOfLatestToast());
        VideoItem[] stored = PlaylistStore.getPlaylistVideos(activity, "Mix");
        // Bread was added later and comes first, because playlists list newest first.
        assertEquals(Arrays.asList("Bread baking basics", "Quick pasta for two"), Arrays.asList(titles(stored)));
        // The stored channel is the id string the search gave, not a display name.
        assertEquals("UCkitchen4Home0000000001", stored[1].getChannel());
    }

    @Test
    public void thePlaylistsPageListsThePlaylistsAndShowsOnesVideosOnTheSearchPage() {
        addToNewPlaylist("Quick pasta for two", "Mix");
        pick(R.id.nav_play_lists);
        // Waits for both the page type and its rows, since the fragment can be in place before its
        // list is filled.
        waitFor(() -> page() instanceof PlayListsFragment && rows().equals(Collections.singletonList("Mix")));
        row("Mix").performClick();
        waitFor(() -> page() instanceof SearchFragment);
        expect("Play list Mix (1)");
        assertEquals(Collections.singletonList("Quick pasta for two"), rows());
    }

    @Test
    public void afterAVideoWasPlayedASearchAndAPlaylistShowWhatTheyAskFor() {
        addToNewPlaylist("Bread baking basics", "Mix");
        row("Quick pasta for two").performClick();
        waitFor(() -> page() instanceof PlayerFragment);
        // The search goes straight to the activity while the player page is showing, and the rows
        // must then be the query's, not the list from before the video.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "guitar"));
        expect("Videos (8)");
        assertTrue(rows().get(0), rows().get(0).toLowerCase().contains("guitar"));
        pick(R.id.nav_play_lists);
        waitFor(() -> rows().equals(Collections.singletonList("Mix")));
        row("Mix").performClick();
        expect("Play list Mix (1)");
        // The playlist shows its own video, bread, not the pasta that was played.
        assertEquals(Collections.singletonList("Bread baking basics"), rows());
    }

    @Test
    public void cleanDeletesEveryPlaylist() {
        addToNewPlaylist("Quick pasta for two", "Mix");
        addToNewPlaylist("Bread baking basics", "Bake");
        addToNewPlaylist("Cooking rice the easy way", "Rice");
        pick(R.id.nav_play_lists);
        waitFor(() -> rows().equals(Arrays.asList("Mix", "Bake", "Rice")));
        // One confirmation removes all three playlists, leaving only the placeholder row.
        dialogOfMenuItem(R.id.action_clean).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().equals(Collections.singletonList("No play lists yet")));
        assertEquals(Collections.singletonList("No play lists yet"), PlaylistStore.getPlaylistNames(activity));
    }

    @Test
    public void historyListsPlayedVideosNewestFirstAndCleanEmptiesItUnlessCancelled() {
        VideoItem[] found = ((android.support.v7.VideoListAdapter) list().getAdapter()).getItems().toArray(new VideoItem[0]);
        // found[0] is pasta and found[1] is bread; saving them in that order lists bread first on
        // the history page.
        PlaylistStore.saveVideo(activity, found[0], "his-001");
        PlaylistStore.saveVideo(activity, found[1], "his-001");
        pick(R.id.nav_history);
        waitFor(() -> page() instanceof HistoryFragment
                && rows().equals(Arrays.asList("Bread baking basics", "Quick pasta for two")));
        // Cancelling leaves both saved videos in his-001.
        dialogOfMenuItem(R.id.action_clean).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, PlaylistStore.loadVideos(activity, "his-001").length);
        dialogOfMenuItem(R.id.action_clean).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().equals(Collections.singletonList("No videos yet")));
    }

    @Test
    public void aFavouriteSavedOnThePlayerPageShowsOnTheFavouritesPage() {
        row("Quick pasta for two").performClick();
        waitFor(() -> page() instanceof PlayerFragment);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_fav, 0);
        // The fav action saved the playing video, which the favourites page must then list under
        // its own page title.
        pick(R.id.nav_favorites);
        waitFor(() -> page() instanceof FavoritesFragment && rows().equals(Collections.singletonList("Quick pasta for two")));
        assertEquals("Video Search - Favorites", title());
    }
}
