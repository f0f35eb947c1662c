/*
 * A ViewPager that pages normally only while pagingEnabled is true; when it is false, it never
 * steals touches from its children and consumes its own touches without moving.
 */
package com.fenrania.artvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Customized viewpager that has an additional option to disable paging and
 * input.
 */
public class CustomViewPager extends ViewPager
{
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (pagingEnabled)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Exceptions thrown by ViewPager's touch handling are dropped and the event is reported as
        // consumed.
        try {
            if (pagingEnabled)
                return super.onTouchEvent(event);

        } catch (Exception e1) {
        }

        return true;
    }
}
