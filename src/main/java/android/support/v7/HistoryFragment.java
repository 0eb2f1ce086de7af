/*
 * Shows the history of played videos as a vertical list and handles actions on each row.
 * onCreateView sets up the RecyclerView, then loadHistory reads the store named by `file` and
 * builds a VideoListAdapter around `callback`. When the store is empty, the adapter gets one
 * placeholder item instead. Play and long-press first record the video in "his-001". Each row
 * action then either passes the video to a running NotVisibleActivity, or sets static fields on
 * other fragments and asks the host through PageCallbacks to switch pages. The clean menu item
 * clears the store after confirmation and reloads the list.
 */
package android.support.v7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norvevo.R;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.DebugLog;
import com.norvevo.helper.PageCallbacks;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

/*
    This Fragment is in charge of showing the history of played videos.
 */

public class HistoryFragment extends Fragment {

    // RecyclerView variables
    private RecyclerView recyclerView;
    /**
     * Replaced by a new VideoListAdapter on every loadHistory call; it is still null when
     * setupRecyclerView first runs.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The host activity, cast in onAttach; the callbacks use it to change the visible page.
     */
    private PageCallbacks listener;
    // The store this page lists; FavoritesFragment sets its own.
    String file = "his-001";

    /**
     * Handed to every adapter built in loadHistory. Its methods call getActivity(), which returns
     * null once the fragment is detached.
     */
    private VideoListAdapter.VideoItemListener callback = new VideoListAdapter.VideoItemListener() {
        @Override
        public void onPlayVideo(VideoItem videoItem) {
            DebugLog.log("ZAQ-HistoryFragment", "CallBack - onPlayVideo");
            // The play is recorded in the history store before anything is played, and
            // currentVideo is set so the player page's menu acts on this video.
            PlaylistStore.saveVideo(getActivity().getApplicationContext(), videoItem, "his-001");
            PlayerFragment.currentVideo = videoItem;
            String id = videoItem.getId();
            // A running floating activity takes the video directly; otherwise the id is left in
            // VideoFragment.videoId and the host is asked to switch pages.
            if (NotVisibleActivity.instance != null) {
                NotVisibleActivity.playVideo(id);
            } else {
                VideoFragment.videoId = id;
                listener.onStateChanged(1, true);
            }
        }

        @Override
        public void onShareVideo(VideoItem videoItem) {
            DebugLog.log("ZAQ-HistoryFragment", "CallBack - onShareVideo");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the title followed by a youtu.be link built from the video id.
            sendIntent.putExtra(Intent.EXTRA_TEXT, videoItem.getTitle() + " - http://youtu.be/" + videoItem.getId());
            sendIntent.setType("text/plain");
            getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getApplicationContext().getResources().getString(R.string.share2)));
        }

        @Override
        public void onLongClick(VideoItem videoItem) {
            DebugLog.log("ZAQ-HistoryFragment", "CallBack - onLongClick");
            // As with onPlayVideo, the video is saved to history first; the embedded player is
            // then released before the floating one takes over.
            PlaylistStore.saveVideo(getActivity().getApplicationContext(), videoItem, "his-001");
            // Preparing to open secondary activity
            VideoFragment.releasePlayer();    // Releases the old Player
            // When the floating activity is not running, its mode and video id are set in static
            // fields before it is started.
            if (NotVisibleActivity.instance == null) {  // The activity is not running yet
                NotVisibleActivity.playMode = 1;
                NotVisibleActivity.videoId = videoItem.getId();
                getActivity().startActivity(new Intent(getActivity(), NotVisibleActivity.class));
            } else {
                NotVisibleActivity.playVideo(videoItem.getId());
            }
        }

        @Override
        public void onGoToChannel(String channelId) {
            DebugLog.log("ZAQ-HistoryFragment", "CallBack - onGoToChannel");
            // Both SearchFragment statics are written before onStateChanged, so they are already
            // set when the page changes.
            SearchFragment.defaultChannelId = channelId;     // Sets the ID to be called on load
            SearchFragment.invokedFromChannel = true;             // Sets flag for other methods to call
            listener.onStateChanged(0, false);  // Changes Fragment immediately
        }

        @Override
        public void onShowDialogAddToFavorites() {
            DebugLog.log("ZAQ-HistoryFragment", "CallBack - onShowDialogAddToFavorites");
            // A fresh dialog is shown on each request, with an empty tag.
            AddToFavoritesDialog dialog = new AddToFavoritesDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // setupRecyclerView runs before loadHistory, so it attaches the still-null adapter, and
        // loadHistory then attaches the real one.
        setupRecyclerView();
        loadHistory();
        return view;
    }

    /**
     * This is the logic for the RecyclerView
     */

    private void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());    // Creates a nice animation
    }

    /**
     * Loads the history
     */
    private void loadHistory() {
        // With no stored videos, the list becomes a single item whose only content is the
        // history_empty title. For example, an empty store gives a one-element array instead of
        // zero rows.
        VideoItem[] videos = PlaylistStore.loadVideos(getActivity(), file);
        if (videos.length < 1) {
            videos = new VideoItem[1];
            videos[0] = new VideoItem();
            videos[0].setTitle(getString(R.string.history_empty));
        }
        // Whichever item ends up first, stored or placeholder, gets its favorite flag set, and
        // VideoItem.totalCount is reset to 1 before the adapter is built.
        videos[0].setFavorite(true);
        VideoItem.totalCount = 1;
        adapter = new VideoListAdapter(videos, getActivity().getApplicationContext(), callback);
        // The guard keeps loadHistory from failing if it is called before onCreateView has found
        // the RecyclerView.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clean:
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.dialog_history)
                        .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clearing and then reloading makes the list fall back to the
                                // placeholder item.
                                PlaylistStore.clearVideos(getActivity(), file);
                                loadHistory();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            // Cancel needs no action, because the dialog dismisses itself when a
                            // button is pressed.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
                return true;
            default:
                // Any other menu item is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PageCallbacks, or attaching throws
        // ClassCastException.
        listener = (PageCallbacks) context;
    }

}
