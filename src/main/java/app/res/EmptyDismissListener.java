/*
 * Gives a dialog a non-null dismiss listener whose onDismiss ignores its argument. Dismissing the
 * dialog triggers no work on the activity.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

/**
 * Dismiss listener that does nothing. The activity is only stored.
 */
public class EmptyDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public EmptyDismissListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
