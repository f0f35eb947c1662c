package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config's ConfigCacheClient (obfuscated com.google.firebase.remoteconfig.internal.ConfigCacheClient): holds one
 * config container in memory (no file on disk).
 */
public class ConfigCacheClient {
    public ConfigContainer container;

    /** get(): the stored container, or null. */
    public Task<ConfigContainer> b() {
        return Tasks.forResult(container);
    }

    /** put(container). */
    public Task<ConfigContainer> a(ConfigContainer container) {
        this.container = container;
        return Tasks.forResult(container);
    }
}
