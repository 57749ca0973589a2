/*
 * Stand-in for ListBuddies' CircularLoopAdapter (com.jpardogo.listbuddies), which no registry here
 * serves. Written from the app's callers: a BaseAdapter whose list goes round.
 */
package com.jpardogo.listbuddies.lib.adapters;

import android.widget.BaseAdapter;

public abstract class CircularLoopAdapter extends BaseAdapter {

    /**
     * The real number of items.
     */
    protected abstract int getCircularCount();

    /**
     * An endless list when there are items, none otherwise.
     */
    @Override
    public int getCount() {
        return getCircularCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps any position of the list back into the items.
     */
    public int getCircularPosition(int position) {
        return position % getCircularCount();
    }
}
