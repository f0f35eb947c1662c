/*
 * Dialog cancel callback that keeps a MainActivity reference; its onCancel body is empty and acts
 * on nothing.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

public class MainCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public MainCancelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
