package android.support.v7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.norvevo.R;
import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

/**
 * Adds a video to a playlist: one of the stored ones, or a new one named in the field.
 */
public class AddToFavoritesDialog extends DialogFragment {

    /** The video of the row whose add action opened the dialog. */
    public static VideoItem video;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity().getApplicationContext();
        final String[] names = PlaylistStore.getPlaylistNames(context).toArray(new String[0]);
        final EditText newName = new EditText(getActivity());
        newName.setHint(R.string.new_playlist);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int index = PlaylistStore.indexOfPlaylist(context, names[which]);
                        // The placeholder name, shown while there is no playlist, has no index.
                        if (index >= 0) PlaylistStore.addVideoToPlaylist(context, index, video);
                    }
                })
                .setView(newName)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = newName.getText().toString().trim();
                        if (name.length() > 0) PlaylistStore.addVideoToPlaylist(context, playlistIndex(context, name), video);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }

    /** The index of the named playlist, written into "pl-001" first when it is new. */
    private static int playlistIndex(Context context, String name) {
        int index = PlaylistStore.indexOfPlaylist(context, name);
        if (index < 0) {
            SharedPreferences prefs = context.getSharedPreferences("pl-001", Context.MODE_PRIVATE);
            index = prefs.getInt("count", 0);
            prefs.edit().putString("name" + index, name).putInt("count", index + 1).apply();
        }
        return index;
    }
}
