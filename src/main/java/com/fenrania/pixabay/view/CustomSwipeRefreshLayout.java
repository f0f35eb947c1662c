/*
 * A SwipeRefreshLayout that stops claiming a gesture once the finger has moved sideways beyond the
 * system touch slop. Sideways drags then go to its children, while vertical pulls can still start
 * a refresh.
 */
package com.fenrania.pixabay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public int mTouchSlop;
    public float mPrevX;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is read once, in scaled pixels, and this two-argument constructor is the only
        // one.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Remembers where the gesture began, so later moves are measured from the down
                // point and not from the previous move.
                mPrevX = MotionEvent.obtain(ev).getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // let horizontal drags pass through to children
                float eventX = ev.getX();
                // Example: with a slop of 24 px, a finger 30 px left or right of the down point
                // returns false, and the children keep receiving the events.
                float xDiff = Math.abs(eventX - mPrevX);
                if (xDiff > mTouchSlop)
                    return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
