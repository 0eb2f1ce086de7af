/*
 * Backs a RecyclerView with items shown one title per row in the platform's one-line list layout.
 * Subclasses decide what a tap does by implementing onSelected. Each row gets a click listener
 * when it is created. The listener looks up the item at the row's position at tap time, so rows
 * appended by addItems and recycled rows reach the right item.
 */
package android.support.v7;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevo.helper.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of rows that each show an item's title; tapping a row selects its item.
 */
abstract class TitleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<T> items;

    /**
     * Keeps the given list itself, so this adapter and its caller share later changes to it.
     */
    TitleListAdapter(ArrayList<T> items) {
        this.items = items;
    }

    TitleListAdapter(T[] items) {
        // Copies the array into a new resizable list, since Arrays.asList alone could not grow for
        // addItems.
        this(new ArrayList<T>(Arrays.asList(items)));
    }

    /** A video item's title, or the item itself. */
    String title(T item) {
        return item instanceof VideoItem ? ((VideoItem) item).getTitle() : item.toString();
    }

    abstract void onSelected(T item);

    public void addItems(T[] more) {
        int start = items.size();
        items.addAll(Arrays.asList(more));
        // Only the appended range is announced, so existing rows aren't rebound. For example, 25
        // rows plus 25 more announces positions 25 to 49.
        notifyItemRangeInserted(start, more.length);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        final RecyclerView.ViewHolder row = new RecyclerView.ViewHolder(view) { };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because a recycled row shows different items
                // over its life.
                onSelected(items.get(row.getAdapterPosition()));
            }
        });
        return row;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder row, int position) {
        ((TextView) row.itemView).setText(title(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
