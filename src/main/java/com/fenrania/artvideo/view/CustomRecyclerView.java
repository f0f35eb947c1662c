/*
 * A RecyclerView that swallows every touch event while locked is true, so neither it nor its
 * children scroll or respond to touch; setLock sets the flag.
 */
package com.fenrania.artvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom view that has an option to lock all input, removing scrolling and touch focus
 * entirely.
 */
public class CustomRecyclerView extends RecyclerView
{
    public boolean locked = false;

    public CustomRecyclerView (Context context)
    {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (isInEditMode())
        {

        }
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (isInEditMode())
        {

        }
    }

    public void setLock(boolean locked)
    {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return (super.onTouchEvent(event));
    }

    @Override
    public boolean performClick()
    {
        // Reports the click as handled whatever the superclass returns.
        super.performClick();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true marks the event consumed, so it goes no further down to the list or its
        // items.
        if (locked)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }
}
