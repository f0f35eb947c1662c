/*
 * Dismiss handler that holds the settings activity. onDismiss is empty, so dismissing the dialog
 * it is attached to triggers no extra work.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.SettingsActivity;

public class SettingsDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
