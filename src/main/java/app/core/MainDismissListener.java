/*
 * Dismiss listener for main-screen dialogs; onDismiss does nothing on dismissal, and the stored
 * activity is never read.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.MainActivity;

public class MainDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDismissListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
