/*
 * Shows the entries of one subcategory in a list. The id and heading name come from the fragment
 * arguments, and a background task fetches a JSON array over HTTP for that id. The parsed items
 * become Subcategory objects shown through an animated adapter. init must run after the layout is
 * inflated, since it looks up the views and then starts the task. When the response is missing, is
 * an empty array or yields no items, a no-result layout replaces the list.
 */
package com.torritra.connectionyellowpages.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Adapters.MyListviewAdapterSubcategories;
import com.torritra.connectionyellowpages.Objects.Subcategory;
import com.torritra.connectionyellowpages.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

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

public class FragmentSubcategories extends Fragment {
    private final String LOG_TAG = FragmentSubcategories.class.getSimpleName();
    private ProgressBar progressBar;
    /**
     * Written by the background fetch and parsed again in onPostExecute, so it carries the body
     * between the two threads.
     */
    private String jsonResponse;//live data
    private ArrayList<Subcategory> list;
    private String subId,subName;
    private MyListviewAdapterSubcategories adapterSubcategories;
    private ListView listView;
    private TextView textViewHeading;
    private LinearLayout linearLayout;//when no result to show

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment needs an arguments bundle holding
        // subId and subName before onCreate runs.
        subId=getArguments().getString("subId");
        subName=getArguments().getString("subName");
        Log.e(LOG_TAG,"subId is "+subId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_subcategories,container,false);
        init(view);
        return view;
    }

    public void init(View view){

        progressBar= (ProgressBar) view.findViewById(R.id.progressbar_fragment_subcategories);
        linearLayout= (LinearLayout) view.findViewById(R.id.linearlayout_no_result_frag_subcat);

        // A new empty list on each call, so recreating the view fetches and fills it again rather
        // than appending to old items.
        list=new ArrayList<>();

        LayoutInflater inflater= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The heading lives in a separate header layout, inflated without a parent and added to
        // the list as its first row.
        View v=inflater.inflate(R.layout.header_subcategories,null);
        textViewHeading= (TextView) v.findViewById(R.id.textview_heading_frag_subcat);
        textViewHeading.setText(subName);

        listView= (ListView) view.findViewById(R.id.listview_subcategories);
        // The header is added here, before onPostExecute sets the adapter.
        listView.addHeaderView(v);

        new MyAsyncTaskCategories().execute();
    }

    public class MyAsyncTaskCategories extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection=null;
            BufferedReader reader=null;

            // Any network failure, including an HTTP error status that makes getInputStream throw,
            // ends in the IOException catch and a null result.
            try{
                String BASE_URL="http://directory.example/mobileapp/categorieswiseProduct/"+subId;
                URL url=new URL(BASE_URL);
                urlConnection= (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream stream=urlConnection.getInputStream();
                StringBuffer buffer=new StringBuffer();
                if(stream==null){
                    return null;
                }
                reader=new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line=reader.readLine())!=null){
                    // Each line gets a trailing newline, so a body of [] on one line becomes three
                    // characters, which onPostExecute treats as empty.
                    buffer.append(line+"\n");
                }

                if(buffer.length()==0){
                    return null;
                }
                jsonResponse=buffer.toString();
                Log.d("jsonResponse=",jsonResponse);

            }catch (IOException e){
                Log.e(LOG_TAG,"Error ",e);
                return null;
            }finally {
                if(urlConnection!=null ){
                    urlConnection.disconnect();

                }
                if(reader!=null){
                    try{
                        reader.close();
                    }catch (IOException e){
                        Log.e(LOG_TAG,"Error closing stream",e);
                    }
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Activity activity=getActivity();
            // If the fragment was detached while the request ran, no views are touched.
            if(activity==null || !isAdded())
                return;
            if (s==null || s.length()==3){//[] empty string
                listView.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
            }else{
                try {
                    // Parses the field rather than s; both hold the same body whenever s is not
                    // null.
                    JSONArray jsonArray=new JSONArray(jsonResponse);
                    Log.d("jsonArray.size= ",jsonArray.length()+"");

                    for(int i=0;i<jsonArray.length();i++){
                        // getJSONObject throws if an element is not an object, and items parsed
                        // before that stay in the list.
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        Subcategory temp = new Subcategory();
                        // optString gives an empty string for a missing key, so absent fields do
                        // not throw.
                        temp.idSubcategory = jsonObject.optString("id");
                        temp.idCategory=jsonObject.optString("cat_id");
                        temp.nameSubcategory = jsonObject.optString("name");
                        temp.description=jsonObject.optString("description");
                        temp.location=jsonObject.optString("location");
                        temp.imageSubcategory=jsonObject.optString("image");
                        list.add(temp);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A body that gives no items, such as an error page, shows the no-result layout.
                    if(list.isEmpty()){
                        listView.setVisibility(View.INVISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            progressBar.setVisibility(View.INVISIBLE);
            // The adapter is built in both branches, with an empty list when there is no result.
            adapterSubcategories=new MyListviewAdapterSubcategories(getActivity(),list);
            SwingBottomInAnimationAdapter animationAdapter=new SwingBottomInAnimationAdapter(adapterSubcategories);
            // The wrapper is given the list view before it becomes the list's adapter.
            animationAdapter.setAbsListView(listView);
            listView.setAdapter(animationAdapter);//to set the animation
        }
    }
}
