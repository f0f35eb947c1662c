package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Stand-in for Firebase Remote Config's ConfigGetParameterHandler (obfuscated com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler): reads
 * a key from the activated cache (c) or the defaults cache (d).
 */
public class ConfigGetParameterHandler {
    /** Values read as boolean true. */
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** Values read as boolean false. */
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCacheClient c;
    public final ConfigCacheClient d;

    public ConfigGetParameterHandler(ConfigCacheClient activatedCache, ConfigCacheClient defaultsCache) {
        this.c = activatedCache;
        this.d = defaultsCache;
    }

    /** getStringFromCache: the value of key in the cache's container, or null. */
    public static String a(ConfigCacheClient cache, String key) {
        ConfigContainer container = a(cache);
        if (container == null) return null;
        try {
            return container.configs.getString(key);
        } catch (JSONException ex) {
            return null;
        }
    }

    /** getConfigsFromCache: the cache's container, or null. */
    public static ConfigContainer a(ConfigCacheClient cache) {
        return cache.container;
    }

    /** logParameterValueDoesNotExist. */
    public static void a(String key, String valueType) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + valueType + "' exists for parameter key '" + key + "'.");
    }

    /** callListeners(key, container): no personalization listeners exist here. */
    public void a(String key, ConfigContainer container) {
    }

    /** getString(key): activated value, else default, else "". */
    public String a(String key) {
        String value = a(c, key);
        if (value != null) return value;
        value = a(d, key);
        return value != null ? value : "";
    }
}
