/*
 * Dismiss listener that stores a MainActivity and leaves onDismiss empty, so a dismissal runs no
 * code in this class.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

public class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
