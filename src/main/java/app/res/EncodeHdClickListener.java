/*
 * Export-size button: closes its dialog first, then calls the static MainActivity.startExport with
 * the activity and the key "hd". The sibling buttons change only that string.
 */
package app.res;

import android.app.Dialog;
import android.view.View;

import sticker.fenrania.com.MainActivity;

/**
 * Size button of the export dialog: closes the dialog and exports at the "hd" size.
 */
public class EncodeHdClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public EncodeHdClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainActivity.startExport(activity, "hd");
    }
}
