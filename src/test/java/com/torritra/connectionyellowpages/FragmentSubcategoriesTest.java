/*
 * Robolectric tests for FragmentSubcategories. Each test starts MainActivity and loads the
 * fragment through open with a category id and name. They then check the listed rows, the
 * no-result layout, and what a row tap does both online and after AppHost.networkDown(). Every
 * activity setup and fragment load is followed by host.finishTasks() before any view is read.
 */
package com.torritra.connectionyellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Fragments.FragmentSubcategories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentSubcategoriesTest {

    /**
     * Both are rebuilt by startApp before every test, so no test reuses another's host or
     * activity.
     */
    private AppHost host;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        host = new AppHost();
        activity = Robolectric.setupActivity(MainActivity.class);
        host.finishTasks();
    }

    /**
     * Opens the listings as the home screen and the drawer do, under the same argument names.
     */
    private View open(String subId, String subName) {
        // Arguments go in before loadFragment, so the fragment already has subId and subName when
        // it builds its view.
        FragmentSubcategories subcategories = new FragmentSubcategories();
        Bundle b = new Bundle();
        b.putString("subId", subId);
        b.putString("subName", subName);
        subcategories.setArguments(b);
        activity.loadFragment(subcategories);
        host.finishTasks();
        // Read only after finishTasks; callers look up the list and the no-result layout in this
        // root view.
        return subcategories.getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCategoryEntriesUnderItsName() {
        ListView list = (ListView) open("11", "Hotels").findViewById(R.id.listview_subcategories);
        // Child 0 is a heading row carrying subName, so entries begin at child 1; id "11" gives
        // the heading plus two entry rows.
        assertEquals("Hotels", text(list.getChildAt(0), R.id.textview_heading_frag_subcat));
        assertEquals("Hotel Yak Yeti", text(list.getChildAt(1), R.id.textview__name_listitem_frag_subcat));
        assertEquals("Durbar Marg, Kathmandu", text(list.getChildAt(1), R.id.textview_location_listitem_frag_subcat));
        assertEquals("Everest Guest House", text(list.getChildAt(2), R.id.textview__name_listitem_frag_subcat));
        assertEquals("Kathmandu,Nepal", text(list.getChildAt(2), R.id.textview_location_listitem_frag_subcat));
    }

    @Test
    public void aCategoryWithoutEntriesShowsNoResult() {
        // Category "22" is expected to have no entries: the no-result layout shows, and the list
        // is INVISIBLE rather than GONE.
        View view = open("22", "Pharmacies");
        assertEquals(View.VISIBLE, view.findViewById(R.id.linearlayout_no_result_frag_subcat).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.listview_subcategories).getVisibility());
    }

    @Test
    public void tappingAnEntryOpensItsDetailsAndOfflineToasts() {
        // Child 1 is the first entry, because child 0 is the heading.
        View row = ((ListView) open("11", "Hotels").findViewById(R.id.listview_subcategories)).getChildAt(1);
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // starts made after networkDown.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("id"));
        assertEquals("Hotel Yak Yeti", intent.getStringExtra("name"));

        // From here the same row tap must start nothing and only show the toast.
        AppHost.networkDown();
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
    }
}
