/*
 * Hosts the embedded video page and the actions on the current video. onCreateView places
 * VideoFragment.getInstance() in the youtube_fragment container and sets side padding by
 * orientation. The menu acts on the static currentVideo: favorite saves it to "fav-001", share
 * sends a text intent, and float releases the embedded player and hands the video to
 * NotVisibleActivity. The static fields are shared by all instances and are cleared in onDestroy.
 */
package android.support.v7;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvevo.R;
import com.norvevo.floating.NotVisibleActivity;
import com.norvevo.helper.PageCallbacks;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

public class PlayerFragment extends Fragment {

    /**
     * Static, so it outlives any one view until onDestroy clears it.
     */
    private static LinearLayout contentLayout;
    /**
     * Set from HistoryFragment when a video is played. It stays null until then, so favorite,
     * share and float do nothing.
     */
    public static VideoItem currentVideo;
    /**
     * Set to the activity in onCreateView and cleared in onDestroy.
     */
    private static Context hostActivity;
    /**
     * Static, set on each attach.
     */
    private static PageCallbacks listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        setHasOptionsMenu(true);

        VideoFragment videoFragment = VideoFragment.getInstance();
        // replace, not add, so a repeated onCreateView does not stack a second video fragment in
        // the container.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_fragment, videoFragment).commit();

        contentLayout = view.findViewById(R.id.layout_youtube_frag);
        hostActivity = getActivity();

        // Checks the device's orientation
        if (getResources().getBoolean(R.bool.landscape)) {  // Landscape
            // Padding is in pixels on the left and right only: 200 in landscape and 50 in
            // portrait.
            contentLayout.setPadding(200, 0, 200, 0);
        } else {    // Portrait
            contentLayout.setPadding(50, 0, 50, 0);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the default behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_player, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_fav:
                addToFavorites();
                break;
            case R.id.action_share:
                shareVideo();
                break;
            // Moves the current video to the floating player, as a long press on a row does.
            case R.id.action_float:
                if (currentVideo != null) {
                    VideoFragment.releasePlayer();
                    if (NotVisibleActivity.instance == null) {
                        // Unlike the history page's long press, this also sets
                        // NotVisibleActivity.videos to a one-element array holding the current
                        // video.
                        NotVisibleActivity.playMode = 1; NotVisibleActivity.videoId = currentVideo.getId();
                        NotVisibleActivity.videos = new VideoItem[] { currentVideo };
                        getActivity().startActivity(new Intent(getActivity(), NotVisibleActivity.class));
                    } else NotVisibleActivity.playVideo(currentVideo.getId());
                }
                // Handled items break out of the switch and reach the shared return true.
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Adds the current video to the favorites tag
     */
    private void addToFavorites() {
        if (currentVideo != null) {
            // The snackbar is shown before the save, and neither happens when no video has been
            // played.
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.add_to_fav), Snackbar.LENGTH_SHORT).show();
            PlaylistStore.saveVideo(getActivity(), currentVideo, "fav-001");
        }
    }

    /**
     * Shares the current video using an implicit intent
     */
    private void shareVideo() {
        if (currentVideo != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, currentVideo.getTitle() + " - http://youtu.be/" + currentVideo.getId());
            sendIntent.setType("text/plain");
            // The chooser title comes from R.string.share here, while the history page uses
            // share2.
            getActivity().startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the statics are cleared, favorite, share and float do nothing until a video is
        // played again from history.
        currentVideo = null;
        hostActivity = null;
        contentLayout = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PageCallbacks; otherwise attaching throws ClassCastException.
        listener = (PageCallbacks) context;
    }

}
