/*
 * Touch listener that returns false for every event, leaving it to the view's own handling; the
 * settings activity reference goes unused.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.fenrania.artvideo.SettingsActivity;

public class PassThroughTouchListener implements View.OnTouchListener {

	public final SettingsActivity settingsActivity;

	public PassThroughTouchListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
