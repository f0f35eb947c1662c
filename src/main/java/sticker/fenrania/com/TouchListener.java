/*
 * Returns false for every touch, so it consumes nothing and events go on to the view's own
 * handling.
 */
package sticker.fenrania.com;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
