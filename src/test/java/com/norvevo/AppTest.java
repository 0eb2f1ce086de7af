package com.norvevo;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.SearchFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvevo.floating.NotVisibleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoservice.VideoService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, MainActivity with the video service's stand-in running, and
 * waits for the first results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static VideoService service;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws IOException {
        if (service == null) service = VideoService.start(0);
        System.setProperty("video.service.url", "http://127.0.0.1:" + service.port() + "/youtube/v3/");
        System.setProperty("suggest.service.url", "http://127.0.0.1:" + service.port() + "/complete/search?q=");
        // The app's clock, Robolectric's, shows the date that the stand-in's catalog is dated by.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Statics outlive an activity as they outlive none of a process: each test is a new start.
        SearchFragment.searchFilter = SearchFragment.channelId = null;
        SearchFragment.invokedFromChannel = SearchFragment.invokedFromPlaylists = SearchFragment.invokedFromSearch = false;
        NotVisibleActivity.instance = null;
        NotVisibleActivity.playMode = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForRows();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper, its clock going on, until condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the subtitle is expected and the list shows what came with it. */
    protected void expect(String subtitle) {
        waitFor(() -> subtitle().equals(subtitle) && !list().isLayoutRequested() && !list().hasPendingAdapterUpdates());
    }

    protected Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    /** The row on screen that shows title. */
    protected View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (shows(list().getChildAt(i), title)) return list().getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rows());
    }

    /** Waits until the list shows rows that are not "Loading…". */
    protected void waitForRows() {
        waitFor(() -> !rows().isEmpty() && !rows().get(0).equals(activity.getString(R.string.loading)));
    }

    protected RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    /** The titles of the rows on screen. */
    protected List<String> rows() {
        List<String> titles = new ArrayList<String>();
        RecyclerView list = list();
        if (list == null) return titles;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) (row instanceof TextView ? row : row.findViewById(R.id.title));
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The fragment on screen, as MainActivity's back key finds it. */
    protected Fragment page() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) return fragment;
        }
        return null;
    }

    /** Picks a drawer item as a user does. */
    protected void pick(int drawerItem) {
        NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Whether some text view on screen shows text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    protected String subtitle() {
        CharSequence subtitle = ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle();
        return subtitle == null ? "" : subtitle.toString();
    }
}
