package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config's ConfigFetchHandler. There is no server here: a fetch
 * brings nothing new and answers with what the fetched cache already holds.
 */
public class ConfigFetchHandler {
    public final ConfigCacheClient fetchedConfigsCache;
    public final Executor executor;

    public ConfigFetchHandler(ConfigCacheClient fetchedConfigsCache, Executor executor) {
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.executor = executor;
    }

    /** The fetch(minimumFetchIntervalInSeconds) step run on the cached fetch result. */
    public static Task<ConfigContainer> fetchIfCacheExpiredAndNotThrottled(ConfigFetchHandler handler, long minimumFetchIntervalInSeconds, Task<ConfigContainer> cachedFetchConfigsTask) {
        // The interval is ignored and no server fetch or throttling error ever happens, while the
        // SDK fetches from the server once the cached fetch is older than the interval.
        return Tasks.forResult(cachedFetchConfigsTask.isSuccessful() ? cachedFetchConfigsTask.getResult() : null);
    }
}
