/*
 * Show listener that holds a MainActivity; onShow has an empty body, so showing the dialog
 * triggers nothing here.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

public class MainDialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    public MainDialogShowListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onShow(DialogInterface dialog) {
    }
}
