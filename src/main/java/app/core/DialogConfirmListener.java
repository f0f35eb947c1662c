/*
 * Click handler for the tutorial dialog's confirm button: it opens the tutorial link from the
 * string resources in whatever app can view it, then dismisses the dialog it was built with.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrania.artvideo.MainActivity;
import com.fenrania.artvideo.R;

/**
 * OK of the tutorial dialog: opens the tutorial video link and closes the dialog.
 */
public class DialogConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogConfirmListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ACTION_VIEW with the parsed link lets the system pick the app that shows it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.tutorial_url)));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
