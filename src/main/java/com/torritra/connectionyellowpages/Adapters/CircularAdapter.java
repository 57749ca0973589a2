/*
 * Supplies rows to a looping list of HomeScrollIImage items, where each adapter position is first
 * mapped through getCircularPosition onto the backing list. Each row shows the item's id, its
 * category name and an image loaded by Picasso and scaled to the row height given at construction.
 * Rows are recycled through a ViewHolder kept in the row view's tag.
 */
package com.torritra.connectionyellowpages.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Objects.HomeScrollIImage;
import com.torritra.connectionyellowpages.R;
import com.torritra.connectionyellowpages.Utils.ScaleToFitWidthHeightTransform;
import com.jpardogo.listbuddies.lib.adapters.CircularLoopAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CircularAdapter extends CircularLoopAdapter {

    private static final String TAG = CircularAdapter.class.getSimpleName();
    private int mRowHeight;
    private Context mContext;
    private ArrayList<HomeScrollIImage> _list = new ArrayList<>();


    /**
     * The list reference is stored as given, so later changes the caller makes to it show up in
     * this adapter.
     */
    public CircularAdapter(Context context, int rowHeight, ArrayList<HomeScrollIImage> list) {
        mContext = context;
        mRowHeight = rowHeight;
        this._list = list;

    }

    @Override
    protected int getCircularCount() {
        // Reports the number of distinct items, which is the range getCircularPosition maps
        // positions into.
        return _list.size();
    }

    @Override
    public HomeScrollIImage getItem(int position) {
        // The adapter position is mapped by getCircularPosition before indexing, so positions past
        // the list size still resolve to an item.
        return _list.get(getCircularPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_autoscroll, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row also gets the configured height.
        viewHolder.image.setMinimumHeight(mRowHeight);

        // Concatenating onto an empty string turns the id into text, whatever its type.
        viewHolder.id.setText(""+getItem(position).id);
        viewHolder.description.setText(getItem(position).nameCategory);

        // Shows the loading drawable until the download ends, then either the image scaled to the
        // row height or the fallback drawable on failure.
        Picasso.with(mContext)
                .load("http://directory.example/uploads/category_images/original/"+getItem(position).imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image_available)
                .transform(new ScaleToFitWidthHeightTransform(mRowHeight, true))
                .into(viewHolder.image);

        return convertView;

    }

    /**
     * Holds the three child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView id;
        TextView description;
        ImageView image;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.description = (TextView) view.findViewById(R.id.textview_description_list_autoscroll);
            this.id = (TextView) view.findViewById(R.id.textview_id_list_autoscroll);
        }
    }
}
