package com.google.android.youtube.player;

import android.content.Context;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the video service's player API (it needs the service's app on a device): a view
 * that is its own player. It initialises at once, keeps what it is told to play, shows that
 * video's id, and reports loading, loaded and started to the listeners.
 */
public class YouTubePlayerView extends TextView implements c {

    private c.e stateListener;
    private c.d playbackListener;
    private boolean released = true;

    public YouTubePlayerView(Context context) {
        super(context);
        setMinHeight(200);
        setBackgroundColor(0xFF000000);
        setTextColor(0xFFFFFFFF);
    }

    /** Initialises the player and hands it to the listener. */
    public void a(String developerKey, c.c_2 listener) {
        released = false;
        listener.a(new c.h() { }, this, false);
    }

    private void check() {
        if (released) throw new IllegalStateException("This player was released");
    }

    @Override
    public void a(String videoId) {
        a(videoId, 0);
    }

    @Override
    public void a(String videoId, int startSeconds) {
        a(Collections.singletonList(videoId));
    }

    @Override
    public void a(List<String> ids) {
        check();
        setText("▶ " + ids.get(0));
        if (stateListener != null) {
            stateListener.b();
            stateListener.a(ids.get(0));
            stateListener.d();
        }
        if (playbackListener != null) playbackListener.a();
    }

    @Override
    public void b() {
        check();
        if (playbackListener != null) playbackListener.b();
    }

    @Override
    public void a() {
        released = true;
        setText("");
    }

    @Override
    public void a(int controlFlags) {
        check();
    }

    @Override
    public void a(c.f style) {
        check();
    }

    @Override
    public void a(c.e listener) {
        check();
        stateListener = listener;
    }

    @Override
    public void a(c.d listener) {
        check();
        playbackListener = listener;
    }

    @Override
    public void a(c.b listener) {
        check();
    }

    @Override
    public void a(c.g listener) {
        check();
    }
}
