/*
 * Touch listener that returns false for every event, so the view still handles it normally; the
 * stored activity is never read.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.fenrania.artvideo.MainActivity;

public class MainTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public MainTouchListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
