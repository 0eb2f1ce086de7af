/*
 * Checks PlaylistStore against Robolectric's application context, where each test starts from
 * empty preferences. The video and ids helpers build items and turn loaded arrays into
 * space-joined id strings, so order and duplicates can be checked in one assertion. The first test
 * works on the his-001 store. The second writes a playlist index file by hand and then reads,
 * removes and fills entries through PlaylistStore.
 */
package com.norvevo;

import android.content.Context;

import com.norvevo.helper.PlaylistStore;
import com.norvevo.helper.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaylistStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills every field from the id so a loaded copy can be checked field by field: id aa gives
     * title "title aa" and channel "channel aa".
     */
    private static VideoItem video(String id) {
        VideoItem video = new VideoItem();
        video.setId(id);
        video.setTitle("title " + id);
        video.setDuration("1:00");
        video.setChannel("channel " + id);
        return video;
    }

    private String ids(VideoItem[] videos) {
        StringBuilder ids = new StringBuilder();
        for (VideoItem video : videos) ids.append(video.getId()).append(' ');
        // trim drops the trailing space, and an empty array gives an empty string.
        return ids.toString().trim();
    }

    @Test
    public void videosAreStoredOnceListedNewestFirstRemovedAndCleared() {
        PlaylistStore.saveVideo(context, video("aa"), "his-001");
        PlaylistStore.saveVideo(context, video("bb"), "his-001");
        // Saving aa again keeps a single aa and does not move it up, so after aa, bb, aa, cc the
        // list reads cc bb aa.
        PlaylistStore.saveVideo(context, video("aa"), "his-001");
        PlaylistStore.saveVideo(context, video("cc"), "his-001");
        assertEquals("cc bb aa", ids(PlaylistStore.loadVideos(context, "his-001")));
        // Index 2 is the oldest entry, aa, and its title, duration and channel must survive the
        // round trip.
        VideoItem loaded = PlaylistStore.loadVideos(context, "his-001")[2];
        assertEquals("title aa 1:00 channel aa", loaded.getTitle() + " " + loaded.getDuration() + " " + loaded.getChannel());

        PlaylistStore.removeVideo(context, "his-001", "bb");
        PlaylistStore.saveVideo(context, video("dd"), "his-001");
        assertEquals("dd cc aa", ids(PlaylistStore.loadVideos(context, "his-001")));

        PlaylistStore.clearVideos(context, "his-001");
        assertEquals(0, PlaylistStore.loadVideos(context, "his-001").length);
    }

    @Test
    public void playlistNamesAreFoundByTheirLastIndexAndRemovedWithoutShifting() {
        // With nothing stored, the names list holds one placeholder row instead of being empty.
        assertEquals(Collections.singletonList("No play lists yet"), PlaylistStore.getPlaylistNames(context));
        context.getSharedPreferences("pl-001", Context.MODE_PRIVATE).edit().putString("name0", "Mix")
                .putString("name1", "Bake").putString("name2", "Mix").putInt("count", 3).apply();
        // Mix sits at index 0 and index 2, and the lookup answers with the last of them, 2.
        assertEquals(2, PlaylistStore.indexOfPlaylist(context, "Mix"));
        assertEquals(2, PlaylistStore.indexOfNameInFile(context, "Mix", "pl-001"));
        assertEquals(-1, PlaylistStore.indexOfPlaylist(context, "Rice"));

        PlaylistStore.removeEntry(context, 0, "pl-001");
        // After entry 0 is removed, Bake is still found at index 1, so later entries keep their
        // numbers rather than moving down.
        assertEquals(Arrays.asList("Bake", "Mix"), PlaylistStore.getPlaylistNames(context));
        assertEquals(1, PlaylistStore.indexOfPlaylist(context, "Bake"));

        PlaylistStore.addVideoToPlaylist(context, 1, video("aa"));
        PlaylistStore.addVideoToPlaylist(context, 1, video("bb"));
        PlaylistStore.addVideoToPlaylist(context, 1, video("aa"));
        // Adding aa twice stores it once, and newest first gives bb aa.
        assertEquals("bb aa", ids(PlaylistStore.getPlaylistVideos(context, "Bake")));
        assertEquals(0, PlaylistStore.getPlaylistVideos(context, "Rice").length);
    }
}
