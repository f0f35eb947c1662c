package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

/**
 * Dismiss listener that does nothing. The activity is only stored.
 */
public class DismissHandler2 implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public DismissHandler2(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
