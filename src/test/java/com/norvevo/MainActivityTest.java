/*
 * Drives MainActivity after AppTest's start, which runs the app against a local server and waits
 * for the first results. The tests check the first search page, the order in which the back key
 * acts, the share and rate drawer items, and the drawer fade posted on the event bus. Each test
 * acts as a user would, through drawer picks and back presses. It waits on the main looper
 * wherever the app animates or loads.
 */
package com.norvevo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.HistoryFragment;
import android.support.v7.SearchFragment;
import android.support.v7.DrawerFadeEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheSearchPageWithTheFirstResults() {
        assertTrue(page() instanceof SearchFragment);
        // The first search page is added under the tag tag0, and its subtitle shows the total
        // count of the first results.
        assertEquals("tag0", page().getTag());
        assertEquals("Video Search", title());
        assertEquals("Videos (40)", subtitle());
        assertEquals("Quick pasta for two", rows().get(0));
    }

    @Test
    public void backClosesTheDrawerThenGoesToSearchThenLeavesOnTheSecondPress() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once, while closing by back animates.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides on as each frame draws it.
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });

        // Back from another page returns to the search page rather than leaving.
        pick(R.id.nav_history);
        waitFor(() -> page() instanceof HistoryFragment);
        activity.onBackPressed();
        waitFor(() -> page() instanceof SearchFragment);

        // On the search page the first back press only shows a hint and keeps the activity. The
        // second press finishes it.
        activity.onBackPressed();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Press back again to leave"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndRateTheApp() {
        pick(R.id.nav_share);
        // Sharing goes through a chooser whose wrapped intent carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Search and play videos with this app: https://play.google.com/store/apps/details?id=com.norvevo",
                share.getStringExtra(Intent.EXTRA_TEXT));

        pick(R.id.nav_rate);
        // Rating shows a toast and then opens the store page by a market: URI.
        assertEquals("Thank you for rating the app", ShadowToast.getTextOfLatestToast());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.norvevo"), rate.getData());
    }

    @Test
    public void aPostedEventFadesTheDrawerLayoutOutAndIn() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The test expects each fade to end within 400 ms of looper time, with alpha 0 after
        // fading out and 1 after fading in.
        EventBus.getDefault().post(new DrawerFadeEvent(false));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, drawer.getAlpha(), 0f);
        EventBus.getDefault().post(new DrawerFadeEvent(true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, drawer.getAlpha(), 0f);
    }
}
