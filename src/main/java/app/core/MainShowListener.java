/*
 * Show listener for main-screen dialogs; onShow does nothing when the dialog appears, and the
 * stored activity is never read.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.MainActivity;

public class MainShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    public MainShowListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }
}
