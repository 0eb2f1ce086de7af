/*
 * Shows a paged list of videos, channels or filters in a RecyclerView, driven by four spinners and
 * by static fields that other pages set before showing it. onCreateView builds the views and, for
 * a new instance or when a static invoked flag is set, starts a load: loadList restarts loader 2,
 * onCreateLoader builds a SearchLoader from the spinner positions and static filters, and
 * deliverResults hands a non-empty result to showResults or shows a one-row status message. Paging
 * state is static and shared: each page stores the next page token from its last item, and
 * scrolling near the end increments page and loads again. A 5500 ms timeout restarts the loader
 * until a result arrives or the fragment pauses.
 */
package android.support.v7;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norvevo.R;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.DebugLog;
import com.norvevo.helper.PageCallbacks;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;
import com.norvevo.helper.ViewCountFormatter;

/**
 * Only loader id 2 is handled; onCreateLoader returns null for any other id.
 */
public class SearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<VideoItem[]> {

    /**
     * Set by other pages before the view is created; onCreateView checks them to force a fresh
     * list, and loadOnCreate clears the flag it acts on.
     */
    public static boolean invokedFromChannel, invokedFromPlaylists, invokedFromSearch;
    /**
     * A null keyword makes loadList do nothing; the channel and playlist entries set it to empty.
     * defaultChannelId is copied into channelId for the channel entry, and playlistId names the
     * stored playlist that loadCustomPlaylist reads.
     */
    public static String keyword, defaultChannelId, playlistId;
    /**
     * Passed to SearchLoader with keyword and nextPageToken; the type spinner listener clears
     * whichever of the two does not apply to the selected type.
     */
    public static String searchFilter, channelId;
    /**
     * Taken from the last item of the latest page; while it is null the scroll listener asks for
     * no more pages.
     */
    private static String nextPageToken;
    /**
     * Static, so paging outlives the view and the instance; resetPaging returns these to the start
     * of a new query.
     */
    private static int page = 1, previousItemCount = 0;
    private static boolean canLoadMore = true;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Compared by reference in showResults, so a page delivered a second time is not appended
     * twice.
     */
    private VideoItem[] appendedPage;
    private LinearLayoutManager layoutManager;
    /**
     * isTablet selects a two-column grid; isLoading blocks spinner-started loads while one runs;
     * isCreated is true from onCreate until onStop, and again after a spinner is touched.
     */
    private boolean isTablet, isLoading, isCreated;
    private Spinner typeSpinner, orderSpinner, publishSpinner, durationSpinner;
    private PageCallbacks searchCallbacks;
    private Handler handler;

    /**
     * Runs only if deliverResults has not removed it within 5500 ms of onCreateLoader. The restart
     * calls onCreateLoader again, which posts it again, so it repeats until a result arrives or
     * onPause removes it.
     */
    Runnable loaderTimeoutRunnable = new Runnable() {
        public void run() {
            getLoaderManager().restartLoader(2, null, SearchFragment.this);
        }
    };

    public SearchFragment() {
    }

    /**
     * Stores the chosen channel and selects type position 2, so the search reruns through the
     * spinner listener when that changes the selection.
     */
    private ChannelListAdapter.ChannelSelectListener channelListener = new ChannelListAdapter.ChannelSelectListener() {

        @Override
        public void onChannelSelected(String s) {
            channelId = s;
            typeSpinner.setSelection(2);
        }
    };

    /**
     * Selecting a filter switches to type position 0, whose listener case keeps searchFilter and
     * clears channelId before the search reruns.
     */
    private FilterListAdapter.FilterListener filterListener = new FilterListAdapter.FilterListener() {

        @Override public void onFilterSelected(String s) {
            searchFilter = s;
            typeSpinner.setSelection(0);
        }
    };

    private VideoListAdapter.VideoItemListener itemListener = new VideoListAdapter.VideoItemListener() {
        @Override
        public void onPlayVideo(VideoItem videoItem) {
            DebugLog.log("ZAQ-SearchFragment", "CallBack - onPlayVideo");
            // Stored under the same key that onLongClick uses, before playback starts.
            PlaylistStore.saveVideo(getActivity().getApplicationContext(), videoItem, "his-001");
            PlayerFragment.currentVideo = videoItem;
            String videoId = videoItem.getId();

            // With a floating activity running the video plays there; otherwise the id goes to
            // VideoFragment, whose next player initialization reads it, and the host is told
            // onStateChanged(1, true).
            if (NotVisibleActivity.instance != null)
                NotVisibleActivity.playVideo(videoId);
            else {
                VideoFragment.videoId = videoId;
                searchCallbacks.onStateChanged(1, true);
            }
        }

        @Override
        public void onShareVideo(VideoItem videoItem) {
            DebugLog.log("ZAQ-SearchFragment", "CallBack - onShareVideo");
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The shared text is the title followed by a short video link built from the id.
            share.putExtra(Intent.EXTRA_TEXT, videoItem.getTitle() + " - http://youtu.be/" + videoItem.getId());
            share.setType("text/plain");
            getActivity().startActivity(Intent.createChooser(share, (getActivity().getApplicationContext().getResources().getString(R.string.share2))));
        }

        @Override
        public void onLongClick(VideoItem videoItem) {
            DebugLog.log("ZAQ-SearchFragment", "CallBack - onLongClick");
            PlaylistStore.saveVideo(getActivity().getApplicationContext(), videoItem, "his-001");// HISTORY
            // Stops the shared embedded player before the video goes to the floating activity; a
            // new activity receives it as a one-item list with playMode 1.
            VideoFragment.releasePlayer();
            if (NotVisibleActivity.instance == null) {
                NotVisibleActivity.playMode = 1; NotVisibleActivity.videoId = videoItem.getId();
                NotVisibleActivity.videos = new VideoItem[] { videoItem };
                getActivity().startActivity(new Intent(getActivity(), NotVisibleActivity.class));
            }
            else NotVisibleActivity.playVideo(videoItem.getId());
        }

        @Override
        public void onGoToChannel(String channelId) {
            DebugLog.log("ZAQ-SearchFragment", "CallBack - onGoToChannel");
            SearchFragment.channelId = channelId;
            typeSpinner.setSelection(2);
        }

        @Override
        public void onShowDialogAddToFavorites() {
            DebugLog.log("ZAQ-SearchFragment", "CallBack - onShowDialogAddToFavorites");
            new AddToFavoritesDialog().show(getActivity().getSupportFragmentManager(), "");
        }
    };

    @Override
    public void onLoadFinished(Loader<VideoItem[]> loader, VideoItem[] data) {
        deliverResults(loader, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("ZAQ-SearchFragment", "onCreate()");
        // Marks a fresh instance so onCreateView starts a load.
        isCreated = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so a view recreated for this retained instance shows the existing adapter
        // instead of loading again.
        isCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the timeout from restarting the loader while the fragment is paused.
        if (handler != null)
            handler.removeCallbacks(loaderTimeoutRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Views are bound before the spinners and the list are set up, because both use them;
        // setupRecyclerView reattaches the current adapter, which for a retained instance still
        // holds the previous list.
        readTabletFlag();
        bindViews(rootView);
        setupSpinners();
        setupRecyclerView();

        DebugLog.log("ZAQ-SearchFragment", "isCreated: " + isCreated);
        // A retained instance whose view is recreated after onStop gets no new onCreate, so
        // isCreated is false. The existing adapter is then shown instead of starting a new load,
        // unless another page asked for a new list: then it drops the old loader, whose page
        // would be delivered again, and loads as a new instance does.
        if (invokedFromChannel || invokedFromPlaylists || invokedFromSearch) {
            getLoaderManager().destroyLoader(2);
            isCreated = true;
            isLoading = false;
        }
        if (isCreated) loadOnCreate();

        return rootView;
    }

    /**
     * Starts page 1 for whichever entry asked for it: the channel entry selects type 2 and lets
     * the spinner listener load, the playlist entry reads a stored playlist without a loader, and
     * any other case runs loadList with the current keyword.
     */
    private void loadOnCreate() {

        // A new list starts from page 1, whatever page the static paging was left on.
        resetPaging();
        // Shows the loading row first so the old list is not seen while the new one loads.
        showStatusMessage(0);
        if (invokedFromChannel) {
            keyword = "";
            invokedFromChannel = false;
            channelId = defaultChannelId;
            DebugLog.log("ZAQ-SearchFragment", "onCreateView channelId: " + channelId);

            // Will invoke loadList()
            typeSpinner.setSelection(2);
        }
        else if (invokedFromPlaylists) {
            DebugLog.log("ZAQ-SearchFragment", "isInvokedFromPlayListsFragment");
            keyword = "";
            invokedFromPlaylists = false;
            canLoadMore = true;
            // Set true so the spinners' initial selection events skip their search and do not
            // replace the stored playlist.
            isLoading = true;
            loadCustomPlaylist(playlistId);
        }
        else {
            DebugLog.log("ZAQ-SearchFragment", "onCreateView - invoked loaderShowList()");
            invokedFromSearch = false;
            loadList();
        }
    }

    private void readTabletFlag() {
        // A boolean resource that picks the grid layout in setupRecyclerView.
        isTablet = getResources().getBoolean(R.bool.sw600dp);
    }

    private void bindViews(View view) {
        this.typeSpinner = view.findViewById(R.id.spinner_type);
        this.orderSpinner = view.findViewById(R.id.spinner_order);
        this.publishSpinner = view.findViewById(R.id.spinner_publish);
        this.durationSpinner = view.findViewById(R.id.spinner_duration);
        this.recyclerView = view.findViewById(R.id.my_recycler_view);    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(false);
        if (isTablet) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loads the next page when the user nears the end of the list.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int visibleItemCount = recyclerView.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // canLoadMore acts as a latch: while it is true, the first scroll after the item
                // count grows past previousItemCount records that count and clears it; while it is
                // false, one load may start and set it true again.
                if (canLoadMore) {

                    if (totalItemCount > previousItemCount) {
                        canLoadMore = false;
                        previousItemCount = totalItemCount;
                    }
                }

                // It will load more if you reach at last item in the list
                final boolean shouldLoadMore = firstVisibleItem + 15 >= totalItemCount - visibleItemCount;

                if (!canLoadMore) {
                    // Example: 20 items, 6 visible, first visible 0 gives 0 + 15 >= 20 - 6, so
                    // page 2 loads at once when a token exists; until the count grows past 20, the
                    // latch stays true and no further load starts.
                    if (shouldLoadMore && nextPageToken != null) {

                        page++; // load next page
                        DebugLog.log("ZAQ-SearchFragment", "setOnScrollListener#onScrolled - invoked loaderShowList()");
                        loadList();

                        canLoadMore = true;
                    }
                }
            }
        });
        // The adapter is null for a new instance and the previous list for a retained one.
        recyclerView.setAdapter(adapter);
    }
    /**
     * Replaces the list with a single placeholder row titled by the status: 0 loading, 1 no
     * result, 2 check connection, 3 playlist deleted. Codes 1 and 2 also set the subtitle; any
     * other code shows a row with no title.
     */
    private void showStatusMessage(int statusCode) {
        VideoItem[] videoItems = new VideoItem[1];
        videoItems[0] = new VideoItem();
        switch (statusCode) {
            case 0:
                videoItems[0].setTitle(getString(R.string.loading));
                break;
            case 1:
                videoItems[0].setTitle(getString(R.string.no_result));
                searchCallbacks.onSubtitleChanged(getString(R.string.no_result));
                break;
            case 2:
                videoItems[0].setTitle(getString(R.string.check_connection));
                searchCallbacks.onSubtitleChanged(getString(R.string.check_connection));
                break;
            case 3:
                videoItems[0].setTitle(getString(R.string.playlist_deleted));
                break;
        }
        // A VideoListAdapter is used whatever the type spinner shows.
        adapter = new VideoListAdapter(videoItems, getActivity().getApplicationContext(), this.itemListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called on every spinner change that starts a search, every new search and every new list a
     * search page loads, so a new query starts from page 1 and does not reuse the old token.
     */
    public static void resetPaging() {
        page = 1;
        previousItemCount = 0;
        canLoadMore = true;
        nextPageToken = null;
    }

    private void showResults(VideoItem[] videoItems) {
        // The last item of a page carries the next page token in its uploader field;
        // deliverResults calls this only with a non-empty array, so the index is at least 0.
        nextPageToken = videoItems[videoItems.length - 1].getUploader(); // LAST ITEM = next page token
        int type = typeSpinner.getSelectedItemPosition();
        // Page 1 builds a new adapter that matches the type spinner. Later pages append to the
        // existing adapter, whose class must still match. This holds because any spinner change
        // resets page to 1. A page is appended once: the loader manager delivers its last page
        // again to a recreated view, whose reattached adapter already holds it.
        if (page == 1) {
            switch (type) {
                case 0: adapter = new VideoListAdapter(videoItems, getActivity().getApplicationContext(), this.itemListener); break;
                case 1:  adapter = new ChannelListAdapter(videoItems, getActivity()
                    .getApplicationContext(), this.channelListener); break;
                case 2: adapter = new FilterListAdapter(videoItems, getActivity()
                        .getApplicationContext(), this.filterListener); break;
            }
            recyclerView.setAdapter(adapter);
        }
        else if (videoItems != appendedPage) {
            appendedPage = videoItems;
            switch (type) {
                case 0: ((VideoListAdapter) adapter).addItems(videoItems); break;
                case 1: ((ChannelListAdapter) adapter).addItems(videoItems); break;
                case 2: ((FilterListAdapter) adapter).addItems(videoItems); break;
            }
        }
        // The first item's rating gives the result kind and its quality the total shown in the
        // subtitle. Only video results (0) keep the publish and duration spinners enabled; other
        // values leave all four as deliverResults enabled them.
        switch (videoItems[0].getRating()) {
            case 0:
                DebugLog.log("ZAQ-SearchFragment", "Search type: TYPE_VIDEO");
                showTitle(getString(R.string.list_of_videos), videoItems[0].getQuality());
                orderSpinner.setEnabled(true);
                publishSpinner.setEnabled(true);
                durationSpinner.setEnabled(true);
                break;
            case 1:
                DebugLog.log("ZAQ-SearchFragment", "Search type: TYPE_CHANNEL");
                showTitle(getString(R.string.list_of_channels), videoItems[0].getQuality());
                orderSpinner.setEnabled(true);
                publishSpinner.setEnabled(false);
                durationSpinner.setEnabled(false);
                break;
            case 2:
                DebugLog.log("ZAQ-SearchFragment", "Search type: TYPE_PLAYLIST");
                showTitle(getString(R.string.list_of_playlists), videoItems[0].getQuality());
                orderSpinner.setEnabled(true);
                publishSpinner.setEnabled(false);
                durationSpinner.setEnabled(false);
                break;
            case 3:
                DebugLog.log("ZAQ-SearchFragment", "Search type: TYPE_VIDEOS_OF_PLAYLIST");
                showTitle(getString(R.string.videos_of_playlist), videoItems[0].getQuality());
                orderSpinner.setEnabled(false);
                publishSpinner.setEnabled(false);
                durationSpinner.setEnabled(false);
                break;
            case 4:
                DebugLog.log("ZAQ-SearchFragment", "Search type: TYPE_PLAYLISTS_OF_CHANNEL");
                showTitle(getString(R.string.playlists_of_channel), videoItems[0].getQuality());
                orderSpinner.setEnabled(false);
                publishSpinner.setEnabled(false);
                durationSpinner.setEnabled(false);
                break;
        }
    }

    /**
     * Disabled while a load runs, so no selection can change the spinners the loader was built
     * from.
     */
    private void setControlsEnabled(boolean b) {
        typeSpinner.setEnabled(b);
        orderSpinner.setEnabled(b);
        publishSpinner.setEnabled(b);
        durationSpinner.setEnabled(b);
    }

    private void showTitle(String label, String total) {
        // The subtitle is the label, the formatted total and a closing parenthesis.
        searchCallbacks.onSubtitleChanged(label + ViewCountFormatter.format(total) + ")");
    }

    /**
     * Reads the playlist directly from PlaylistStore instead of through a loader, and acts only on
     * page 1. An empty playlist shows the no-result row; otherwise the first item is marked as a
     * favorite with the playlist name as subtitle and VideoItem.totalCount is zeroed.
     */
    private void loadCustomPlaylist(String playlist) {
        DebugLog.log("ZAQ-SearchFragment", "showCustomPlaylist - page: " + page);
        VideoItem[] videoItems = PlaylistStore.getPlaylistVideos(getActivity(), playlist);
        if (page == 1) {
            if (videoItems.length < 1)
                showStatusMessage(1);
            else {
                videoItems[0].setFavorite(true);
                videoItems[0].setSubtitle(playlist);
                VideoItem.totalCount = 0; // For custom playlists
                adapter = new VideoListAdapter(videoItems, getActivity().getApplicationContext(), this.itemListener);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                searchCallbacks.onSubtitleChanged(getString(R.string.videos_of_playlist2)
                        + playlist + getString(R.string.total) + videoItems.length + ")");

                // Disable filter spinners
                this.orderSpinner.setEnabled(false);
                publishSpinner.setEnabled(false);
                durationSpinner.setEnabled(false);
            }
        }
    }

    /**
     * Page 1 shows the loading row; later pages keep the list so new items are appended to it. The
     * controls stay disabled until deliverResults or onLoaderReset, and restartLoader drops any
     * load of id 2 still in progress.
     */
    public void loadList() {
        DebugLog.log("ZAQ-SearchFragment", "loaderShowList() - keyword: " + keyword);
        if (keyword != null) {
            if (page == 1)
                showStatusMessage(0);
            searchCallbacks.onTitleChanged(keyword);
            searchCallbacks.onSubtitleChanged(getResources().getString(R.string.loading));
            setControlsEnabled(false);
            getLoaderManager().restartLoader(2, null, this);
        }
    }

    /**
     * Each call creates a new Handler and posts a new timeout, which replaces the one before, so
     * the timeout is re-armed for every attempt, including restarts caused by the timeout itself.
     */
    public Loader<VideoItem[]> onCreateLoader(int id, Bundle args) {
        DebugLog.log("ZAQ-SearchFragment", "onCreateLoader");
        if (handler != null) handler.removeCallbacks(loaderTimeoutRunnable);
        handler = new Handler();
        handler.postDelayed(loaderTimeoutRunnable, 5500);
        isLoading = true;
        if (id == 2) {
            int type = typeSpinner.getSelectedItemPosition();
            int order = orderSpinner.getSelectedItemPosition();
            int publish = publishSpinner.getSelectedItemPosition();
            int duration = durationSpinner.getSelectedItemPosition();

            if (type != 0) {
                // Clear params from video filter
                publish = 0;
                duration = 0;
            }

            // page goes to the loader too; on page 1, after resetPaging, nextPageToken is null.
            int[] selection = new int[] { type, order, publish, duration };
            String[] filters = new String[] { keyword, searchFilter, channelId, nextPageToken };
            return new SearchLoader(getActivity(), filters, selection, page);
        }
        else return null;
    }

    /**
     * A null or empty result shows no result when SearchLoader.failed is set and the connection
     * message otherwise. The timeout is removed last, using the Handler that onCreateLoader
     * created.
     */
    public void deliverResults(Loader<VideoItem[]> loader, VideoItem[] videoItems) {
        DebugLog.log("ZAQ-SearchFragment", "onLoadFinished");
        setControlsEnabled(true);

        isLoading = false;
        if (videoItems != null && videoItems.length > 0) showResults(videoItems);
        else if (SearchLoader.failed)
            showStatusMessage(1);
        else showStatusMessage(2);
        handler.removeCallbacks(loaderTimeoutRunnable);
    }

    @Override
    public void onLoaderReset(Loader<VideoItem[]> loader) {
        // Re-enables the controls so the fragment is not left blocked when the loader is dropped.
        isLoading = false;
        setControlsEnabled(true);
    }

    private void setupSpinners() {
        // Shared by all four spinners; it always reads the type spinner, whichever spinner
        // changed.
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                switch (typeSpinner.getSelectedItemPosition()) {
                    case 0:
                        channelId = null;
                        searchCallbacks.onShuffleChanged(true);
                        break;
                    case 1:
                        searchFilter = null;
                        channelId = null;
                        searchCallbacks.onShuffleChanged(false);
                        break;
                    case 2:
                        searchFilter = null;
                        searchCallbacks.onShuffleChanged(false);
                        break;
                }

                // Spinners report their initial selection on layout. After the view is recreated,
                // the isCreated check keeps those events from resetting the paging and starting a
                // search until the user touches a spinner; while a page loads, they leave it alone.
                if (!isLoading && isCreated) {
                    DebugLog.log("ZAQ-SearchFragment", "setSpinners # onItemSelected - invoked loaderShowList()");
                    resetPaging();
                    loadList();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // Marks the next selection as coming from the user so it starts a search; returning false
        // lets the spinner handle the touch as usual.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isCreated = true;
                return false;
            }
        };

        configureSpinner(typeSpinner, R.array.type, spinnerListener, touchListener);
        configureSpinner(orderSpinner, R.array.order, spinnerListener, touchListener);
        configureSpinner(publishSpinner, R.array.publish, spinnerListener, touchListener);
        configureSpinner(durationSpinner, R.array.duration, spinnerListener, touchListener);
    }

    /**
     * Gives the spinner its item texts from a string array resource and attaches the shared
     * listeners.
     */
    private void configureSpinner(Spinner spinner, int textArray, AdapterView.OnItemSelectedListener listener, View.OnTouchListener touchListener) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), textArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        spinner.setOnTouchListener(touchListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PageCallbacks, or this cast throws
        // ClassCastException.
        searchCallbacks = (PageCallbacks) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, its adapter and fields across activity recreation, which is why
        // onCreateView has to handle isCreated being false.
        setRetainInstance(true);
    }
}
