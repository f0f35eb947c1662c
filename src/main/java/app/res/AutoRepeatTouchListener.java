/*
 * Turns a press on a view into repeated clicks. ACTION_DOWN fires the click at once and schedules
 * repeatRunnable after initialDelay. The runnable then reposts itself every repeatInterval and
 * clicks again. ACTION_UP or ACTION_CANCEL removes the pending post and unpresses the view.
 * pressedView is the state shared by the touch path and the runnable, and both run on the
 * Handler's thread.
 */
package app.res;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class AutoRepeatTouchListener implements View.OnTouchListener {
    public final View.OnClickListener clickListener;
    public final int repeatInterval;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so
     * every repeat runs on that thread.
     */
    public Handler handler = new Handler();
    public int initialDelay;
    public View pressedView;

    public Runnable repeatRunnable = new Runnable() {
        public void run() {
            // Reposting before onClick means that a click which disables the view stops the next
            // run.
            if (pressedView.isEnabled()) {
                handler.postDelayed(this, repeatInterval);
                clickListener.onClick(pressedView);
                return;
            }
            handler.removeCallbacks(repeatRunnable);
            pressedView.setPressed(false);
            pressedView = null;
        }
    };

    public AutoRepeatTouchListener(int delay, int interval, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (delay < 0 || interval < 0) {
            throw new IllegalArgumentException("negative interval");
        } else {
            initialDelay = delay;
            repeatInterval = interval;
            this.clickListener = clickListener;
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN /*0*/:
                handler.removeCallbacks(repeatRunnable);
                // With delay 400 and interval 100, clicks land at 0, 400, 500 and 600 ms, and so
                // on until release.
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP /*1*/:
            case MotionEvent.ACTION_CANCEL /*3*/:
                handler.removeCallbacks(repeatRunnable);
                // the repeat task clears the view when it becomes disabled while held
                if (pressedView != null) {
                    pressedView.setPressed(false);
                }
                pressedView = null;
                return true;
            default:
                return false;
        }
    }
}
