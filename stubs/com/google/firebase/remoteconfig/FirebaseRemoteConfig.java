package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.concurrent.Executor;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (obfuscated com.google.firebase.remoteconfig.FirebaseRemoteConfig),
 * kept in memory with no server: getters answer the activated values, else the defaults.
 * A test may set values with FirebaseRemoteConfig.a().d.a(container) (activated) before reading them.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** executor. */
    public final Executor b = Runnable::run;
    /** fetched, activated and defaults caches. */
    public final ConfigCacheClient c_4 = new ConfigCacheClient();
    public final ConfigCacheClient d = new ConfigCacheClient();
    public final ConfigCacheClient e = new ConfigCacheClient();
    /** fetch handler and get-parameter handler. */
    public final ConfigFetchHandler f = new ConfigFetchHandler(c_4, b);
    public final ConfigGetParameterHandler g = new ConfigGetParameterHandler(d, e);

    /** getInstance(). */
    public static synchronized FirebaseRemoteConfig a() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** getString(key). */
    public String a(String key) {
        return g.a(key);
    }
}
