/*
 * Stand-in for ListBuddies' ListBuddiesLayout (com.jpardogo.listbuddies), which no registry here
 * serves. Written from the app's callers: two lists side by side, whose row taps are reported with
 * the list they came from (buddy 0 left, 1 right). The original's auto-scrolling is left out.
 */
package com.jpardogo.listbuddies.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListBuddiesLayout extends LinearLayout {

    public interface OnBuddyItemClickListener {
        void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id);
    }

    private final ListView[] lists = new ListView[2];

    public ListBuddiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int buddy = 0; buddy < lists.length; buddy++) {
            lists[buddy] = new ListView(context);
            lists[buddy].setDivider(null);
            addView(lists[buddy], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public ListBuddiesLayout setAdapters(ListAdapter left, ListAdapter right) {
        lists[0].setAdapter(left);
        lists[1].setAdapter(right);
        return this;
    }

    public ListBuddiesLayout setOnItemClickListener(final OnBuddyItemClickListener listener) {
        for (int i = 0; i < lists.length; i++) {
            final int buddy = i;
            lists[buddy].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onBuddyItemClicked(parent, view, buddy, position, id);
                }
            });
        }
        return this;
    }
}
