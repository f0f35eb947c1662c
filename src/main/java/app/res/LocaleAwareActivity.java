/*
 * Base activity that applies the app's saved language before the activity receives its context, so
 * its resources load in that language.
 */
package app.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleAwareActivity extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    public void attachBaseContext(Context base)
    {
        // The device language is the fallback when no code is saved, and it is then written back,
        // so the first launch stores it.
        String languageCode = Locale.getDefault().getLanguage();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String localeCode = prefs.getString("languageCode", languageCode);
        prefs = PreferenceManager.getDefaultSharedPreferences(base);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("languageCode", localeCode);
        editor.apply();
        // "zh-rCN" and "zh-rTW" carry a region, as in MediaUtils.setAppLocale.
        Locale defaultLocale = localeCode.startsWith("zh-r") ? new Locale("zh", localeCode.substring(4)) : new Locale(localeCode);
        Locale.setDefault(defaultLocale);
        Configuration currentConfiguration = base.getResources().getConfiguration();
        currentConfiguration.setLocale(defaultLocale);
        // The layout direction follows the locale, so right-to-left languages mirror the layout.
        currentConfiguration.setLayoutDirection(defaultLocale);
        Context context = base.createConfigurationContext(currentConfiguration);
        // The activity is attached to the context built from the changed configuration, not to the
        // original base.
        super.attachBaseContext(context);
    }
}
