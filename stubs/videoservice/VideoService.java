package videoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the video service and its suggest service, which can't be had here: an HTTP server
 * on this machine that answers the requests that SearchLoader and n make (search, videos,
 * playlistItems, playlists and complete/search), each computed from the catalog file beside this
 * one. Point the app at it with the settings video.service.url = http://127.0.0.1:PORT/youtube/v3/
 * and suggest.service.url = http://127.0.0.1:PORT/complete/search?q=
 */
public class VideoService implements HttpHandler {

    static final String CATALOG = "stubs/videoservice/catalog.tsv";
    private static final long DAY = 86400000L;

    /** A channel, playlist or video of the catalog. */
    static class Entry {
        String kind, id, channel, title;
        int age, seconds;
        long views;
        List<String> videos = Collections.emptyList();
    }

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
    private final long now = System.currentTimeMillis();
    private HttpServer server;

    /** Starts the server on port (0: any free one) of this machine. */
    public static VideoService start(int port) throws IOException {
        VideoService service = new VideoService();
        for (String line : Files.readAllLines(Paths.get(CATALOG), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] f = line.split("\t");
            Entry e = new Entry();
            e.kind = f[0];
            e.id = f[1];
            if (e.kind.equals("channel")) {
                e.channel = e.id;
                e.title = f[2];
            } else if (e.kind.equals("playlist")) {
                e.channel = f[2];
                e.title = f[3];
                e.videos = Arrays.asList(f[4].split(","));
            } else {
                e.channel = f[2];
                e.age = Integer.parseInt(f[3]);
                e.seconds = Integer.parseInt(f[4]);
                e.views = Long.parseLong(f[5]);
                e.title = f[6];
            }
            service.entries.put(e.id, e);
        }
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/", service);
        service.server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VideoService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Video service stand-in on http://127.0.0.1:" + service.port() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        try {
            if (path.endsWith("/complete/search")) body = suggest(query.get("q")).toString();
            else if (method.equals("search")) body = search(query).toString();
            else if (method.equals("videos")) body = videos(query.get("id")).toString();
            else if (method.equals("playlistItems") && entries.containsKey(query.get("playlistId")))
                body = playlistItems(entries.get(query.get("playlistId")), query).toString();
            else if (method.equals("playlists")) body = playlists(query).toString();
            else {
                status = 404;
                body = "{\"error\":{\"code\":404,\"message\":\"Not found\"}}";
            }
        } catch (JSONException | ParseException | RuntimeException e) {
            status = 400;
            body = "{\"error\":{\"code\":400,\"message\":\"" + e.getClass().getSimpleName() + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** [q, [titles that start with q, then titles that contain it]], ten at most. */
    private JSONArray suggest(String q) {
        String typed = q.toLowerCase(Locale.US);
        List<String> starting = new ArrayList<String>(), containing = new ArrayList<String>();
        for (Entry e : entries.values()) {
            String title = e.title.toLowerCase(Locale.US);
            if (title.startsWith(typed)) starting.add(title);
            else if (title.contains(typed)) containing.add(title);
        }
        starting.addAll(containing);
        return new JSONArray().put(q).put(new JSONArray(starting.subList(0, Math.min(10, starting.size()))));
    }

    private JSONObject search(Map<String, String> query) throws JSONException, ParseException {
        String type = query.containsKey("type") ? query.get("type") : "video";
        String q = query.containsKey("q") ? query.get("q").toLowerCase(Locale.US).trim() : "";
        String duration = query.containsKey("videoDuration") ? query.get("videoDuration") : "any";
        long after = 0;
        if (query.containsKey("publishedAfter")) after = rfc3339().parse(query.get("publishedAfter")).getTime();
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : entries.values()) {
            if (e.kind.equals(type) && e.title.toLowerCase(Locale.US).contains(q)
                    && (!query.containsKey("channelId") || e.channel.equals(query.get("channelId")))
                    && published(e) > after && lasts(e, duration)) found.add(e);
        }
        final String order = query.containsKey("order") ? query.get("order") : "relevance";
        Collections.sort(found, new Comparator<Entry>() {
            public int compare(Entry a, Entry b) {
                if (order.equals("date")) return a.age - b.age;
                if (order.equals("viewCount")) return Long.compare(b.views, a.views);
                if (order.equals("title")) return a.title.compareToIgnoreCase(b.title);
                // With relevance or an unknown order the comparator returns 0, and since
                // Collections.sort is stable the catalog order stands, where the real service
                // ranks results.
                return 0;
            }
        });
        return page(found, query, "youtube#searchResult");
    }

    private JSONObject playlists(Map<String, String> query) throws JSONException {
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : entries.values()) {
            if (e.kind.equals("playlist") && e.channel.equals(query.get("channelId"))) found.add(e);
        }
        return page(found, query, "youtube#playlist");
    }

    /** The videos of a playlist, as playlist items. */
    private JSONObject playlistItems(Entry playlist, Map<String, String> query) throws JSONException {
        List<Entry> found = new ArrayList<Entry>();
        for (String id : playlist.videos) found.add(entries.get(id));
        JSONObject answer = page(found, query, "youtube#playlistItem");
        JSONArray items = answer.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i), snippet = item.getJSONObject("snippet");
            snippet.put("playlistId", playlist.id);
            snippet.put("channelId", playlist.channel);
            snippet.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", item.getString("id")));
            item.put("id", playlist.id + "." + item.getString("id"));
        }
        return answer;
    }

    /** One page of found, from the pageToken (an offset) on, maxResults long. */
    private JSONObject page(List<Entry> found, Map<String, String> query, String kind) throws JSONException {
        // The pageToken here is a decimal offset: with 12 found and maxResults 5, token 10 gives
        // items 10 and 11 and no nextPageToken; the real service's tokens are opaque strings.
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int size = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        int to = Math.min(found.size(), from + size);
        JSONArray items = new JSONArray();
        for (Entry e : found.subList(Math.min(from, to), to)) {
            JSONObject item = new JSONObject().put("kind", kind).put("snippet", snippet(e));
            if (kind.equals("youtube#searchResult")) {
                item.put("id", new JSONObject().put("kind", "youtube#" + e.kind).put(e.kind + "Id", e.id));
            } else {
                item.put("id", e.id);
            }
            items.put(item);
        }
        JSONObject answer = new JSONObject().put("kind", kind.replace("Result", "") + "ListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", found.size()).put("resultsPerPage", size))
                .put("items", items);
        if (to < found.size()) answer.put("nextPageToken", String.valueOf(to));
        return answer;
    }

    private JSONObject videos(String ids) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : ids.split(",")) {
            Entry e = entries.get(id);
            if (e == null || !e.kind.equals("video")) continue;
            // 3725 seconds give PT1H2M5S, but 3600 give PT1H0S, where the real service writes
            // PT1H.
            String duration = "PT" + (e.seconds >= 3600 ? e.seconds / 3600 + "H" : "")
                    + (e.seconds % 3600 >= 60 ? e.seconds % 3600 / 60 + "M" : "") + e.seconds % 60 + "S";
            items.put(new JSONObject().put("kind", "youtube#video").put("id", e.id).put("snippet", snippet(e))
                    .put("contentDetails", new JSONObject().put("duration", duration))
                    .put("statistics", new JSONObject().put("viewCount", String.valueOf(e.views))));
        }
        return new JSONObject().put("kind", "youtube#videoListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", items.length()))
                .put("items", items);
    }

    private JSONObject snippet(Entry e) throws JSONException {
        // The description is always empty here, and channelTitle is looked up from the channel's
        // own entry, so a video or playlist whose channel is missing from the catalog makes the
        // request fail with 400.
        return new JSONObject().put("publishedAt", rfc3339().format(published(e))).put("channelId", e.channel)
                .put("title", e.title).put("description", "").put("channelTitle", entries.get(e.channel).title);
    }

    private long published(Entry e) {
        return now - e.age * DAY - DAY / 2;
    }

    /** short: under 4 minutes; medium: 4 to 20; long: over 20. */
    private static boolean lasts(Entry e, String duration) {
        if (duration.equals("short")) return e.seconds < 240;
        if (duration.equals("medium")) return e.seconds >= 240 && e.seconds <= 1200;
        if (duration.equals("long")) return e.seconds > 1200;
        return true;
    }

    private static SimpleDateFormat rfc3339() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
