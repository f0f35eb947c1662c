package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Stand-in for Firebase Remote Config's ConfigGetParameterHandler: reads a key from the activated
 * cache, else from the defaults cache.
 */
public class ConfigGetParameterHandler {
    /** Values read as boolean true. */
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** Values read as boolean false. */
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    /** The value of key in the cache's container, or null. */
    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer container = getConfigsFromCache(cache);
        if (container == null) return null;
        try {
            return container.configs.getString(key);
        } catch (JSONException ex) {
            return null;
        }
    }

    /** The cache's container, or null. */
    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cache) {
        return cache.container;
    }

    public static void logParameterValueDoesNotExist(String key, String valueType) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + valueType + "' exists for parameter key '" + key + "'.");
    }

    /** No personalization listeners exist here. */
    public void callListeners(String key, ConfigContainer container) {
    }

    /** Activated value, else default, else "". */
    public String getString(String key) {
        // Unlike the SDK, this never calls callListeners on an activated hit and never logs
        // through logParameterValueDoesNotExist when both caches miss; a key that neither cache
        // has still gives "".
        String value = getStringFromCache(activatedConfigsCache, key);
        if (value != null) return value;
        value = getStringFromCache(defaultConfigsCache, key);
        return value != null ? value : "";
    }
}
