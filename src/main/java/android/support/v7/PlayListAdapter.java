package android.support.v7;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists the names of the stored playlists; tapping one hands its name on.
 */
public class PlayListAdapter extends TitleListAdapter<String> {

    public interface PlayListActionListener {
        void onPlayListClick(String name);
    }

    private final PlayListActionListener listener;

    public PlayListAdapter(ArrayList<String> names, Context context, PlayListActionListener listener) {
        super(names);
        this.listener = listener;
    }

    @Override
    void onSelected(String name) {
        listener.onPlayListClick(name);
    }
}
