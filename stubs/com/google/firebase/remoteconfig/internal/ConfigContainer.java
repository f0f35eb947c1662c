package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config's ConfigContainer (obfuscated com.google.firebase.remoteconfig.internal.ConfigContainer): the config
 * values of one fetch (or the defaults) as a JSON object of strings.
 */
public class ConfigContainer {
    public final JSONObject configs;
    public final Date fetchTime;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject metadata) throws JSONException {
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
    }

    /** newBuilder(). */
    public static b_2 a() {
        return new b_2();
    }

    /** ConfigContainer.Builder: a configs, b fetch time, c_4 experiments, d metadata. */
    public static class b_2 {
        public JSONObject a = new JSONObject();
        public Date b = new Date(0L);
        public JSONArray c_4 = new JSONArray();
        public JSONObject d = new JSONObject();
    }
}
