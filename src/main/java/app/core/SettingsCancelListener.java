/*
 * Cancel listener for the settings screen; onCancel does nothing when a dialog is cancelled, and
 * the stored activity is never read.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.SettingsActivity;

public class SettingsCancelListener implements DialogInterface.OnCancelListener {

	public final SettingsActivity settingsActivity;

	public SettingsCancelListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
