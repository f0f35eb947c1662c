/*
 * Dialog show callback that holds a MainActivity reference; its onShow body is empty and does no
 * work.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

public class MainShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    public MainShowListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onShow(DialogInterface dialog) {
    }
}
