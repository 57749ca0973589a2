/*
 * Adapts a list of CategoryAndSubcategory entries to the animated expandable list. Each entry is a
 * group, and its listSubcategory entries are that group's children. Group rows show the category
 * name and an icon: a bundled drawable when the icon field is the text "null", otherwise an image
 * fetched by Picasso. Child rows show the subcategory id and name. Child rows are served through
 * getRealChildView and getRealChildrenCount, the methods this base adapter class defines for
 * children.
 */
package com.torritra.connectionyellowpages.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.connectionyellowpages.Objects.CategoryAndSubcategory;
import com.torritra.connectionyellowpages.R;
import com.torritra.connectionyellowpages.Utils.ScaleToFitWidthHeightTransform;
import com.torritra.connectionyellowpages.Widgets.AnimatedExpandableListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAnimatedExpListview extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context _context;
    private LayoutInflater _inflater;

    private ArrayList<CategoryAndSubcategory> _list;

    public MyAnimatedExpListview(Context context, ArrayList<CategoryAndSubcategory> list) {
        _context = context;
        _list = list;
        // The inflater is fetched once here and reused for every group and child row.
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;

        // A child row is inflated only when there is no view to recycle, and it keeps no holder,
        // so its two text views are looked up on every bind.
        if(view == null){
            view = _inflater.inflate(R.layout.item_child_exp_list_view,parent,false);
        }
        TextView textViewId = (TextView)view.findViewById(R.id.textview_subid_explist_child);
        TextView textViewName = (TextView)view.findViewById(R.id.textview_name_explist_child);
        // Both lookups index by group, then by child, so the positions must lie within _list and
        // within that group's listSubcategory.
        textViewId.setText(_list.get(groupPosition).listSubcategory.get(childPosition).category_id);
        textViewName.setText(_list.get(groupPosition).listSubcategory.get(childPosition).category_name);

        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return _list.get(groupPosition).listSubcategory.size();
    }

    @Override
    public int getGroupCount() {
        return _list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _list.get(groupPosition).listSubcategory.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and they change when the list changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

@Override
public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
    View v = view;
    if (v == null) {
        v = _inflater.inflate(R.layout.item_group_exp_list_view,parent,false);
        // The holder is attached only when the row is inflated, so the getTag call below works for
        // fresh and recycled rows alike.
        ViewHolderGroup viewHolderGroup = new ViewHolderGroup(v);
        v.setTag(viewHolderGroup);
    }
    ViewHolderGroup viewHolderGroup = (ViewHolderGroup)v.getTag();
    viewHolderGroup.textView.setText(_list.get(groupPosition).nameCategory);     //set text
    // The icon must not be null, because equals is called on it.
    String stringIcon = _list.get(groupPosition).icon;

    // The server may send the text "null", and in that case the bundled icon is shown without any
    // network request.
    if (stringIcon.equals("null")){
        viewHolderGroup.imageViewIcon.setImageResource(R.drawable.ic_card_travel_yellow_24dp);
    }
    else {

        // The bundled icon also serves as the placeholder while the download runs, and the image
        // is scaled by the same transform the other adapters use.
        Picasso.with(_context)
                .load("http://directory.example/uploads/category_images_icons/" + stringIcon)
                .placeholder(R.drawable.ic_card_travel_yellow_24dp)
                .transform(new ScaleToFitWidthHeightTransform(48, true))
                .into(viewHolderGroup.imageViewIcon);                 //set icon
    }
    return v;
}


    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Every child reports itself as selectable, so child clicks reach the list's listeners.
        return true;
    }

    public static class ViewHolderGroup{
        TextView textView;
        ImageView imageViewIcon;

        public ViewHolderGroup(View view) {
            this.textView = (TextView)view.findViewById(R.id.textview_explist_group_title);
            this.imageViewIcon = (ImageView)view.findViewById(R.id.imageview_explist_group_icon);
        }
    }


}
