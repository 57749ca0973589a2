/*
 * Robolectric tests for SearchResultActivity, each started with a "query" extra and followed by
 * host.finishTasks() before anything is read. They check the action-bar title and the number of
 * results. They also check that a row opens DetailActivity, that a recreated activity searches
 * again, and that the no-result layout shows.
 */
package com.torritra.connectionyellowpages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    /**
     * The query rides on the intent so the activity finds it in getIntent(); setup() takes it from
     * create through resume.
     */
    private SearchResultActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("query", query);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        host.finishTasks();
        return activity;
    }

    private static ListView results(SearchResultActivity activity) {
        return (ListView) activity.findViewById(R.id.listview_search_result);
    }

    @Test
    public void aTwoWordQueryIsTheTitleAndItsResultsOpenDetails() {
        SearchResultActivity activity = search("Guest House");
        assertEquals("Guest House", activity.getSupportActionBar().getTitle());
        // Exactly one entry matches this two-word query, so row 0 is that entry.
        assertEquals(1, results(activity).getAdapter().getCount());
        View row = results(activity).getChildAt(0);
        assertEquals("Everest Guest House", ((TextView) row.findViewById(R.id.textview__name_listitem_search)).getText().toString());

        // Tapping the row must start DetailActivity carrying the entry id "102".
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("id"));
    }

    @Test
    public void aRecreatedScreenSearchesAgain() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("query", "Guest House");
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        host.finishTasks();
        // recreate() destroys the activity and builds a new one with the same intent, so
        // finishTasks runs again for the new instance's search.
        controller.recreate();
        host.finishTasks();
        assertEquals("Guest House", controller.get().getSupportActionBar().getTitle());
        assertEquals(1, results(controller.get()).getAdapter().getCount());
    }

    @Test
    public void anEmptyQueryShowsAllAndSearchesS() {
        // An empty query is titled All and is expected to return all five entries.
        SearchResultActivity activity = search("");
        assertEquals("All", activity.getSupportActionBar().getTitle());
        assertEquals(5, results(activity).getAdapter().getCount());
    }

    @Test
    public void noResultsShowTheNoResultLayout() {
        // A query that matches nothing shows linearlayout_search_result and leaves the list
        // INVISIBLE rather than GONE.
        SearchResultActivity activity = search("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout_search_result).getVisibility());
        assertEquals(View.INVISIBLE, results(activity).getVisibility());
    }
}
