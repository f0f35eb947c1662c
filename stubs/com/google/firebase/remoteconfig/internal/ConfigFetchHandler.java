package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config's ConfigFetchHandler (obfuscated com.google.firebase.remoteconfig.internal.ConfigFetchHandler). There is no
 * server here: a fetch brings nothing new and answers with what the fetched cache already holds.
 */
public class ConfigFetchHandler {
    /** fetchedConfigsCache. */
    public final ConfigCacheClient f;
    /** executor. */
    public final Executor c_4;

    public ConfigFetchHandler(ConfigCacheClient fetchedCache, Executor executor) {
        this.f = fetchedCache;
        this.c_4 = executor;
    }

    /** fetchIfCacheExpiredAndNotThrottled(minimumFetchIntervalInSeconds, cachedFetchConfigsTask). */
    public static Task<ConfigContainer> a(ConfigFetchHandler handler, long minimumFetchIntervalInSeconds, Task<ConfigContainer> cachedFetchConfigsTask) {
        return Tasks.forResult(cachedFetchConfigsTask.isSuccessful() ? cachedFetchConfigsTask.getResult() : null);
    }
}
