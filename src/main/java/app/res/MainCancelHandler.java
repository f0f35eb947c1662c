/*
 * Cancel listener that stores a MainActivity but has an empty onCancel, so a cancel runs no code
 * here.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

public class MainCancelHandler implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public MainCancelHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
