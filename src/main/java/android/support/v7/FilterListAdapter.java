/*
 * Lists playlist items by title through TitleListAdapter, which builds the rows and calls
 * onSelected on a tap. Here the tapped item's id goes to the FilterListener given at construction.
 */
package android.support.v7;

import android.content.Context;

import com.norvevo.helper.VideoItem;

/**
 * Lists playlists; tapping one hands its id on.
 */
public class FilterListAdapter extends TitleListAdapter<VideoItem> {

    public interface FilterListener {
        void onFilterSelected(String playlistId);
    }

    private final FilterListener listener;

    public FilterListAdapter(VideoItem[] items, Context context, FilterListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    void onSelected(VideoItem item) {
        listener.onFilterSelected(item.getId());
    }
}
