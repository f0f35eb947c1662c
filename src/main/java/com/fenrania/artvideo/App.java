package com.fenrania.artvideo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import app.media.util.MediaUtils;
import c.g.d.c0.b_2;
import c.g.d.c0.c_2;
import c.g.d.c0.d_2;
import c.g.d.c0.e_2;
import c.g.d.c0.n.f_2;
import c.g.d.c0.n.k;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
        // The preferred language defaults to the device's first locale when no "languageCode"
        // preference is stored.
        String deviceLanguage = base.getResources().getConfiguration().getLocales().get(0).getLanguage();
        languageToLoad = PreferenceManager.getDefaultSharedPreferences(base).getString("languageCode",deviceLanguage);
        // A stored empty code is replaced with "en".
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
        final e_2 remoteConfig = e_2.a();
        HashMap<String, Object> def = new HashMap<>();
        def.put("force_update_required", false);
        def.put("force_update_current_version", "1.1.1");
        def.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.fenrania.artvideo");

        // Remote config defaults are stored as strings
        HashMap<String, String> stringDefaults = new HashMap<>();
        // Every default value must be non-null, since toString() is called on it; false becomes
        // "false".
        for (Map.Entry<String, Object> entry : def.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof byte[]) {
                // Byte arrays are decoded with the platform default charset.
                stringDefaults.put(key, new String((byte[]) value));
                continue;
            }
            stringDefaults.put(key, value.toString());
        }
        f_2 defaultsContainer = null;
        try {
            f_2.b_2 builder = f_2.a();
            builder.a = new JSONObject(stringDefaults);
            defaultsContainer = new f_2(builder.a, builder.b, builder.c_4, builder.d);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }
        if (defaultsContainer != null) {
            remoteConfig.e.a(defaultsContainer).onSuccessTask(d_2.a);
        }

        final k fetchHandler = remoteConfig.f;
        fetchHandler.f.b().continueWithTask(fetchHandler.c_4, task -> k.a(fetchHandler, 60L, task)).onSuccessTask(c_2.a)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A failed fetch is ignored without logging, and the three keys are not read.
                if(task.isSuccessful()){
                    Log.d(LOG_TAG, "remote config is fetched.");
                    Task<f_2> fetchedTask = remoteConfig.c_4.b();
                    Task<f_2> activeTask = remoteConfig.d.b();
                    // whenAllComplete waits for both tasks whether each succeeds or fails.
                    Tasks.whenAllComplete(fetchedTask, activeTask).continueWithTask(remoteConfig.b, new b_2(remoteConfig, fetchedTask, activeTask));
                    remoteConfig.a("force_update_required");
                    remoteConfig.a("force_update_current_version");
                    remoteConfig.a("force_update_store_url");
                }
            }
        });

        App myApp = (App) getApplicationContext();
    }



}
