/*
 * Runs the app's single-activity UI: a toolbar with a search action, a navigation drawer, a
 * floating action button and one fragment container whose page is swapped by showFragment. Pages
 * are chosen from the drawer, from page callbacks such as onStateChanged, from the back key and
 * from search intents that arrive through onNewIntent, and most of these paths end in
 * showFragment, which reuses fragments by tag and then sets the title and button visibility. Typed
 * search text restarts loader 0, whose string results become a cursor for the search view's
 * suggestion list. State shared with other screens lives in static fields here and on
 * SearchFragment and NotVisibleActivity.
 */
package com.norvevo;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.DrawerFadeEvent;
import android.support.v7.FavoritesFragment;
import android.support.v7.HistoryFragment;
import android.support.v7.PlayListsFragment;
import android.support.v7.PlayerFragment;
import android.support.v7.SearchFragment;
import android.support.v7.SuggestionsLoader;
import android.support.v7.VideoListAdapter;
import android.support.v7.cm;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.norvevo.floating.FloatingWindow;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.DebugLog;
import com.norvevo.helper.PageCallbacks;
import com.norvevo.helper.VideoItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import wei.mark.standout.StandOutWindow;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PageCallbacks {

    /**
     * Static, so the value outlives a single activity instance. It starts at 0, so 0 + 2000 is
     * always behind the clock and the first back press on the search page only shows the snackbar.
     */
    private static long lastBackPressTime;
    /**
     * Built with this activity during field initialization. The lifecycle and back-key methods
     * below forward onResume, onPause and onBackPressed to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    /**
     * Created in setupSuggestionsAdapter with no cursor. showSuggestions swaps in a new cursor on
     * every update.
     */
    private SimpleCursorAdapter suggestionsAdapter;
    /**
     * Taken from the search item's action view in onCreateOptionsMenu. onPrepareOptionsMenu and
     * handleSearchIntent use it afterwards.
     */
    private SearchView searchView;
    /**
     * Latest text from onQueryTextChange. onCreateLoader reads it when loader 0 is restarted, so
     * it must be assigned before restartLoader, as onQueryTextChange does.
     */
    private static String searchQuery;
    /**
     * The array last put into the suggestion cursor, or null once the list is cleared. Row
     * position in the cursor equals the index here, which onSuggestionClick relies on.
     */
    public static String[] suggestions;
    /**
     * Set by initScreenMetrics. drawerWidth is 200 dp converted to pixels, and screenWidth is the
     * display width in pixels.
     */
    public static int drawerWidth, screenWidth;
    private View.OnClickListener fabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Plays the listed videos, shuffled, as a playlist in the floating player.
            RecyclerView list = findViewById(R.id.my_recycler_view);
            // Only a visible list backed by a VideoListAdapter can supply items. On any other page
            // the click does nothing.
            if (list == null || !(list.getAdapter() instanceof VideoListAdapter)) return;
            ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
            ArrayList<String> ids = new ArrayList<String>();
            for (VideoItem video : ((VideoListAdapter) list.getAdapter()).getItems()) {
                // Items without an id are skipped, so videos and ids hold the same entries in the
                // same order until the shuffle.
                if (video.getId() != null) { videos.add(video); ids.add(video.getId()); }
            }
            if (ids.isEmpty()) return;
            // Only the id list is shuffled; the video array keeps the list's order.
            Collections.shuffle(ids);
            NotVisibleActivity.videos = videos.toArray(new VideoItem[0]);
            NotVisibleActivity.playlist = ids;
            // With no running NotVisibleActivity, it starts one with playMode 2, which reads the
            // static playlist set above. Otherwise the ids are handed straight to the running
            // instance.
            if (NotVisibleActivity.instance == null) {
                NotVisibleActivity.playMode = 2;
                startActivity(new Intent(MainActivity.this, NotVisibleActivity.class));
            } else NotVisibleActivity.playPlaylist(ids);
        }
    };

    private LoaderManager.LoaderCallbacks<String[]> suggestionLoaderCallbacks = new LoaderManager.LoaderCallbacks<String[]>() {

        @Override
        public Loader<String[]> onCreateLoader(int id, Bundle args) {
            Loader<String[]> loader = null;
            // Only loader id 0 is built, from the current searchQuery. Any other id yields null.
            if (id == 0) {
                loader = new SuggestionsLoader(MainActivity.this, searchQuery);
                DebugLog.log("ZAQ-MainActivity", "onCreateLoader - query: " + searchQuery);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<String[]> loader, String[] result) {
            deliverSuggestions(loader, result);
        }

        public void deliverSuggestions(Loader<String[]> loader, String[] result) {
            // A null or empty result leaves the previous suggestions on screen. Clearing happens
            // only in onQueryTextChange.
            if (result != null && result.length > 0) {
                showSuggestions(result);
            }
        }

        @Override
        public void onLoaderReset(Loader<String[]> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialised with the key from resources before the layout and the splash
        // screen are set up.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_key), true);

        DebugLog.log("ZAQ-MainActivity", "onCreate()");

        cm.a(this, new Crashlytics());

        setupHook();

        setContentView(R.layout.activity_main);

        // The splash takes savedInstanceState, and its hide listener does nothing.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.ASHEN_SKY)
                        .setLogo(R.mipmap.ic_launcher)
                        .setAppName("Loading...")
                        .setOrientation(SplashConfig.Orientation.PORTRAIT),
                new AdPreferences(),
                new SplashHideListener() {
                    @Override
                    public void splashHidden() {
                    }
                });

        // findViews must run first, because the toolbar, fab and drawer setup right after it use
        // the fields it fills.
        findViews();
        setSupportActionBar(toolbar);
        fab.setOnClickListener(fabClickListener);
        setupDrawer();

        // The fragment is added only on a fresh start, since a recreated activity restores its
        // fragments from the saved state and a second add would duplicate the page. The tag "tag0"
        // lets showFragment find it later.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SearchFragment(), "tag0").commit();
        }

        initScreenMetrics();
        // A recreated activity keeps the kept search page's query; a new start, or one whose
        // process was lost, searches with an empty keyword.
        if (savedInstanceState == null || SearchFragment.keyword == null) SearchFragment.keyword = "";
        registerBackStackListener();
        // The adapter must exist before onPrepareOptionsMenu attaches it to the search view.
        setupSuggestionsAdapter();
    }

    private void setupSuggestionsAdapter() {
        String[] from = new String[]{"suggestions"};
        int[] to = new int[]{android.R.id.text1};
        suggestionsAdapter = new SimpleCursorAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    private void setupHook() {
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
    }

    private void setupDrawer() {
        // The toggle links the drawer to the toolbar's navigation button. syncState matches the
        // indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);
    }

    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                DebugLog.log("ZAQ-MainActivity", "Count: " + getSupportFragmentManager().getBackStackEntryCount());
                // When the back stack empties, the button is shown again, because pages pushed
                // onto the stack by showFragment may have hidden it.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    fab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * EventBus calls this for each DrawerFadeEvent posted while this activity is registered, that
     * is between onStart and onStop. It fades the whole drawer layout, content included, to opaque
     * or transparent over 300 ms.
     */
    public void onEvent(DrawerFadeEvent event) {
        if (event.fadeIn) {
            drawerLayout.animate().alpha(1.0f).setDuration(300).start();
        } else {
            drawerLayout.animate().alpha(0.0f).setDuration(300).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        DebugLog.log("ZAQ-MainActivity", "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
        DebugLog.log("ZAQ-MainActivity", "onPause()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        DebugLog.log("ZAQ-MainActivity", "onStart()");
        // When a NotVisibleActivity instance exists, this passes the floating window class and id
        // 0 to StandOutWindow. onStop makes the matching call with b.
        if (NotVisibleActivity.instance != null) {
            StandOutWindow.c(getApplicationContext(), FloatingWindow.class, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        DebugLog.log("ZAQ-MainActivity", "onStop()");
        if (NotVisibleActivity.instance != null) {
            StandOutWindow.b(getApplicationContext(), FloatingWindow.class, 0);
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.log("ZAQ-MainActivity", "onBackPressed()");

        // Back is handled in order: first close an open drawer, then return any other page to
        // search, and only on the search page use the double press to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(getVisibleFragment() instanceof SearchFragment)) {
            showFragment(0, false);
        } else {
            // Example: a press at time 10000 stores 10000. A press at 11500 passes the check,
            // since 12000 > 11500, and leaves the app, while a press at 12500 shows the snackbar
            // again. Every press here restamps the time.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                startAppAd.onBackPressed();
                super.onBackPressed();
            } else {
                showSnackbar(getResources().getString(R.string.close_msg2));
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including share and rate, which leave the current page
        // unchanged. Unlisted items do nothing but still return true.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_search: {
                showFragment(0, false);
            }
            break;
            case R.id.nav_play_lists: {
                showFragment(2, false);
            }
            break;
            case R.id.nav_favorites: {
                showFragment(3, false);
            }
            break;
            case R.id.nav_history: {
                showFragment(4, false);
            }
            break;
            case R.id.nav_share: {
                shareApp();
            }
            break;
            case R.id.nav_rate: {
                rateApp();
            }
            break;
        }
        return true;
    }

    private void rateApp() {
        Toast.makeText(this, getString(R.string.rate_app), Toast.LENGTH_SHORT).show();
        String packageName = getPackageName();
        // The package name is appended to the rate URL resource. The flags open the page in its
        // own task and keep it out of this task's history.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url) + packageName));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(rateIntent);
    }

    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        String packageName = getPackageName();
        // The shared text is the message resource, the store link and the package name. The
        // chooser lets the user pick the target app.
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_msg) + "https://play.google.com/store/apps/details?id=" + packageName);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    // Page ids: 0 search, 1 player, 2 play lists, 3 favorites, 4 history
    private void showFragment(int id, boolean addToBackStack) {
        // Existing fragments are reused by tag, so tags must stay "tag" + id, matching "tag0" in
        // onCreate. An unknown id still builds a SearchFragment but tags it with that id, e.g. id 7 gives
        // "tag7".
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag" + id);
        // A new fragment is built only when the manager holds none with this tag. Page 1 is
        // reachable only through callers such as onStateChanged, since no drawer item maps to it.
        if (fragment == null) {
            DebugLog.log("ZAQ-MainActivity", "replaceFragmentWith - fragment == null");
            switch (id) {
                case 0:
                    fragment = new SearchFragment();
                    break;
                case 1:
                    fragment = new PlayerFragment();
                    break;
                case 2:
                    fragment = new PlayListsFragment();
                    break;
                case 3:
                    fragment = new FavoritesFragment();
                    break;
                case 4:
                    fragment = new HistoryFragment();
                    break;
                default:
                    fragment = new SearchFragment();
            }
        }
        // The title and button are updated from the fragment object, reused or new, before the
        // transaction is committed.
        updateTitleAndFab(fragment);
        if (addToBackStack) {
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, for example when called from onNewIntent. Only the back-stack branch lets the
            // back key undo the switch.
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment_container, fragment, "tag" + id).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "tag" + id).commitAllowingStateLoss();
        }

        // Non-search pages clear the subtitle. The search page keeps whatever onSubtitleChanged
        // last set.
        if (id != 0) {
            toolbar.setSubtitle("");
        }
    }

    private void updateTitleAndFab(Fragment fragment) {
        // Each page sets the title suffix through onTitleChanged and sets fab visibility. Other
        // fragment types leave both unchanged.
        if (fragment instanceof SearchFragment) {
            DebugLog.log("ZAQ-MainActivity", "setTitleAndFabVisibility - SearchFragment");
            onTitleChanged(SearchFragment.keyword);
            fab.setVisibility(View.VISIBLE);
        } else if (fragment instanceof FavoritesFragment) {
            DebugLog.log("ZAQ-MainActivity", "setTitleAndFabVisibility - FavoritesFragment");
            onTitleChanged(getResources().getString(R.string.drawer_favorites));
            fab.setVisibility(View.VISIBLE);
        } else if (fragment instanceof HistoryFragment) {
            DebugLog.log("ZAQ-MainActivity", "setTitleAndFabVisibility - HistoryFragment");
            onTitleChanged(getResources().getString(R.string.drawer_history));
            fab.setVisibility(View.VISIBLE);
        } else if (fragment instanceof PlayListsFragment) {
            DebugLog.log("ZAQ-MainActivity", "setTitleAndFabVisibility - PlayListsFragment");
            onTitleChanged(getResources().getString(R.string.drawer_play_lists));
            fab.setVisibility(View.GONE);
        } else if (fragment instanceof PlayerFragment) {
            DebugLog.log("ZAQ-MainActivity", "setTitleAndFabVisibility - PlayerFragment");
            onTitleChanged(getResources().getString(R.string.player));
            fab.setVisibility(View.GONE);
        }
    }

    private void showSnackbar(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }

    private Fragment getVisibleFragment() {
        // Returns the first visible fragment in the manager's list order, skipping null entries.
        // It returns null when nothing is visible.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private void initScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a density of 2.0 gives a drawerWidth of 400 pixels.
        drawerWidth = (int) (200 * metrics.density);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public void onStateChanged(int id, boolean addToBackStack) {
        // Pages use this callback to switch pages, optionally pushing the switch onto the back
        // stack.
        showFragment(id, addToBackStack);
    }

    @Override
    public void onShuffleChanged(boolean isShuffleEnabled) {
        // The button follows the shuffle flag reported by the current page.
        if (isShuffleEnabled) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubtitleChanged(String subtitle) {
        // The call is ignored while the toolbar field is still unset.
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // Example: the title "rock" gives "<app name> - rock". A null or empty title, like the
        // empty keyword set in onCreate, shows the app name alone.
        if (title != null && title.length() > 0) {
            toolbar.setTitle(getResources().getString(R.string.app_name) + " - " + title);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // The search view is given the searchable info registered for this activity's
            // component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each call reattaches the adapter and replaces all three listeners set below.
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                // Returning false lets SearchView handle the selection itself.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                boolean ret = false;
                if (searchView != null) {
                    // The position indexes the suggestions array, which matches the cursor rows.
                    // An index out of range or a null entry returns false, leaving the click to
                    // SearchView. Otherwise the text is submitted, and clearFocus then triggers
                    // the focus listener, which collapses the view.
                    if (suggestions != null && suggestions.length > position && suggestions[position] != null) {
                        DebugLog.log("ZAQ-MainActivity", "onSuggestionClick - query: " + suggestions[position]);
                        searchView.setQuery(suggestions[position], true);
                        searchView.clearFocus();
                        ret = true;
                    }
                }
                return ret;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit. The resulting search
                // intent reaches handleSearchIntent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                // Text of 1 to 30 characters restarts loader 0, dropping any earlier run so only
                // the newest query's results arrive. Empty text, or text of 31 or more characters,
                // clears the list.
                if (newText != null && newText.length() >= 1 && newText.length() <= 30) {
                    getSupportLoaderManager().restartLoader(0, null, suggestionLoaderCallbacks);
                } else {
                    showSuggestions(null);
                }
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DebugLog.log("ZAQ-MainActivity", "onFocusChange - hasFocus: " + hasFocus);
                // Losing focus collapses the search view back to its icon.
                if (!hasFocus) {
                    searchView.setIconified(true);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void showSuggestions(String[] suggs) {
        // CursorAdapter needs the _id column. Rows are numbered from 0, so a row's position equals
        // its array index.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{BaseColumns._ID, "suggestions"});
        if (suggs != null) {
            for (int i = 0; i < suggs.length; i++) {
                matrixCursor.addRow(new Object[]{i, suggs[i]});
            }
        }
        // changeCursor also closes the previous cursor.
        suggestionsAdapter.changeCursor(matrixCursor);
        // Passing null empties both the cursor and the stored array.
        suggestions = suggs;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents are acted on; any other intent is ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The keyword is set before the page is switched, whose title shows it.
            SearchFragment.keyword = query;
            showFragment(0, false);
            // The channel, filter and paging are reset before the list loads, whether the load
            // happens now or when the page's view is created.
            SearchFragment.channelId = null;
            SearchFragment.searchFilter = null;
            SearchFragment.resetPaging();
            Fragment fragment = getVisibleFragment();
            // A visible search page loads at once; otherwise the search page loads when its view
            // is created.
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).loadList();
            } else {
                SearchFragment.invokedFromSearch = true;
            }
            // The query is cleared without being submitted, and the view is collapsed.
            searchView.setQuery("", false);
            searchView.setIconified(true);

            DebugLog.log("ZAQ-MainActivity", "handleIntent - query: " + query);
        }
    }
}
