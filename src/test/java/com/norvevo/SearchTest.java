/*
 * Drives the search page of MainActivity through the activity controller from AppTest. Queries
 * arrive as ACTION_SEARCH intents, the spinners change the type and filters, and rows, subtitles
 * and adapter counts are read back after each step. Paging starts with a first page of 25 rows
 * that grows when row 24 is scrolled to. It must keep working across a rotation, a played video
 * and a trip to another page. The last tests cover the no-result and failed-request rows and the
 * share action.
 */
package com.norvevo;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.PlayerFragment;
import android.support.v7.SearchFragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** What the search view's submit sends to MainActivity. */
    private void search(String query) {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    /** Turns the device: MainActivity is made again and keeps its search page. */
    private void rotate() {
        // Adding the land qualifier changes the configuration, so recreate builds a new activity
        // instance; the field is reassigned because the old instance is destroyed.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        activity = controller.get();
    }

    @Test
    public void aSearchListsTheMatchingVideos() {
        search("guitar");
        expect("Videos (8)");
        assertEquals("Video Search - guitar", title());
        assertFalse(rows().isEmpty());
        for (String row : rows()) assertTrue(row, row.toLowerCase().contains("guitar"));
        // After a rotation, the next page is still the query's.
        search("a");
        expect("Videos (34)");
        rotate();
        expect("Videos (34)");
        list().scrollToPosition(24);
        // 34 is the 25 rows of the first page plus the 9 of the second, a total reached only if
        // the second request still carried the query a.
        waitFor(() -> list().getAdapter().getItemCount() == 34);
    }

    @Test
    public void channelsThenAChannelsPlaylistsThenAPlaylistsVideos() {
        // Position 1 of the type spinner switches the list from videos to channels.
        spinner(R.id.spinner_type).setSelection(1);
        expect("Channels (3)");
        assertEquals(Arrays.asList("Home Kitchen", "Strings and Chords", "Open Trails"), rows());
        row("Strings and Chords").performClick();
        expect("Play lists of the channel (1)");
        assertEquals(Collections.singletonList("Guitar from the start"), rows());
        row("Guitar from the start").performClick();
        expect("Videos of the play list (6)");
        assertEquals("Guitar chords for beginners", rows().get(0));
    }

    @Test
    public void aVideosChannelActionListsThatChannelsPlaylists() {
        row("Bread baking basics").findViewById(R.id.row_channel).performClick();
        expect("Play lists of the channel (2)");
        assertEquals(Arrays.asList("Kitchen basics", "Dinner party"), rows());
    }

    @Test
    public void theFiltersChangeWhatIsListed() {
        spinner(R.id.spinner_duration).setSelection(1);
        expect("Videos (11)");
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView details = (TextView) list().getChildAt(i).findViewById(R.id.details);
            // Only the rows laid out as children are checked; each details line must start with a
            // duration from 0:00 to 3:59 followed by " · ".
            assertTrue(details.getText().toString(), details.getText().toString().matches("[0-3]:\\d\\d · .*"));
        }
        spinner(R.id.spinner_publish).setSelection(1);
        expect("Videos (2)");
        // Changing the order keeps the same two videos, so only their order is then checked, with
        // waitFor because the reordered rows may arrive after the subtitle.
        spinner(R.id.spinner_order).setSelection(3);
        expect("Videos (2)");
        waitFor(() -> rows().equals(Arrays.asList("Playing guitar with a capo", "Quick pasta for two")));
    }

    @Test
    public void scrollingAppendsTheNextPageUntilTheLast() {
        assertEquals(25, list().getAdapter().getItemCount());
        // A rotation keeps the list and its paging.
        rotate();
        // The subtitle shows the total of 40 while the adapter still holds only the first 25 rows.
        expect("Videos (40)");
        assertEquals(25, list().getAdapter().getItemCount());
        list().scrollToPosition(24);
        waitFor(() -> list().getAdapter().getItemCount() == 40);
        // 40 rows are all there are, so reaching the end must not append anything more.
        list().scrollToPosition(39);
        expect("Videos (40)");
        waitFor(() -> rows().contains("Kayak trip on the lake"));
        assertEquals(40, list().getAdapter().getItemCount());
    }

    @Test
    public void backFromAPlayedVideoTheListIsAsItWasAndScrollingGoesOn() {
        // The first pass opens the player from a 25-row list and grows it to 40; the second pass
        // starts from that 40-row list, so going back must bring back whatever count the list had.
        for (int rows : new int[] {25, 40}) {
            // Scrolling to the top brings the pasta row back into view so that row can find it.
            list().scrollToPosition(0);
            waitFor(() -> rows().contains("Quick pasta for two"));
            row("Quick pasta for two").performClick();
            waitFor(() -> page() instanceof PlayerFragment);
            activity.onBackPressed();
            waitFor(() -> page() instanceof SearchFragment);
            expect("Videos (40)");
            assertEquals(rows, list().getAdapter().getItemCount());
            list().scrollToPosition(24);
            waitFor(() -> list().getAdapter().getItemCount() == 40);
        }
    }

    @Test
    public void aNewSearchPageStartsOnPageOneAndScrollingOnWhilePageTwoLoadsLeavesNoTimeout() {
        // Going to the play lists page and back makes a new search page, which must start again
        // from page one.
        pick(R.id.nav_play_lists);
        activity.onBackPressed();
        expect("Videos (40)");
        assertEquals(25, list().getAdapter().getItemCount());
        assertEquals("Quick pasta for two", rows().get(0));
        list().scrollToPosition(24);
        // Idling lets the request for page two start; the small scroll back and forth then asks
        // for more rows while that request is still loading.
        shadowOf(getMainLooper()).idle();
        list().scrollBy(0, -5);
        list().scrollBy(0, 5);
        waitFor(() -> list().getAdapter().getItemCount() == 40);
        pick(R.id.nav_history);
        // Idling six seconds on another page runs any timer left over from the paging, and the
        // test fails if one of them throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void noAnswerShowsCheckConnectionAndAnEmptyAnswerNoResult() {
        search("no such video");
        expect("No result");
        assertEquals(Collections.singletonList("No result"), rows());
        // Points the video service at port 1 of the local host, where no answer comes, so the next
        // search fails instead of returning an empty answer.
        System.setProperty("video.service.url", "http://127.0.0.1:1/youtube/v3/");
        search("guitar");
        expect("Check your connection");
        assertEquals(Collections.singletonList("Check your connection"), rows());
    }

    @Test
    public void aRowsShareActionSharesTheTitleAndLink() {
        row("Quick pasta for two").findViewById(R.id.row_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, then " - ", then a short link ending in an 11-character
        // video id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Quick pasta for two - http://youtu.be/[\\w-]{11}"));
    }
}
