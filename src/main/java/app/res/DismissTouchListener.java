/*
 * Touch listener that dismisses MainActivity's loadingDialog on every event it gets, from down
 * through up, and consumes each one by returning true.
 */
package app.res;

import android.view.MotionEvent;
import android.view.View;

import sticker.fenrania.com.MainActivity;

public class DismissTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public DismissTouchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        activity.loadingDialog.dismiss();
        return true;
    }
}
