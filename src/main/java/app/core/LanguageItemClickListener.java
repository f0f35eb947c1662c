/*
 * Handles a pick in the language list. The row position selects a code from languageCodes, which
 * is applied, saved under "languageCode" and kept across a full relaunch of the app's launch
 * activity.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.media.util.MediaUtils;

import com.fenrania.artvideo.SettingsActivity;

public class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	public final SettingsActivity settingsActivity;

	public LanguageItemClickListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes languageCodes directly, so the list rows and the array must share
		// order and length.
		String languageCode = this.settingsActivity.languageCodes[position];
		MediaUtils.setAppLocale(this.settingsActivity.context, languageCode);
		// LocalizedActivity reads this same "languageCode" key on attach, so the choice is
		// restored on later starts.
		SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(this.settingsActivity.context).edit();
		editor.putString("languageCode", languageCode);
		editor.apply();
		// Restart the app so the chosen language takes effect
		Intent i = settingsActivity.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(settingsActivity.getBaseContext().getPackageName());
		// CLEAR_TASK with NEW_TASK clears the current task before the launch activity opens, so
		// every screen is recreated under the new locale.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settingsActivity.finish();
		settingsActivity.startActivity(i);
		settingsActivity.languageDialog.dismiss();

	}
}
