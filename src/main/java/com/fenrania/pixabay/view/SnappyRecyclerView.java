/*
 * A horizontal RecyclerView that smooth-scrolls a visible item to the centre after a fling or when
 * scrolling stops. fling and onScrollStateChanged compute the same two offsets: one that centres
 * the first visible item and one that centres the last. Which offset is applied depends on where
 * those items sit and, for flings, on the velocity. It needs a LinearLayoutManager and measures
 * against the display width from Resources.getSystem rather than its own width.
 */
package com.fenrania.pixabay.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // The snap runs once scrolling has stopped.
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());

            // Centring is only exact when the list spans the full display width.
            final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            View firstVisibleChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            View lastVisibleChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            // an empty list has nothing to centre
            if (firstVisibleChild == null || lastVisibleChild == null) {
                return;
            }

            // Example: a screen of 1080 and an item of 800 give a padding of 140. If the first
            // item's left edge is at 300, firstItemDx is 160, and scrolling by 160 moves that edge
            // to 140, which centres the item.
            int firstPadding = (screenWidth - firstVisibleChild.getWidth()) / 2;
            int firstPosition = firstVisibleChild.getLeft();
            int firstItemDx = firstPosition - firstPadding;

            int lastPadding = (screenWidth - lastVisibleChild.getWidth()) / 2;
            int lastPosition = lastVisibleChild.getRight();
            // With the same sizes, a last item whose right edge is at 900 gives 800 + 140 - 900 =
            // 40. Scrolling by -40 moves that right edge to 940, which centres the item.
            int lastItemDx = (lastVisibleChild.getWidth() + lastPadding) - lastPosition;

            // If the first item starts past mid-screen, the last visible item is centred. If the
            // last item ends before mid-screen, the first is centred. Otherwise the list is left
            // where it stopped.
            if (firstPosition > (screenWidth / 2)){
                smoothScrollBy(-lastItemDx,0);
            } else if (lastPosition < (screenWidth / 2)) {
                smoothScrollBy(firstItemDx,0);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // The cast throws unless a LinearLayoutManager is set.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());

        final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        View firstVisibleChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        View lastVisibleChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        // an empty list has nothing to fling to
        if (firstVisibleChild == null || lastVisibleChild == null) {
            return false;
        }

        int firstPadding = (screenWidth - firstVisibleChild.getWidth()) / 2;
        int firstPosition = firstVisibleChild.getLeft();
        int firstItemDx = firstPosition - firstPadding;

        int lastPadding = (screenWidth - lastVisibleChild.getWidth()) / 2;
        int lastPosition = lastVisibleChild.getRight();
        int lastItemDx = (lastVisibleChild.getWidth() + lastPadding) - lastPosition;

        // This method never calls super.fling and returns true once a child is shown, so only these
        // snaps move the list after a fling. Velocities are in pixels per second.
        if (Math.abs(velocityX) < 1000) {
            // snap to nearest item
            if (firstPosition > (screenWidth / 2) || (lastPosition >= (screenWidth / 2) && velocityX > 0)) {
                smoothScrollBy(-lastItemDx,0);
            } else {
                smoothScrollBy(firstItemDx,0);
            }
            return true;
        } else {
            // snap to next item
            if (velocityX < 0) {
                smoothScrollBy(firstItemDx,0);
            } else {
                smoothScrollBy(-lastItemDx,0);
            }
        }

        return true;
    }
}
