/*
 * Checks the search view's suggestions against MainActivity's searchable set-up. The test builds
 * the SearchableInfo itself, types into the view and reads the suggestion cursor. It then sends
 * the intent that a tapped suggestion starts back to the activity, to see the search run.
 */
package com.norvevo;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SuggestionsTest extends AppTest {

    private List<String> suggestions(SearchView searchView) {
        List<String> shown = new ArrayList<String>();
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // Before any suggestions have loaded the cursor can be null, which counts as no
        // suggestions.
        if (cursor == null) return shown;
        // Column 1 of each row is read as the suggestion's text.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) shown.add(cursor.getString(1));
        return shown;
    }

    @Test
    public void typedTextShowsSuggestionsAndTappingOneSearchesForIt() throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // What the system's SearchManager answers for MainActivity on a device.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        // getActivityMetaData is a hidden static method, so it is called through reflection with
        // the activity's meta-data read just above.
        searchView.setSearchableInfo((SearchableInfo) ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(android.content.Context.class, activity), ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(int.class, 0)));
        // The view has to be expanded for a typed query to fetch suggestions.
        searchView.setIconified(false);
        searchView.setQuery("guitar c", false);
        waitFor(() -> suggestions(searchView).size() > 0);
        assertEquals(Arrays.asList("guitar chords for beginners"), suggestions(searchView));

        AutoCompleteTextView text = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Calls the list's click listener for position 0 directly, as a tap on the first
        // suggestion would.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("guitar chords for beginners", search.getStringExtra(SearchManager.QUERY));
        // Robolectric only records a started activity, so the intent is handed to the activity to
        // run the search.
        controller.newIntent(search);
        expect("Videos (1)");
        // The suggestion was in lower case, while the found title is capitalised.
        assertEquals(Arrays.asList("Guitar chords for beginners"), rows());

        searchView.setIconified(false);
        searchView.setQuery("guitar", false);
        waitFor(() -> suggestions(searchView).contains("guitar scales in one hour"));
        searchView.setQuery("", false);
        // Checked without waiting, because clearing the query empties the suggestions at once.
        assertTrue(suggestions(searchView).isEmpty());
    }
}
