/*
 * Expandable list that fades child rows in on expand and out before collapse. The view and its
 * nested adapter share animatingGroup: expandGroupWithAnimation sets it, getChildView fades in
 * each child view built for that group, and a delayed runnable clears it after ANIMATION_DURATION.
 * collapseGroupWithAnimation fades the visible child rows itself and collapses the group only
 * after the same delay. setAdapter must be given an AnimatedExpandableListAdapter before either
 * method is called.
 */
package com.torritra.connectionyellowpages.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can expand and collapse while their child rows fade in or
 * out. Its adapter must extend AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Milliseconds, used for the fades and for both delays.
     */
    private static final int ANIMATION_DURATION = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that does not extend
        // AnimatedExpandableListAdapter.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    /**
     * Expands the group; its child rows fade in as they are laid out.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        // Set before expandGroup, so the child views built by the layout it triggers see the group
        // as animating.
        adapter.animatingGroup = groupPos;
        // Cleared after the fade's duration, so later layouts of the same group, such as
        // scrolling, no longer fade.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.animatingGroup = -1;
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPos);
    }

    /**
     * Fades out the group's child rows on screen, then collapses the group.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        int firstVisible = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child view i sits at flat position firstVisible + i, which getExpandableListPosition
            // turns into a packed group and child position.
            long packed = getExpandableListPosition(firstVisible + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(fade(1, 0));
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        // Returns true at once, before the group has actually collapsed.
        return true;
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Subclasses give their child rows through getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * -1 means no group is animating; the enclosing view writes it.
         */
        private int animatingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * final, so subclasses cannot skip the fade; they supply rows through getRealChildView
         * instead.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatingGroup) {
                view.startAnimation(fade(0, 1));
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
