/*
 * Loads one directory entry over HTTP and fills the detail screen with it. onCreate reads the "id"
 * and "name" extras, and init binds the views, puts the name in the toolbar title and starts
 * MyDetailTask with the id. The task shows the progress bar, reads the JSON body on a background
 * thread, then on the main thread hides the bar. It then either shows the no-result text or copies
 * the parsed fields into the views and has Picasso load the image. Back and Up both finish the
 * activity with the same slide to the right.
 */
package com.torritra.connectionyellowpages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Objects.ProductDetail;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one entry's details. The list adapters start it with the extras "id" and "name".
 */
public class DetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Tag for the network and stream errors that MyDetailTask logs.
     */
    private final String LOG_TAG = DetailActivity.class.getSimpleName();
    private Bundle bundle;
    private String id, name;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textViewName, textViewLocation, textViewPhone, textViewEmail, textViewWebsite,
            textViewFacebook, textViewDescription, textViewCoordinates, textViewNoResult;
    /**
     * Written by doInBackground on the background thread and returned as its result; it holds the
     * body of the last read that filled the buffer.
     */
    private String jsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // An intent started with no extras gives a null bundle here, so this screen depends on its
        // callers putting "id" and "name"; a missing key gives a null id or name.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        name = bundle.getString("name");
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here looks in activity_detail. It
     * starts the download last, so all views are bound before onPostExecute can touch them.
     */
    public void init() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar_detail);
        imageView = (ImageView) findViewById(R.id.imageview_detail);
        textViewName = (TextView) findViewById(R.id.textview_name_detail);
        textViewLocation = (TextView) findViewById(R.id.textview_location_detail);
        textViewPhone = (TextView) findViewById(R.id.textview_phone_detail);
        textViewEmail = (TextView) findViewById(R.id.textview_email_detail);
        textViewWebsite = (TextView) findViewById(R.id.textview_website_detail);
        textViewFacebook = (TextView) findViewById(R.id.textview_facebook_detail);
        textViewDescription = (TextView) findViewById(R.id.textview_description_detail);
        textViewCoordinates = (TextView) findViewById(R.id.textview_coordinates_detail);
        textViewNoResult = (TextView) findViewById(R.id.textview_no_result_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set on the line above, so it is not null here; the up
        // arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);

        // The id becomes params[0] in doInBackground; a null id turns into the text "null" at the
        // end of the URL through string concatenation.
        new MyDetailTask().execute(id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this exit animation replaces the default one for the finishing
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, with the same slide-out transition.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so it can reach the activity's views and its jsonResponse field.
     */
    public class MyDetailTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground starts, so the bar is
            // visible for the whole request.
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returns null when the request fails (an unknown id answers 404) or the body is empty.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The id is the last path segment, e.g. id 101 requests .../productDetail/101.
                URL url = new URL("http://directory.example/mobileapp/productDetail/" + params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // getInputStream throws an IOException for an error status such as 404; that lands
                // in the catch below and returns null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }

                // Without a charset argument the reader decodes with the platform's default
                // charset.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a newline, so the body ends with one even if the response
                    // did not; the JSON parser accepts the trailing whitespace.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                jsonResponse = buffer.toString();
                Log.d("jsonResponse=", jsonResponse);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error ", e);
                return null;
            } finally {
                // finally runs on every return above, the early nulls included, so the connection
                // is always disconnected and the reader closed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Error closing stream", e);
                    }
                }
            }
            // Reached only after a read that filled the buffer, so this is that body.
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the main thread, where views may be changed; the bar hides
            // whatever the outcome.
            progressBar.setVisibility(View.INVISIBLE);
            // Stays null unless the body parses as a JSON object, which is what the check below
            // tests.
            ProductDetail detail = null;
            if (s != null) {
                try {
                    // A body that is not a JSON object throws here, before detail is assigned, so
                    // detail stays null and the no-result text shows.
                    JSONObject jsonObject = new JSONObject(s);
                    detail = new ProductDetail();
                    // optString never throws and never returns null: a missing key gives "" and a
                    // JSON null gives "null", so the equals calls below always have a string.
                    detail.id = jsonObject.optString("id");
                    detail.name = jsonObject.optString("name");
                    detail.location = jsonObject.optString("location");
                    detail.phone = jsonObject.optString("phone");
                    detail.email = jsonObject.optString("email");
                    detail.website = jsonObject.optString("website");
                    detail.facebook = jsonObject.optString("facebook");
                    detail.description = jsonObject.optString("description");
                    detail.image = jsonObject.optString("image");
                    detail.latitude = jsonObject.optString("latitude");
                    detail.longitude = jsonObject.optString("longitude");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Nothing loaded: a failed request or a body that does not parse
            if (detail == null) {
                textViewNoResult.setVisibility(View.VISIBLE);
                return;
            }

            // Picasso loads off the main thread and shows the loading drawable until the picture
            // arrives, or no_image_available if the load fails.
            Picasso.with(DetailActivity.this)
                    .load("http://directory.example/uploads/product_images/original/" + detail.image)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_image_available)
                    .into(imageView);

            textViewName.setText(detail.name);
            // An empty location or the text "null" shows the fixed default place, as in the lists.
            if (detail.location.equals("") || detail.location.equals("null")) {
                textViewLocation.setText("Kathmandu,Nepal");
            } else {
                // Html.fromHtml turns markup in the stored text, such as entities or line-break
                // tags, into displayed text.
                textViewLocation.setText(Html.fromHtml(detail.location));
            }
            textViewPhone.setText(detail.phone);
            textViewEmail.setText(detail.email);
            textViewWebsite.setText(detail.website);
            textViewFacebook.setText(detail.facebook);
            textViewDescription.setText(Html.fromHtml(detail.description));
            // Both parts are strings, so a missing one still prints its side, e.g. latitude "27.7"
            // and longitude "" give "27.7, ".
            textViewCoordinates.setText(detail.latitude + ", " + detail.longitude);
        }
    }
}
