/*
 * Builds a home screen with two side-by-side columns of category images. They are filled from a
 * web endpoint when the device is online and from a local database table when it is not. onCreate
 * opens the database helper and creates the home-scroll table before onCreateView calls init,
 * which uses it. When online, init clears the cached rows and starts
 * MyAsyncTaskHomeScrollFragment, which downloads a JSON array and splits it into the left list
 * listsHead and the right list listsTail. The task stores both lists for offline use and hands
 * them to the layout in onPostExecute. Tapping an item reads the id and name shown in its row and
 * replaces this fragment with FragmentSubcategories for that category.
 */
package com.torritra.connectionyellowpages.Fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Adapters.CircularAdapter;
import com.torritra.connectionyellowpages.Objects.HomeScrollIImage;
import com.torritra.connectionyellowpages.R;
import com.torritra.connectionyellowpages.Utils.Contracts;
import com.torritra.connectionyellowpages.Utils.Utilites;
import com.torritra.connectionyellowpages.Webservices.MyDatabaseHelper;
import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;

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

public class FragmentHome extends Fragment implements ListBuddiesLayout.OnBuddyItemClickListener{

    private final String LOG_TAG = FragmentHome.class.getSimpleName();
    /**
     * These are filled on the background thread and then read on the main thread in onPostExecute.
     */
    private ArrayList<HomeScrollIImage> listsHead, listsTail;
    private String jsonResponse;
    private MyDatabaseHelper helper;
    ProgressBar progressBar;
    /**
     * The id and name of the last tapped item, read from that row's text views.
     */
    private String subid, subName;
    ListBuddiesLayout listBuddies;
    CircularAdapter adapterLeft;
    CircularAdapter adapterRight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //instaintiating database here
        helper = new MyDatabaseHelper(getContext());
        // The table must exist before init runs, since init either clears it or reads from it.
        helper.createTableHomeScroll();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        init(view);
        return view;
    }

    public void init(View v){
        // Fresh lists are made each time the view is rebuilt, so items from an earlier download
        // are not shown twice.
        listsHead = new ArrayList<>();
        listsTail = new ArrayList<>();

        progressBar = (ProgressBar) v.findViewById(R.id.progressbar_fragment_home);
        listBuddies = (ListBuddiesLayout) v.findViewById(R.id.listbuddies);
        listBuddies.setOnItemClickListener(this);


        // When online, cached rows are cleared before the download so the inserts after it do not
        // pile onto older copies. When offline, the cached rows are shown at once and the progress
        // bar is hidden.
        if(Utilites.networkStatusCheck(getContext())){
            //delete all table values here
            helper.deleteAllRows(Contracts.HomeScroll.TABLE_NAME);

            new MyAsyncTaskHomeScrollFragment().execute();
        }else{
            progressBar.setVisibility(View.INVISIBLE);
            listBuddies.setVisibility(View.VISIBLE);

            // Cached rows are split back into the two columns by the side label saved with each
            // row, "left" or "right".
            ArrayList<HomeScrollIImage> listLeft = helper.getDataFromHomeScroll("left");
            ArrayList<HomeScrollIImage> listRight = helper.getDataFromHomeScroll("right");

            // The two adapters get different item heights, so the columns scroll with rows of
            // different sizes.
            adapterLeft = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_small), listLeft);
            adapterRight = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_tall), listRight);
            listBuddies.setAdapters(adapterLeft, adapterRight);
        }
    }

    @Override
    public void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id) {

        // The id and name come from text views inside the tapped row, so the row layout must hold
        // both views.
        TextView textViewId = (TextView) view.findViewById(R.id.textview_id_list_autoscroll);
        TextView textViewName = (TextView) view.findViewById(R.id.textview_description_list_autoscroll);
        subid = textViewId.getText().toString();
        subName = textViewName.getText().toString();
        if(Utilites.networkStatusCheck(getContext())){
            loadFragmentSubcategories(subid, subName);
        }else{
            // Without a connection the subcategory screen is not opened.
            Utilites.toastMessage(getContext(),"Network not available");
        }
    }

    public void loadFragmentSubcategories(String id, String name){
        FragmentSubcategories subcategories;
        subcategories = new FragmentSubcategories();
        Bundle b = new Bundle();
        b.putString("subId",id);
        b.putString("subName",name);
        subcategories.setArguments(b);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This replaces whatever fragment is in the container, and adding it to the back stack
        // lets the back button return to this home screen.
        transaction.replace(R.id.framelayout_container, subcategories);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public class MyAsyncTaskHomeScrollFragment extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL("http://directory.example/mobileapp/hompagescrollimage");

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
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

                if (buffer.length() == 0) {
                    // Stream was empty. No point in parsing.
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

                if(jsonResponse!=null) {
                    JSONArray jsonArray = new JSONArray(jsonResponse);
                    Log.d("jsonArray.size= ", jsonArray.length() + "");
                    HomeScrollIImage temp;
                    int sizeOfList = jsonArray.length();
                    // Items up to and including index size/2 go left and the rest go right. For
                    // example, 5 items give halfValue 2, so indices 0 to 2 go left and 3 to 4 go
                    // right. With 4 items, halfValue is also 2, so indices 0 to 2 go left and only
                    // index 3 goes right. An odd count gives the left column one extra item, an
                    // even count gives it two, and an empty array leaves both lists empty.
                    int halfValue = sizeOfList/2;
                    for (int i = 0; i < sizeOfList; i++) {
                        if(i<=halfValue){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            temp = new HomeScrollIImage();
                            // optInt gives 0 for a missing or non-numeric id, and optString gives
                            // an empty string for a missing text field.
                            temp.id = jsonObject.optInt("id");
                            temp.parentId = jsonObject.optString("parent_id");
                            temp.nameCategory = jsonObject.optString("cat_name");
                            temp.imageUrl = jsonObject.optString("image");
                            // The side label is saved with each row so the offline branch of init
                            // can split the cached rows again.
                            temp.leftOrRight = "left";
                            listsHead.add(temp);
                        }else{
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            temp = new HomeScrollIImage();
                            temp.id = jsonObject.optInt("id");
                            temp.parentId = jsonObject.optString("parent_id");
                            temp.nameCategory = jsonObject.optString("cat_name");
                            temp.imageUrl = jsonObject.optString("image");
                            temp.leftOrRight = "right";
                            listsTail.add(temp);
                        }
                    }

                    //insert data in database here for offline support
                    helper.insertDataToHomeScroll(listsHead);
                    // Both lists are written on this background thread after the loop, and the
                    // offline branch of init reads these rows back on a later load without
                    // network.
                    helper.insertDataToHomeScroll(listsTail);

                }else{
                    //don't do anything
                }

            } catch (JSONException e) {
                // A malformed element stops the loop here. Items parsed before it stay in the
                // lists and are still shown, but they are not written to the database, because the
                // inserts come after the loop.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Activity activity = getActivity();
            // The task can finish after the fragment is detached, and touching resources or views
            // then would fail, so the update is skipped.
            if(activity!=null  && isAdded()){
                Log.d(LOG_TAG,"Inside not null");

                progressBar.setVisibility(View.INVISIBLE);
                listBuddies.setVisibility(View.VISIBLE);

                // Adapters are built from the lists even when the download failed, in which case
                // both columns are empty.
                adapterLeft = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_small), listsHead);
                adapterRight = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_tall), listsTail);

                listBuddies.setAdapters(adapterLeft, adapterRight);
            }



        }
    }
}
