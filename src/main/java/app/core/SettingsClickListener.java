/*
 * Closes the settings activity's language dialog on click. activity.languageDialog is read on
 * every click, so the dialog must exist before any click arrives.
 */
package app.core;

import android.view.View;

import com.fenrania.artvideo.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.languageDialog.dismiss();
    }
}
