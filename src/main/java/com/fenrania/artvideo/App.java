/*
 * Fixes the UI language before the base context is attached, and on creation seeds Firebase Remote
 * Config with defaults, then fetches and activates remote values. attachBaseContext resolves a
 * language code from shared preferences or the device locale and passes it to
 * MediaUtils.setAppLocale. onCreate writes string defaults into the default cache, then chains a
 * throttled fetch on the fetch handler's executor. When the fetch succeeds, it schedules
 * activation once the fetched and active caches have both loaded.
 */
package com.fenrania.artvideo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import app.media.util.MediaUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.FetchContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.SetDefaultsContinuation;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
    public static final String LOG_TAG = App.class.getSimpleName();
    @Override
    public void attachBaseContext(Context base) {
        //This must run before super.attachBaseContext()
        String languageToLoad;
        // The first locale in the device's preference list is the fallback when no "languageCode"
        // preference has been saved.
        String deviceLanguage = base.getResources().getConfiguration().getLocales().get(0).getLanguage();
        languageToLoad = PreferenceManager.getDefaultSharedPreferences(base).getString("languageCode",deviceLanguage);
        // A stored empty string would otherwise be passed on as the locale, so it is replaced by
        // English.
        if (languageToLoad.equals("")) languageToLoad = "en";

        MediaUtils.setAppLocale(base,languageToLoad);

        super.attachBaseContext(base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        HashMap<String, Object> def = new HashMap<>();
        def.put("force_update_required", false);
        def.put("force_update_current_version", "1.1.1");
        def.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.fenrania.artvideo");

        // Remote config defaults are stored as strings
        HashMap<String, String> stringDefaults = new HashMap<>();
        // Every default is stored as text. Byte arrays are decoded with the platform default
        // charset and anything else goes through toString, so false becomes "false". A null value
        // would throw here.
        for (Map.Entry<String, Object> entry : def.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof byte[]) {
                stringDefaults.put(key, new String((byte[]) value));
                continue;
            }
            stringDefaults.put(key, value.toString());
        }
        ConfigContainer defaultsContainer = null;
        try {
            ConfigContainer.Builder builder = ConfigContainer.newBuilder();
            // The container is built from the string map as JSON, and the builder's other fields
            // are passed through unchanged.
            builder.builderConfigsJson = new JSONObject(stringDefaults);
            defaultsContainer = new ConfigContainer(builder.builderConfigsJson, builder.builderFetchTime, builder.builderAbtExperiments, builder.builderPersonalizationMetadata);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }
        // Defaults are written only when the JSON step succeeded, and SetDefaultsContinuation runs
        // only after the cache write completes.
        if (defaultsContainer != null) {
            remoteConfig.defaultConfigsCache.put(defaultsContainer).onSuccessTask(SetDefaultsContinuation.INSTANCE);
        }

        final ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        // The chain first waits for the cached fetched config to load. It then contacts the
        // backend only if that cache is older than 60 seconds and no throttle is active.
        // FetchContinuation turns the result into a Void task for the listener.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, task -> ConfigFetchHandler.fetchIfCacheExpiredAndNotThrottled(fetchHandler, 60L, task)).onSuccessTask(FetchContinuation.INSTANCE)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    Log.d(LOG_TAG, "remote config is fetched.");
                    Task<ConfigContainer> fetchedTask = remoteConfig.fetchedConfigsCache.get();
                    Task<ConfigContainer> activeTask = remoteConfig.activatedConfigsCache.get();
                    // Activation starts only after both cache reads finish. ActivateContinuation
                    // then decides whether the fetched values replace the active ones.
                    Tasks.whenAllComplete(fetchedTask, activeTask).continueWithTask(remoteConfig.executor, new ActivateContinuation(remoteConfig, fetchedTask, activeTask));
                    remoteConfig.getString("force_update_required");
                    remoteConfig.getString("force_update_current_version");
                    remoteConfig.getString("force_update_store_url");
                }
            }
        });

        App myApp = (App) getApplicationContext();
    }



}
