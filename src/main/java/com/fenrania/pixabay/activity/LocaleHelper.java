/*
 * Reads the stored language code from the default shared preferences and returns the context
 * MediaUtils.setAppLocale builds for it.
 */
package com.fenrania.pixabay.activity;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

import app.media.util.MediaUtils;

/**
 * Applies the saved language ("languageCode", else the device language) to a new base context.
 */
public class LocaleHelper {
    public static Context onAttach(Context context) {
        // The fallback is evaluated on every call, so it follows the process default locale at
        // that moment.
        String languageCode = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("languageCode", Locale.getDefault().getLanguage());
        return MediaUtils.setAppLocale(context, languageCode);
    }
}
