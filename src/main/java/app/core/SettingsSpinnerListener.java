/*
 * Spinner listener for the settings screen whose two callbacks are both empty, so choosing an item
 * or clearing the choice changes nothing; the activity reference is only stored.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.fenrania.artvideo.SettingsActivity;

public class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final SettingsActivity settingsActivity;

	public SettingsSpinnerListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
