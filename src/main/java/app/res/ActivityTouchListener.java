/*
 * Touch listener that stores a MainActivity and returns false for every event, so it consumes no
 * touches and they pass on.
 */
package app.res;

import android.view.MotionEvent;
import android.view.View;

import sticker.fenrania.com.MainActivity;

public class ActivityTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public ActivityTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
