/*
 * Shows search results for the term passed in the starting intent's "query" extra. onCreate reads
 * the term and calls init, and init's setupToolbar both sets the title and starts the MyLikeSearch
 * background task. The task fetches a JSON array over HTTP GET, then parses it on the main thread
 * into listLikeSearchResults. It shows those results through MyListviewAdapterSearch wrapped in an
 * animating adapter, or shows a "no results" layout. The task and the activity share the progress
 * bar, the list view, the result list and the jsonResponse field.
 */
package com.torritra.connectionyellowpages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torritra.connectionyellowpages.Adapters.MyListviewAdapterSearch;
import com.torritra.connectionyellowpages.Objects.LikeSearchResponse;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private final String LOG_TAG = SearchResultActivity.class.getSimpleName();
    private Bundle bundle;
    private String query;
    private ProgressBar progressBar;
    private ListView listView;
    private MyListviewAdapterSearch adapter;
    private ArrayList<LikeSearchResponse> listLikeSearchResults;
    private String jsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // The starting intent must carry extras with a "query" string, because both calls are made
        // without a check.
        bundle = getIntent().getExtras();
        query = bundle.getString("query");
        listLikeSearchResults = new ArrayList<>();
        // Views are looked up and the search is started on every creation, a restored one too,
        // since the results are not kept across it.
        init();
    }

    public void init() {
        // The progress bar must be found before setupToolbar runs, because execute calls
        // onPreExecute at once on this thread and that shows the bar. The list view is only
        // touched in onPostExecute, which runs after onCreate returns.
        progressBar = (ProgressBar)findViewById(R.id.progressbar_search_result);
        setupToolbar();

        listView = (ListView)findViewById(R.id.listview_search_result);
    }

    public void setupToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar_search_result);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title="All";

        // An empty term shows the title "All" and sends the fixed term "s". Any other term is
        // shown as typed and sent with its spaces removed.
        if(query.length() == 0){
            getSupportActionBar().setTitle(title);
            new MyLikeSearch().execute("s");
        }
        else {
            getSupportActionBar().setTitle(query);
            new MyLikeSearch().execute(getFilteredQuery(query));
        }
    }


    /**
     * Splitting on single spaces and joining the pieces drops every space character. For example "
     * car  repair " splits to "", "car", "", "repair", which join to "carrepair". Tabs and other
     * whitespace are kept.
     */
    public String getFilteredQuery(String query) {
        String[] temp= query.split(" ");
        String filteredQuery="";
        for (int i = 0; i < temp.length; i++) {
            filteredQuery+=temp[i];

        }
        Log.e("filteredQuery= ",filteredQuery);
        return filteredQuery;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_result, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        // The Up button behaves like back, with the same reverse slide animation, and then still
        // passes the item to the superclass.
        if(id == android.R.id.home){

            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * An inner class, so it can read and write the activity's fields and views directly.
     */
    public class MyLikeSearch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. It returns the whole response body, or null when there is
            // no stream, the body is empty or an IOException occurs.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The term is encoded, so characters such as / ? # stay part of it.
                String BASE_URL = "http://directory.example/mobileapp/mobileSearch/"+URLEncoder.encode(params[0], "UTF-8");
                URL url = new URL(BASE_URL);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if(inputStream == null){
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while((line = reader.readLine()) != null){
                    // Each line gets a trailing newline, so a body of [] is stored as "[]\n" with
                    // length 3, which is the length onPostExecute tests for.
                    buffer.append(line+"\n");
                }

                if(buffer.length() == 0){
                    return null;
                }

                // The body is also kept in the jsonResponse field. On the null returns above, this
                // method returns null, whatever the field held before.
                jsonResponse = buffer.toString();
                Log.d("jsonResponse=", jsonResponse);
            } catch (IOException e) {
                Log.e(LOG_TAG,"Error ",e);
                return null;
            }finally {
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
                if(reader != null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG,"Error closing stream",e);
                    }
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("response.length=","length="+(s == null ? 0 : s.length()));
            // Runs on the main thread, so views can be changed here.
            if(getApplicationContext() != null){
                // A missing response or an empty JSON array shows the "no results" layout
                if(s == null || s.length() == 3) {
                    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearlayout_search_result);
                    linearLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);

                }else {
                    try {
                        // The body must be a top-level JSON array, or a JSONException is thrown.
                        JSONArray jsonArray = new JSONArray(s);
                        Log.d("jsonArray.size= ", "" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LikeSearchResponse response = new LikeSearchResponse();
                            // optString returns an empty string for a missing key instead of
                            // throwing, so a partial object still gives a result.
                            response.id = jsonObject.optString("id");
                            response.name = jsonObject.optString("name");
                            response.description = jsonObject.optString("description");
                            response.image = jsonObject.optString("image");
                            response.searchKeyword = jsonObject.optString("searchkeywords");
                            listLikeSearchResults.add(response);
                        }
                    } catch (JSONException e) {
                        // On a parse error, items parsed before the failure are kept and still
                        // shown; a body that gives none shows the "no results" layout.
                        e.printStackTrace();
                        if (listLikeSearchResults.isEmpty()) {
                            findViewById(R.id.linearlayout_search_result).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The progress bar is hidden on every branch, including no results and parse
                // errors.
                progressBar.setVisibility(View.INVISIBLE);

                // An adapter is set even when there are no results, backed by whatever the list
                // holds, possibly nothing.
                adapter = new MyListviewAdapterSearch(SearchResultActivity.this, listLikeSearchResults);
                SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                // The animating wrapper is given the list view it animates before it is set as
                // that list's adapter.
                animationAdapter.setAbsListView(listView);
                listView.setAdapter(animationAdapter);
            }
        }
    }
}
