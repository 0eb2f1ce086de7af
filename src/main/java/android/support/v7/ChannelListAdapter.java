/*
 * Lists channel items by title through TitleListAdapter, which builds the rows and calls
 * onSelected when one is tapped. This subclass only forwards the tapped item's id to the listener
 * given at construction.
 */
package android.support.v7;

import android.content.Context;

import com.norvevo.helper.VideoItem;

/**
 * Lists channels; tapping one hands its id on.
 */
public class ChannelListAdapter extends TitleListAdapter<VideoItem> {

    public interface ChannelSelectListener {
        void onChannelSelected(String channelId);
    }

    private final ChannelSelectListener listener;

    public ChannelListAdapter(VideoItem[] items, Context context, ChannelSelectListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    void onSelected(VideoItem item) {
        listener.onChannelSelected(item.getId());
    }
}
