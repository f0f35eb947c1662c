/*
 * A RecyclerView whose touch input can be switched off. While lock is true, dispatchTouchEvent
 * consumes every event without passing it on, so neither scrolling nor child views respond.
 * setLock can change this at any time.
 */
package com.fenrania.pixabay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public boolean lock = false;

    public CustomRecyclerView(Context context) { super(context); }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;

        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(isInEditMode()) return;

        init(context);
    }

    private void init(Context context) {
        if(isInEditMode()) return;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super swallows the event for this view and all of its
        // children.
        if (!this.lock) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performClick()
    {
        // Reports the click as handled whatever super returns.
        super.performClick();
        return true;
    }

}
