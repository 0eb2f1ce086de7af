/*
 * Builds one Data API request from the filter strings and spinner positions and runs it off the
 * main thread. It then turns the JSON answer into a VideoItem array. For video results, a second
 * request fills in each row's channel, date, duration and views. loadInBackground picks the
 * endpoint, ask adds the base address and key, and get reads the response body. addDetails and
 * duration shape the details. The static failed flag is reset at the start of each load and read
 * by whoever receives the result.
 */
package android.support.v7;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.norvevo.R;
import com.norvevo.helper.VideoItem;
import com.norvevo.helper.ViewCountFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the video service (its Data API v3, at the setting video.service.url, the real service
 * unless set) for one page of what SearchFragment lists, in the background. The first item's
 * rating is the kind of result (0 videos, 1 channels, 2 playlists, 3 videos of a playlist, 4
 * playlists of a channel) and its quality the total; the last item's uploader is the next page
 * token, null on the last page.
 */
public class SearchLoader extends AsyncTaskLoader<VideoItem[]> {

    /** Set when the service answered with nothing; a null result without it means no answer. */
    public static boolean failed;
    /**
     * Sent as maxResults on every request, so one page holds at most 25 items.
     */
    private static final int PAGE_SIZE = 25;
    /**
     * TYPES and ID_FIELDS are indexed by the type spinner position (0 to 2) and ORDERS by the
     * order spinner position (0 to 3). The positions must stay in these ranges.
     */
    private static final String[] TYPES = {"video", "channel", "playlist"};
    private static final String[] ID_FIELDS = {"videoId", "channelId", "playlistId"};
    private static final String[] ORDERS = {"relevance", "date", "viewCount", "title"};
    /**
     * Indexed by the publish spinner. Position 0 sends no publishedAfter at all; position 2, for
     * example, sends the instant 7 days before now.
     */
    private static final int[] PUBLISHED_DAYS = {0, 1, 7, 30, 365};
    private static final String[] DURATIONS = {"any", "short", "medium", "long"};
    private final String[] filters;
    private final int[] selection;
    private final String key;
    /**
     * Set on the first start, so that later starts deliver the kept result instead of asking the
     * service again.
     */
    private boolean asked;

    /**
     * filters: keyword, searchFilter (a playlist id), channelId, nextPageToken; selection: the
     * positions of the type, order, publish and duration spinners.
     */
    public SearchLoader(Context context, String[] filters, int[] selection, int page) {
        super(context);
        this.filters = filters;
        this.selection = selection;
        key = context.getString(R.string.developer_android_key);
    }

    @Override
    protected void onStartLoading() {
        // One request a loader: when the page starts again, it keeps what was delivered.
        if (!asked) forceLoad();
        asked = true;
    }

    @Override
    public VideoItem[] loadInBackground() {
        // Cleared first so that an earlier load's flag does not stay set through this load.
        failed = false;
        // kind starts equal to type and changes only for the two listing requests below, while
        // type keeps indexing TYPES and ID_FIELDS.
        int type = selection[0], kind = type;
        try {
            String request;
            // A video search with a playlist id set lists that playlist's entries instead of
            // searching. The keyword, order, publish and duration filters then go unsent.
            if (type == 0 && filters[1] != null) {
                kind = 3;
                request = "playlistItems?part=snippet&playlistId=" + encode(filters[1]);
            } else if (type == 2 && filters[2] != null) {
                kind = 4;
                request = "playlists?part=snippet&channelId=" + encode(filters[2]);
            } else {
                request = "search?part=snippet&type=" + TYPES[type] + "&q=" + encode(filters[0])
                        + "&order=" + ORDERS[selection[1]];
                // Duration and publish filters go only with video searches. For example, selection
                // {0,1,3,2} gives type=video&order=date&videoDuration=medium and publishedAfter
                // set to 30 days ago.
                if (type == 0) {
                    request += "&videoDuration=" + DURATIONS[selection[3]];
                    if (selection[2] > 0) request += "&publishedAfter=" + daysAgo(PUBLISHED_DAYS[selection[2]]);
                }
            }
            // A non-null token asks for the following page of the same request.
            if (filters[3] != null) request += "&pageToken=" + encode(filters[3]);
            JSONObject answer = ask(request + "&maxResults=" + PAGE_SIZE);
            JSONArray items = answer.getJSONArray("items");
            // Returning here also ensures the array built below has a first and a last element for
            // the markers.
            if (items.length() == 0) {
                failed = true;
                return null;
            }
            VideoItem[] videoItems = new VideoItem[items.length()];
            // Maps video id to row so that addDetails can match the details answer back to rows in
            // whatever order it comes. If two rows share an id, only the later one stays in the
            // map.
            HashMap<String, VideoItem> videos = new HashMap<String, VideoItem>();
            for (int i = 0; i < videoItems.length; i++) {
                JSONObject item = items.getJSONObject(i), snippet = item.getJSONObject("snippet");
                VideoItem videoItem = videoItems[i] = new VideoItem();
                videoItem.setTitle(snippet.getString("title"));
                // Playlist entries carry the video id under snippet.resourceId and channel
                // playlists carry their own id at the top level. Search results carry an id object
                // whose field name depends on the type.
                if (kind == 3) videoItem.setId(snippet.getJSONObject("resourceId").getString("videoId"));
                else if (kind == 4) videoItem.setId(item.getString("id"));
                else videoItem.setId(item.getJSONObject("id").getString(ID_FIELDS[type]));
                // Only kinds 0 and 3 list videos; channel and playlist rows keep just their title
                // and id.
                if (kind == 0 || kind == 3) videos.put(videoItem.getId(), videoItem);
            }
            if (!videos.isEmpty()) addDetails(videos);
            // On a one-item page the first and last element are the same item, which then carries
            // the kind, the total and the token together.
            videoItems[0].setRating(kind);
            videoItems[0].setQuality(String.valueOf(answer.getJSONObject("pageInfo").getInt("totalResults")));
            // optString with a null default gives null when the answer has no nextPageToken.
            videoItems[videoItems.length - 1].setUploader(answer.optString("nextPageToken", null));
            return videoItems;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Sets each video's channel, date, duration and views from the service's video details. */
    private void addDetails(HashMap<String, VideoItem> videos) throws IOException, JSONException {
        // All of a page's ids, at most 25, go in one comma-joined request.
        String ids = TextUtils.join(",", videos.keySet());
        JSONArray items = ask("videos?part=snippet,contentDetails,statistics&id=" + encode(ids)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i), snippet = item.getJSONObject("snippet");
            // Only ids present in the answer are updated; rows whose ids are missing keep no
            // details.
            VideoItem videoItem = videos.get(item.getString("id"));
            videoItem.setChannel(snippet.getString("channelId"));
            // The first ten characters of the timestamp are its yyyy-MM-dd date.
            videoItem.setDate(snippet.getString("publishedAt").substring(0, 10));
            videoItem.setDuration(duration(item.getJSONObject("contentDetails").getString("duration")));
            videoItem.setViews(ViewCountFormatter.format(item.getJSONObject("statistics").getString("viewCount")));
        }
    }

    /** "PT1H2M3S" gives "1:02:03", "PT4M5S" gives "4:05". */
    static String duration(String iso) {
        Matcher m = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(iso);
        if (!m.matches()) return iso;
        int hours = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int minutes = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int seconds = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        // Hours are shown only when nonzero. For example, PT45S gives 0:45 and PT2H gives 2:00:00;
        // an input the pattern doesn't match comes back unchanged.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static String daysAgo(int days) {
        // The result is an ISO 8601 instant in UTC. days is multiplied as a long because 365 days
        // is 31,536,000,000 ms, beyond the int range.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private JSONObject ask(String request) throws IOException, JSONException {
        // The tests point this property at a local server. The base must end with a slash, since
        // the request path is appended directly.
        String base = System.getProperty("video.service.url", "https://www.googleapis.com/youtube/v3/");
        // Every request already has a query string, so the key is appended with &.
        return new JSONObject(get(base + request + "&key=" + encode(key)));
    }

    private static String encode(String value) throws IOException {
        // Spaces become + and reserved characters are percent-escaped, so values can't break the
        // query.
        return URLEncoder.encode(value, "UTF-8");
    }

    /** The body of the answer to a GET request. */
    static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            InputStream in = connection.getInputStream();
            // The \A delimiter makes the whole stream one token; an empty body gives an empty
            // string.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            // Runs on success and on error alike, so each request releases its connection.
            connection.disconnect();
        }
    }
}
