/*
 * Robolectric tests of DetailActivity against DirectoryServer. Each test builds the activity with
 * the two extras, lets AppHost finish the detail task, then reads the views. A known entry checks
 * the filled fields and the default location, and an unknown id checks the no-result state.
 */
package com.torritra.connectionyellowpages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Made anew for every test by startHost, so each test gets its own paused executor.
     */
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    private DetailActivity details(String id, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("id", id).putExtra("name", name);
        // setup runs create, start and resume, so init has already queued MyDetailTask when
        // finishTasks runs it.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        host.finishTasks();
        return activity;
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEntry() {
        DetailActivity activity = details("101", "Hotel Yak Yeti");
        assertEquals("Hotel Yak Yeti", activity.getSupportActionBar().getTitle());
        assertEquals("Hotel Yak Yeti", text(activity, R.id.textview_name_detail));
        assertEquals("01-4248999", text(activity, R.id.textview_phone_detail));
        // trim because the text comes through Html.fromHtml, whose result can end with line
        // breaks.
        assertEquals("Rooms and a garden in the city centre.", text(activity, R.id.textview_description_detail).trim());
        // The code only ever sets this view VISIBLE, so GONE shows it kept its starting state.
        assertEquals(View.GONE, activity.findViewById(R.id.textview_no_result_detail).getVisibility());
        // Entry 104 is expected to show the default place, the branch for an empty or "null"
        // location.
        assertEquals("Kathmandu,Nepal", text(details("104", "City Hospital"), R.id.textview_location_detail));
    }

    @Test
    public void anUnknownIdShowsNoResult() {
        // Id 999 is expected to get an error status, so doInBackground returns null.
        DetailActivity activity = details("999", "Gone");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_result_detail).getVisibility());
        // INVISIBLE, not GONE, is what onPostExecute sets on every outcome.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar_detail).getVisibility());
    }
}
