/*
 * Robolectric tests for MainActivity's home columns, navigation drawer, search button and contact
 * menu item. start() sets up a fresh MainActivity and runs host.finishTasks() so the data-driven
 * views are filled before helpers read them. The helpers read the two ListBuddiesLayout columns,
 * the fragment held in framelayout_container and the AnimatedExpandableListView drawer. Several
 * tests call start again after AppHost.networkDown() and expect the same screens as online.
 */
package com.torritra.connectionyellowpages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;
import com.torritra.connectionyellowpages.Fragments.FragmentContact;
import com.torritra.connectionyellowpages.Fragments.FragmentHome;
import com.torritra.connectionyellowpages.Fragments.FragmentSubcategories;
import com.torritra.connectionyellowpages.Widgets.AnimatedExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt before every test by startHost; activities are started separately, and possibly more
     * than once, through start.
     */
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        host.finishTasks();
        return activity;
    }

    /**
     * Returns the fragment currently attached to framelayout_container, or null when none is.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_container);
    }

    /**
     * The column is the layout's child at index buddy: 0 for the left list, 1 for the right.
     */
    private static ListView column(MainActivity activity, int buddy) {
        return (ListView) ((ListBuddiesLayout) activity.findViewById(R.id.listbuddies)).getChildAt(buddy);
    }

    /**
     * Reads only rows that are laid out; getChildAt returns null past the visible rows, so a count
     * larger than what is on screen ends in a NullPointerException.
     */
    private static List<String> texts(ListView list, int count, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    private static void assertHomeColumns(MainActivity activity) {
        assertTrue(shown(activity) instanceof FragmentHome);
        // Five home items: indices 0..2 go left, the rest right.
        assertEquals(Arrays.asList("Hotels & Restaurants", "Health", "Education"),
                texts(column(activity, 0), 3, R.id.textview_description_list_autoscroll));
        assertEquals(Arrays.asList("Hotels", "Hospitals"), texts(column(activity, 1), 2, R.id.textview_description_list_autoscroll));
    }

    @Test
    public void homeShowsTwoColumnsOnlineAndFromTheStoreOffline() {
        assertHomeColumns(start());
        // Offline the columns can only come from what the online start stored.
        AppHost.networkDown();
        assertHomeColumns(start());
    }

    @Test
    public void tappingAHomeItemOpensItsCategoryAndOfflineToasts() {
        MainActivity activity = start();
        ListView left = column(activity, 0);
        // Position 1 of the left column is its second item, which must open FragmentSubcategories
        // with subId "2" and that item's name.
        left.performItemClick(left.getChildAt(1), 1, 1);
        // Runs pending main-looper work so any transaction the click queued is done before shown
        // reads the container.
        shadowOf(getMainLooper()).idle();
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof FragmentSubcategories);
        assertEquals("2", fragment.getArguments().getString("subId"));
        assertEquals("Health", fragment.getArguments().getString("subName"));

        // Back is expected to bring FragmentHome back into the container.
        activity.onBackPressed();
        host.finishTasks();
        assertTrue(shown(activity) instanceof FragmentHome);

        AppHost.networkDown();
        left = column(activity, 0);
        // Offline, tapping the first left item shows the toast and leaves FragmentHome in place.
        left.performItemClick(left.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof FragmentHome);
    }

    private static AnimatedExpandableListView drawer(MainActivity activity) {
        return (AnimatedExpandableListView) activity.findViewById(R.id.explistview_categories);
    }

    /**
     * The flat position counts group rows and visible child rows together. Idling 400 ms of looper
     * time lets work delayed by up to that long run before the caller checks.
     */
    private static void tap(AnimatedExpandableListView drawer, int flatPosition) {
        drawer.performItemClick(drawer.getChildAt(flatPosition), flatPosition, flatPosition);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Expects four groups, with two children under group 1 and the title Health on that group's
     * row; used both online and offline.
     */
    private static void assertGroups(MainActivity activity) {
        ExpandableListAdapter adapter = drawer(activity).getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("Health", ((TextView) drawer(activity).getChildAt(1).findViewById(R.id.textview_explist_group_title)).getText());
    }

    @Test
    public void drawerListsCategoriesOpensAChildAndWorksOffline() {
        MainActivity activity = start();
        assertGroups(activity);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened with animate false, so the drawer is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        AnimatedExpandableListView drawer = drawer(activity);
        // While every group is collapsed, flat position 1 is the group 1 row.
        tap(drawer, 1);
        assertTrue(drawer.isGroupExpanded(1));
        // Looked up again after expanding. With group 1 open, flat positions 2 and 3 are its two
        // children, so position 3 is the second child.
        drawer = drawer(activity);
        assertEquals("Pharmacies", ((TextView) drawer.getChildAt(3).findViewById(R.id.textview_name_explist_child)).getText());
        // Flat position 2 is the first child of group 1 and must open subId "21" under its own
        // name.
        tap(drawer, 2);
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof FragmentSubcategories);
        assertEquals("21", fragment.getArguments().getString("subId"));
        assertEquals("Hospitals", fragment.getArguments().getString("subName"));
        // One second of looper time plus computeScroll, which drives the drawer's settling, lets
        // the drawer finish closing before isDrawerOpen is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // Tapping the expanded group row again collapses it.
        tap(drawer, 1);
        assertFalse(drawer.isGroupExpanded(1));

        AppHost.networkDown();
        assertGroups(start());
    }

    @Test
    public void searchButtonAndContactItemOpenTheirScreens() {
        // The query keeps its space, and the search screen must receive it unchanged as the
        // "query" extra.
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.edittext_search)).setText("car wash");
        activity.findViewById(R.id.button_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("car wash", intent.getStringExtra("query"));

        // Dispatches the contact item as if it had been chosen from the options menu.
        shadowOf(activity).clickMenuItem(R.id.action_contact);
        host.finishTasks();
        Fragment contact = shown(activity);
        assertTrue(contact instanceof FragmentContact);
        assertEquals("Contact us", ((TextView) contact.getView().findViewById(R.id.textview_name_contact)).getText().toString());
        assertEquals("Write to directory@directory.example or call 01-4000000.",
                ((TextView) contact.getView().findViewById(R.id.textview_description_contact)).getText().toString().trim());
    }
}
