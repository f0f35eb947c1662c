package com.fenrania.pixabay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The only change here is the addition of the {@link #enabled} field.
 * <p>
 * When paging is disabled, {@link #onInterceptTouchEvent(MotionEvent)} returns false and
 * {@link #onTouchEvent(MotionEvent)} returns true without passing the events on to the implementation.
 * <p>
 * The {@link #setPagingEnabled()} and {@link #setPagingDisabled()} methods can be used to enable or disable paging.
 */

public class CustomViewPager extends ViewPager {

    /**
     * Set to true in the constructor. It is public, so callers can change it directly as well as
     * through the setters.
     */
    public boolean enabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Exceptions from the superclass touch handling are caught and dropped. The event is then
        // reported as consumed, just as when paging is disabled.
        try {
            if (enabled) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string
        }

        return true;
    }

    public void setPagingEnabled() {
        this.enabled = true;
    }

    public void setPagingDisabled() {
        this.enabled = false;
    }
}
