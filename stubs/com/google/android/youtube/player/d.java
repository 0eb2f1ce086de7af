package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the video service's player API: a fragment holding a player view.
 */
public class d extends Fragment {

    private YouTubePlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new YouTubePlayerView(getActivity());
        return playerView;
    }

    /** Initialises the player of this fragment's view. */
    public void a(String developerKey, c.c_2 listener) {
        playerView.a(developerKey, listener);
    }
}
