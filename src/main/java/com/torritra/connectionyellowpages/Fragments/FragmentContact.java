/*
 * Loads a contact page from a fixed web endpoint and shows its image, name and HTML description.
 * onCreateView inflates the layout, and init looks up the three views and then starts
 * MyAsyncTaskContact at once. The task downloads the response as text on a background thread and
 * parses one JSON object into the temp Contact field. onPostExecute then fills the views on the
 * main thread. The fields jsonResponse, jsonObject and temp are shared between the two threads
 * through the task; on a first load temp stays null when the download or parsing fails, and that
 * tells onPostExecute to skip the update.
 */
package com.torritra.connectionyellowpages.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Objects.Contact;
import com.torritra.connectionyellowpages.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContact extends Fragment{

    private final String LOG_TAG = FragmentContact.class.getSimpleName();
    private JSONObject jsonObject;
    private Contact temp;
    private ImageView imageView;
    private TextView textViewName,textViewDescription;
    private String jsonResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        init(view);
        return view;
    }

    public void init(View v){

        imageView = (ImageView) v.findViewById(R.id.imageview_contact);
        textViewName = (TextView) v.findViewById(R.id.textview_name_contact);
        textViewDescription = (TextView) v.findViewById(R.id.textview_description_contact);

        // The views must be found before the task starts, because onPostExecute writes into them.
        new MyAsyncTaskContact().execute();

    }

    public class MyAsyncTaskContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL("http://directory.example/mobileapp/staticPages/contact");

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                // Each line is appended with a trailing newline because readLine strips it; JSON
                // parsing does not depend on those newlines.
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {

                    // An early return here or below skips parsing, so temp is not set and
                    // onPostExecute changes nothing.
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

                Log.d("jsonResponse=", jsonResponse);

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

            // This is reached only after a successful read, since every failure path above has
            // already returned.
            try {
                // A response that is not a JSON object throws here, before temp is created, so the
                // views keep their layout defaults.
                jsonObject = new JSONObject(jsonResponse);

                temp = new Contact();
                // optString returns an empty string for a missing key, so absent fields show as
                // blank text instead of failing.
                temp.id = jsonObject.optString("id");
                temp.name = jsonObject.optString("name");
                // The image name from the response is appended to the fixed upload folder; if the
                // key is missing, the URL is the folder alone.
                temp.image = "http://directory.example/yellow_page/uploads/page_images/original/"+jsonObject.optString("image");
                temp.description = jsonObject.optString("description");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // nothing was loaded, or the screen was left before the download ended
            if (temp == null || !isAdded()) {
                return;
            }

            // Picasso shows the fallback drawable until the image arrives.
            Picasso.with(getActivity())
                    .load(temp.image)
                    .placeholder(R.drawable.no_image_available)
                    .into(imageView);

            textViewName.setText(temp.name);
            // The description is rendered as HTML so markup from the server appears formatted.
            textViewDescription.setText(Html.fromHtml(temp.description));

        }
    }
}
