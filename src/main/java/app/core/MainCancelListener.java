/*
 * Cancel listener for main-screen dialogs; onCancel ignores the event, and the stored activity is
 * never read.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.MainActivity;

public class MainCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public MainCancelListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
