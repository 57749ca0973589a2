/*
 * Runs the main screen: a toolbar with a drawer toggle, a search field that opens
 * SearchResultActivity, and a drawer whose expandable list holds the categories. It also has a
 * container whose screen loadFragment swaps. onCreate wires toolbar, search and drawer in that
 * order; drawerLayout, found in setupToolbar, is later used by the drawer's child clicks and by
 * onBackPressed. setupDrawer either starts MyAsyncTaskCategories, which downloads and stores the
 * categories and then calls showCategories, or offline reads the stored ones and calls
 * showCategories at once. showCategories turns listCategories into listGroups, which the
 * child-click handler indexes with the adapter's positions.
 */
package com.torritra.connectionyellowpages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.torritra.connectionyellowpages.Adapters.MyAnimatedExpListview;
import com.torritra.connectionyellowpages.Fragments.FragmentContact;
import com.torritra.connectionyellowpages.Fragments.FragmentHome;
import com.torritra.connectionyellowpages.Fragments.FragmentSubcategories;
import com.torritra.connectionyellowpages.Objects.Categories;
import com.torritra.connectionyellowpages.Objects.CategoryAndSubcategory;
import com.torritra.connectionyellowpages.Utils.Contracts;
import com.torritra.connectionyellowpages.Utils.Utilites;
import com.torritra.connectionyellowpages.Webservices.MyDatabaseHelper;
import com.torritra.connectionyellowpages.Widgets.AnimatedExpandableListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the screens in framelayout_container, the search field and the drawer of categories.
 */
public class MainActivity extends AppCompatActivity {
    private final String LOG_TAG = MainActivity.class.getSimpleName();
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private AnimatedExpandableListView expandableListView;
    private EditText editTextSearch;
    /**
     * Opened in onCreate before setupDrawer runs, which needs it both for the offline read and
     * inside the download task.
     */
    private MyDatabaseHelper helper;
    /**
     * The flat category list, filled by the download task or read from the database, then grouped
     * by showCategories.
     */
    private ArrayList<Categories> listCategories;
    /**
     * The groups last given to the adapter; child clicks index into it with the list's group and
     * child positions, so it must match what the list shows.
     */
    private ArrayList<CategoryAndSubcategory> listGroups;
    /**
     * Body of the last category download, parsed within the same doInBackground call.
     */
    private String jsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application context keeps the helper from holding on to this activity.
        helper = new MyDatabaseHelper(getApplicationContext());
        // Starts empty so the download task has a list to add to.
        listCategories = new ArrayList<>();

        setupToolbar();
        setupSearch();
        setupDrawer();

        // Only a fresh creation adds the home screen; a restored activity keeps its fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout_container, new FragmentHome())
                    .commit();
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer button on the toolbar and opens the drawer from it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar button match whether the drawer is open or closed right now.
        toggle.syncState();
    }

    public void setupSearch() {
        editTextSearch = (EditText) findViewById(R.id.edittext_search);
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query goes as typed; SearchResultActivity shows "All" for an empty one.
                Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
                intent.putExtra("query", editTextSearch.getText().toString());
                startActivity(intent);
                // Entering slides in from the right, the mirror of the slide DetailActivity uses
                // when it goes back.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    public void setupDrawer() {
        expandableListView = (AnimatedExpandableListView) findViewById(R.id.explistview_categories);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true below means the list does not toggle the group itself, so only
                // these animated calls change its state.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions map straight into listGroups and each group's listSubcategory,
                // because the adapter is built from these same lists in showCategories.
                Categories child = listGroups.get(groupPosition).listSubcategory.get(childPosition);
                // Network is checked at tap time because the subcategory screen loads online.
                if (Utilites.networkStatusCheck(MainActivity.this)) {
                    FragmentSubcategories subcategories = new FragmentSubcategories();
                    Bundle b = new Bundle();
                    // The arguments are set before the fragment is added, under the keys "subId"
                    // and "subName".
                    b.putString("subId", child.category_id);
                    b.putString("subName", child.category_name);
                    subcategories.setArguments(b);
                    loadFragment(subcategories);
                    // The drawer closes only after a screen was loaded; offline it stays open
                    // behind the toast.
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Utilites.toastMessage(MainActivity.this, "Network not available");
                }
                // True marks the click as handled in both branches.
                return true;
            }
        });

        // Online, the drawer has no adapter and stays empty until the download task finishes and
        // calls showCategories.
        if (Utilites.networkStatusCheck(this)) {
            new MyAsyncTaskCategories().execute();
        } else {
            // Offline the drawer shows the categories stored by the last download.
            listCategories = helper.getDataFromCategories();
            showCategories();
        }
    }

    /**
     * Categories whose parent_id is "0" are groups; every other one goes under the group whose id
     * is its parent_id.
     */
    public void showCategories() {
        // A new list on each call, so groups from an earlier call are never carried over.
        listGroups = new ArrayList<>();
        // First pass makes a group of every top-level category, so in the second pass a
        // subcategory listed before its parent still finds it.
        for (Categories category : listCategories) {
            if (category.parent_id.equals("0")) {
                CategoryAndSubcategory group = new CategoryAndSubcategory();
                group.idCategory = category.category_id;
                group.nameCategory = category.category_name;
                group.icon = category.icon;
                listGroups.add(group);
            }
        }
        // Second pass: each category goes under every group whose id equals its parent_id, e.g.
        // parent_id "5" goes under group "5"; a category whose parent matches no group is left out
        // of the drawer.
        for (Categories category : listCategories) {
            for (CategoryAndSubcategory group : listGroups) {
                if (category.parent_id.equals(group.idCategory)) {
                    group.listSubcategory.add(category);
                }
            }
        }
        // The view casts whatever adapter it is given to AnimatedExpandableListAdapter in its
        // setAdapter.
        expandableListView.setAdapter(new MyAnimatedExpListview(this, listGroups));
    }

    /**
     * Replaces the screen in framelayout_container, on the back stack so Back returns to it.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever screen the container holds, including the home screen added in
        // onCreate.
        transaction.replace(R.id.framelayout_container, fragment);
        // With a null name the entry can only be popped in order, which Back does one step at a
        // time.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The contact screen goes through loadFragment too, so Back returns from it.
        if (item.getItemId() == R.id.action_contact) {
            loadFragment(new FragmentContact());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only then does Back leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Downloads the categories and stores them in exp_group for the offline drawer.
     */
    public class MyAsyncTaskCategories extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a background thread; it fills listCategories and writes the database, and the
         * main thread reads the list only in onPostExecute, after this returns.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL("http://directory.example/mobileapp/categories");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // An error status throws an IOException here, which returns before parsing and
                // leaves the stored categories as they were.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                // An empty body also returns before parsing, so the stored copy is kept.
                if (buffer.length() == 0) {
                    return null;
                }
                jsonResponse = buffer.toString();

            } catch (IOException e) {
                Log.e(LOG_TAG, "Error ", e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(LOG_TAG, "Error closing stream", e);
                    }
                }
            }

            try {
                // Reached only after a body was read, since every failure above returns; a body
                // that is not a JSON array throws and skips the database update.
                JSONArray jsonArray = new JSONArray(jsonResponse);
                Log.d("jsonArray.size= ", jsonArray.length() + "");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString gives "" for a missing key, so every field is a non-null string
                    // for the equals calls in showCategories.
                    Categories temp = new Categories(jsonObject.optString("id"), jsonObject.optString("cat_name"));
                    temp.parent_id = jsonObject.optString("parent_id");
                    // optString gives the text "null" for a JSON null, the mark of a missing icon.
                    temp.icon = jsonObject.optString("icon");
                    // Added to the list created in onCreate, so one download fills it once.
                    listCategories.add(temp);
                }

                // The stored copy is replaced only after a download that parses.
                helper.deleteAllRows(Contracts.Categories.TABLE_NAME);
                helper.insertDataToCategories(listCategories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parsed data reaches the main thread through listCategories, not through this
            // Void result.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips the drawer update when the activity is already finishing and its views are on
            // their way out.
            if (!isFinishing()) {
                // Runs even when the download failed; the list then holds whatever was added
                // before the failure, possibly nothing, and the drawer shows only those groups.
                showCategories();
            }
        }
    }
}
