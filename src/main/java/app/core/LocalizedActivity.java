/*
 * Base activity that applies the saved language before its context is attached, using the device's
 * current language when none has been saved.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.media.util.MediaUtils;

import java.util.Locale;

public class LocalizedActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        String sysLang = Locale.getDefault().getLanguage();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(newBase);
        String language = settings.getString("languageCode", sysLang);
        // The locale is set on newBase before it is handed to super.attachBaseContext, ahead of
        // any resource use by the activity.
        MediaUtils.setAppLocale(newBase, language);
        super.attachBaseContext(newBase);
    }
}
