/*
 * Export-size button: dismisses its dialog, then calls the static MainActivity.startExport with
 * the activity and the key "uhd". The other size buttons differ only in that key.
 */
package app.res;

import android.app.Dialog;
import android.view.View;

import sticker.fenrania.com.MainActivity;

/**
 * Size button of the export dialog: closes the dialog and exports at the "uhd" size.
 */
public class EncodeUhdClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public EncodeUhdClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainActivity.startExport(activity, "uhd");
    }
}
