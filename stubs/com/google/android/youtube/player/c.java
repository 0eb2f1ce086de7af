package com.google.android.youtube.player;

import java.util.List;

/**
 * Stand-in for the video service's player API (it needs the service's app on a device): the
 * player. YouTubePlayerView is the stand-in's only player.
 */
public interface c {

    /** Loads and plays a video. */
    void a(String videoId);

    /** Loads and plays a video from the given second. */
    void a(String videoId, int startSeconds);

    /** Loads and plays a list of videos. */
    void a(List<String> videoIds);

    /** Pauses. */
    void b();

    /** Releases the player; any later call throws IllegalStateException. */
    void a();

    void a(int controlFlags);

    void a(f style);

    void a(e listener);

    void a(d listener);

    void a(b listener);

    void a(g listener);

    /** Told when a player is initialised, or could not be. */
    interface c_2 {
        void a(h provider, c player, boolean wasRestored);

        void a(h provider, com.google.android.youtube.player.b result);
    }

    /** What provides the player. */
    interface h {
    }

    /** Player state: ad started, error, loaded, loading, video ended, video started. */
    interface e {
        void a();

        void a(a reason);

        void a(String videoId);

        void b();

        void c();

        void d();
    }

    /** Playlist: previous, next, ended. */
    interface g {
        void a();

        void b();

        void c();
    }

    /** Playback: playing, paused, stopped, buffering, seek. */
    interface d {
        void a();

        void b();

        void c();

        void a(boolean buffering);

        void a(int positionMillis);
    }

    /** Fullscreen changes. */
    interface b {
        void a(boolean fullscreen);
    }

    enum f { DEFAULT, MINIMAL }

    /** Error reasons. */
    enum a { UNKNOWN }
}
