/*
 * Binds video items to the item_video layout and routes each tap to a VideoItemListener. Each Row
 * holds its views and serves as the click and long-click listener for itself and its three
 * buttons, finding its item by adapter position at tap time. A tap on the add button first stores
 * the row's video in AddToFavoritesDialog's static field, then asks the listener for the dialog.
 * addItems appends later pages, and getItems exposes the live list.
 */
package android.support.v7;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevo.R;
import com.norvevo.helper.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists videos, a row each with its title, duration, date and views and the share, channel and
 * add actions. A status row (a title and no id) shows only its title and starts nothing.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Row> {

    public interface VideoItemListener {
        void onPlayVideo(VideoItem videoItem);

        void onShareVideo(VideoItem videoItem);

        void onLongClick(VideoItem videoItem);

        void onGoToChannel(String channelId);

        void onShowDialogAddToFavorites();
    }

    private final ArrayList<VideoItem> items;
    private final Context context;
    private final VideoItemListener listener;

    public VideoListAdapter(VideoItem[] items, Context context, VideoItemListener listener) {
        // Copied into a resizable list so that addItems can append to it.
        this.items = new ArrayList<VideoItem>(Arrays.asList(items));
        this.context = context;
        this.listener = listener;
    }

    public void addItems(VideoItem[] more) {
        int start = items.size();
        items.addAll(Arrays.asList(more));
        // Only the appended range is announced, so rows already shown are not rebound.
        notifyItemRangeInserted(start, more.length);
    }

    public ArrayList<VideoItem> getItems() {
        // Returns the list itself, not a copy; changes made through it are not announced to the
        // RecyclerView.
        return items;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        VideoItem item = items.get(position);
        // Visibility is set both ways on every bind because a recycled row may last have shown the
        // other kind of item.
        int shown = item.getId() != null ? View.VISIBLE : View.GONE;
        row.title.setText(item.getTitle());
        // The details line is filled from video_details with duration, date and views in that
        // order.
        row.details.setText(context.getString(R.string.video_details, item.getDuration(), item.getDate(), item.getViews()));
        row.details.setVisibility(shown);
        row.actions.setVisibility(shown);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Row extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final TextView title, details;
        final View actions;

        Row(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            details = view.findViewById(R.id.details);
            actions = view.findViewById(R.id.actions);
            // One listener serves the row and its share, channel and add buttons, and onClick
            // tells them apart by view id.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.findViewById(R.id.row_share).setOnClickListener(this);
            view.findViewById(R.id.row_channel).setOnClickListener(this);
            view.findViewById(R.id.row_add).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item is looked up at tap time, since the row may have been rebound to another
            // position.
            VideoItem item = items.get(getAdapterPosition());
            // Status rows ignore every tap, including taps on their hidden buttons.
            if (item.getId() == null) return;
            switch (view.getId()) {
                case R.id.row_share:
                    listener.onShareVideo(item);
                    break;
                case R.id.row_channel:
                    listener.onGoToChannel(item.getChannel());
                    break;
                case R.id.row_add:
                    // The dialog takes the row's video; the listener passes none.
                    AddToFavoritesDialog.video = item;
                    listener.onShowDialogAddToFavorites();
                    break;
                // A tap on the row itself plays the video.
                default:
                    listener.onPlayVideo(item);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            VideoItem item = items.get(getAdapterPosition());
            if (item.getId() != null) listener.onLongClick(item);
            // Returning true consumes the long press, status rows included, so no click follows
            // it.
            return true;
        }
    }
}
