/*
 * Click handler that dismisses the dialog it was built with; onClick never reads the stored
 * activity.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import com.fenrania.artvideo.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(MainActivity mainActivity, Dialog dialog) {
        this.activity=mainActivity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes; no preference or activity state changes here.
        dialog.dismiss();
    }
}
