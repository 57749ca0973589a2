/*
 * Binds a list of Subcategory objects to rows that show an id, a name, a location and a thumbnail,
 * and opens DetailActivity for the tapped row. getView inflates a row only when no recycled view
 * is passed in. It keeps that row's child views in a ViewHolder stored as the view's tag, then
 * refills them on every call from the list entry at that position. The list passed to the
 * constructor is held, not copied, and getCount, getItem and getView all read it.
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
import com.torritra.connectionyellowpages.Objects.Subcategory;
import com.torritra.connectionyellowpages.R;
import com.torritra.connectionyellowpages.Utils.Utilites;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyListviewAdapterSubcategories extends BaseAdapter{

    private ArrayList<Subcategory> _lists;
    private Activity _activity;

    public MyListviewAdapterSubcategories(Activity _activity, ArrayList<Subcategory> _lists){
        this._activity =_activity;
        this._lists = _lists;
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
        // The row position doubles as the id, so an id matches the same subcategory only while the
        // list order stays the same.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_subcategories, viewGroup, false);
            vh = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.textViewSubId.setText(_lists.get(position).idSubcategory);
        vh.textViewName.setText(_lists.get(position).nameSubcategory);
        String temp = _lists.get(position).location;
        // A missing or empty location, or the text "null", shows the fixed default place. Any other
        // value is rendered as HTML.
        if(temp == null || temp.equals("") || temp.equals("null")){
            vh.textViewLocation.setText("Kathmandu,Nepal");
        }else{
            vh.textViewLocation.setText(Html.fromHtml(_lists.get(position).location));
        }


        // The thumbnail URL is the fixed upload folder followed by the subcategory's image file
        // name.
        String imageUrl = "http://directory.example/uploads/product_images/original/"+_lists.get(position).imageSubcategory;
        // Picasso shows the loading drawable while fetching and the fallback drawable if the load
        // fails, and scales the image to 80 by 80 pixels before setting it.
        Picasso.with(_activity)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image_available)
                .resize(80, 80)
                .into(vh.imageView);

        // A new listener is set on every bind, so a recycled row opens the entry at its current
        // position and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the detail screen is not opened, and a short toast is shown
                // instead.
                if(Utilites.networkStatusCheck(_activity.getApplicationContext())){
                    //go to activity
                    Intent i = new Intent(_activity, DetailActivity.class);
                    // sending data to new activity
                    Bundle b = new Bundle();
                    // DetailActivity receives the subcategory's id and name under the keys "id"
                    // and "name".
                    b.putString("id",_lists.get(position).idSubcategory);
                    b.putString("name",_lists.get(position).nameSubcategory);
                    i.putExtras(b);
                    _activity.startActivity(i);
                    // This is called right after startActivity so the new screen slides in from
                    // the right while the list slides out to the left.
                    _activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    Toast.makeText(_activity,"Network not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the four child views of one row so they are looked up once per inflated view.
     */
    static class ViewHolder{

        ImageView imageView;
        TextView textViewSubId, textViewName ,textViewLocation;
        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageview_listitem_frag_subcat);
            textViewSubId = (TextView) convertView.findViewById(R.id.textview_subid_listitem_frag_subcat);
            textViewName = (TextView) convertView.findViewById(R.id.textview__name_listitem_frag_subcat);
            textViewLocation = (TextView) convertView.findViewById(R.id.textview_location_listitem_frag_subcat);
        }
    }
}
