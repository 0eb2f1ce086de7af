/*
 * Lists the saved playlist names and opens a chosen playlist on the search page. onCreateView sets
 * up the RecyclerView, then loadPlayLists builds a PlayListAdapter from
 * PlaylistStore.getPlaylistNames, adding one placeholder name when there are none. A row click
 * stores the name and a flag in SearchFragment's static fields and asks the host through
 * PageCallbacks to switch pages. The clean menu item, once confirmed, removes entries from
 * "pl-001" from the position of the last listed name down to 0 and reloads.
 */
package android.support.v7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.norvevo.helper.DebugLog;
import com.norvevo.helper.PageCallbacks;
import com.norvevo.helper.PlaylistStore;

import java.util.ArrayList;

/*
    This Fragment is in charge of showing the playlists
 */

public class PlayListsFragment extends Fragment {

    // RecyclerView variables
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every loadPlayLists call and null until the first one.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The host activity, cast in onAttach and used to change the visible page.
     */
    private PageCallbacks listener;

    /**
     * Handed to each PlayListAdapter; the name it receives becomes the playlist to load on the
     * search page.
     */
    private PlayListAdapter.PlayListActionListener callback = new PlayListAdapter.PlayListActionListener() {
        @Override
        public void onPlayListClick(String name) {
            DebugLog.log("ZAQ-PlayListsFragment", "mPlayListsCallBack # onClick - playListName: " + name);
            SearchFragment.invokedFromPlaylists = true; // Sets the flag so the playlist can be loaded
            SearchFragment.playlistId = name;   // Sets the tag name to be searched
            listener.onStateChanged(0, false);  // Changes the Fragment
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_lists, container, false);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // As in the history page, setupRecyclerView first attaches a null adapter, and
        // loadPlayLists replaces it.
        setupRecyclerView();
        loadPlayLists();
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
     * Loads the Playlists tags
     */
    private void loadPlayLists() {
        // When the list is empty, the placeholder text is added to the returned list, so the
        // adapter shows one row holding the play_lists_empty string.
        ArrayList<String> playListNames = PlaylistStore.getPlaylistNames(getActivity().getApplicationContext());
        if (playListNames.size() < 1) {
            playListNames.add(getString(R.string.play_lists_empty));
        }
        adapter = new PlayListAdapter(playListNames, getActivity().getApplicationContext(), callback);
        // The guard allows a reload even before the RecyclerView has been found.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_playlists, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clean:
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.dialog_playlists)
                        .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The names are read again when the delete is confirmed, rather
                                // than reusing what the list currently shows.
                                ArrayList<String> tags = PlaylistStore.getPlaylistNames(getActivity().getApplicationContext());  // Gets the tags

                                // With no names, nothing is removed and the list is not reloaded.
                                if (tags.size() > 0) {
                                    // Only the last name is looked up; its position in "pl-001"
                                    // sets how far the removal goes.
                                    String lastName = tags.get(tags.size() - 1);
                                    // Removes the entry at every position up to that index
                                    int lastIndex = PlaylistStore.indexOfNameInFile(getActivity().getApplicationContext(), lastName, "pl-001");
                                    // Example: if the last name sits at index 3, the loop removes
                                    // 3, 2, 1 and 0. A negative index skips the loop entirely.
                                    int index = lastIndex;
                                    while (index >= 0) {
                                        PlaylistStore.removeEntry(getActivity().getApplicationContext(), index, "pl-001");
                                        index--;
                                    }
                                    // The reload happens only after a removal pass.
                                    loadPlayLists();    // Reloads the playlists
                                }
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog's own dismissal.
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
