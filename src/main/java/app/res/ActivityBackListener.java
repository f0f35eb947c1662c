/*
 * Click handler that dismisses the activity's fontDialog. The field is read at click time, so the
 * dialog must exist by the first click.
 */
package app.res;

import android.view.View;

import sticker.fenrania.com.MainActivity;

/**
 * Back button of the full-screen font dialog: closes activity.fontDialog.
 */
public class ActivityBackListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityBackListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.fontDialog.dismiss();
    }
}
