package android.support.v7;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Fetches the suggest service's suggestions for a query in the background. The service answers
 * [query, [suggestion, ...]]; null is delivered when nothing came back. Its address is the setting
 * suggest.service.url, the real service unless set.
 */
public class SuggestionsLoader extends AsyncTaskLoader<String[]> {

    private final String query;

    public SuggestionsLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public String[] loadInBackground() {
        try {
            String address = System.getProperty("suggest.service.url",
                    "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=");
            JSONArray list = new JSONArray(SearchLoader.get(address + URLEncoder.encode(query, "UTF-8"))).getJSONArray(1);
            String[] suggestions = new String[list.length()];
            for (int i = 0; i < suggestions.length; i++) suggestions[i] = list.getString(i);
            return suggestions;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
