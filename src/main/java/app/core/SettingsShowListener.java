/*
 * Show listener for the settings screen; onShow does nothing when a dialog appears, and the stored
 * activity is never read.
 */
package app.core;

import android.content.DialogInterface;

import com.fenrania.artvideo.SettingsActivity;

public class SettingsShowListener implements DialogInterface.OnShowListener {

	public final SettingsActivity settingsActivity;

	public SettingsShowListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
	}

}
