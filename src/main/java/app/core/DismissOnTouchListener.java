/*
 * Any touch on the attached view, of any action type, dismisses the settings activity's language
 * dialog.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.fenrania.artvideo.SettingsActivity;

public class DismissOnTouchListener implements View.OnTouchListener {

	public final SettingsActivity settingsActivity;

	public DismissOnTouchListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		settingsActivity.languageDialog.dismiss();
		// Returning true consumes the event, so the view's own click handling does not run.
		return true;
	}

}
