/*
 * Binds search results to rows showing a name, a location and a thumbnail. Each row opens
 * DetailActivity for its result when clicked. Before leaving, the click checks the network with
 * Utilites.networkStatusCheck and passes the result's id and name in a Bundle. Without a network
 * it only shows a toast. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.torritra.connectionyellowpages.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.connectionyellowpages.DetailActivity;
import com.torritra.connectionyellowpages.Objects.LikeSearchResponse;
import com.torritra.connectionyellowpages.R;
import com.torritra.connectionyellowpages.Utils.Utilites;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyListviewAdapterSearch extends BaseAdapter {
    private Activity _activity;
    private ArrayList<LikeSearchResponse> _lists;

    public MyListviewAdapterSearch(Activity activity, ArrayList<LikeSearchResponse> lists) {
        _activity = activity;
        _lists = lists;
    }

    @Override
    public int getCount() {
        return _lists.size();
    }

    @Override
    public Object getItem(int i) {
        return _lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        ViewHolder viewHolder = null;
        if(v == null){
            LayoutInflater inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_listview_search_result,viewGroup,false);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)v.getTag();
        }
        viewHolder.textViewName.setText(_lists.get(i).name);
        String locationText = _lists.get(i).location;
        // An absent location, an empty one or the text "null" falls back to a fixed default place
        // name.
        if(locationText == null || locationText.equals("") || locationText.equals("null")){
            viewHolder.textViewLocation.setText("Kathmandu,Nepal");
        }else {
            // The location is parsed as HTML, so tags render as styled text and entities are
            // decoded.
            viewHolder.textViewLocation.setText(Html.fromHtml(_lists.get(i).location));
        }
        // The result's image file name is appended to the product image folder path on the server.
        String image = "http://directory.example/uploads/product_images/original/"+_lists.get(i).image;
        Picasso.with(_activity)
                .load(image)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image_available)
                .resize(80,80)
                .into(viewHolder.image);

        // A new listener is set on every bind, so a recycled row opens the item at its current
        // position, not the one it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilites.networkStatusCheck(_activity.getApplicationContext())){

                    Intent intent = new Intent(_activity, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // DetailActivity receives the result under the keys "id" and "name".
                    bundle.putString("id",_lists.get(i).id);          //send selected item's id
                    bundle.putString("name",_lists.get(i).name);
                    intent.putExtras(bundle);
                    _activity.startActivity(intent);
                    _activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else {
                    Toast.makeText(_activity,"Network not available",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder{
        TextView textViewId;
        TextView textViewName;
        TextView textViewLocation;
        ImageView image;

        public ViewHolder(View view) {
            this.image = (ImageView)view.findViewById(R.id.imageview_listitem_search);
            this.textViewId = (TextView)view.findViewById(R.id.textview_subid_listitem_search);
            this.textViewName = (TextView)view.findViewById(R.id.textview__name_listitem_search);
            this.textViewLocation = (TextView)view.findViewById(R.id.textview_location_listitem_search);
        }
    }
}
