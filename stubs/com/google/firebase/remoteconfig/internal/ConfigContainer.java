package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config's ConfigContainer: the config values of one fetch (or the
 * defaults) as a JSON object of strings.
 */
public class ConfigContainer {
    public final JSONObject configs;
    public final Date fetchTime;

    /**
     * abtExperiments and personalizationMetadata are dropped here, while the SDK keeps them in the
     * container.
     */
    public ConfigContainer(JSONObject configsJson, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) throws JSONException {
        this.configs = new JSONObject(configsJson.toString());
        this.fetchTime = fetchTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public JSONObject builderConfigsJson = new JSONObject();
        public Date builderFetchTime = new Date(0L);
        public JSONArray builderAbtExperiments = new JSONArray();
        public JSONObject builderPersonalizationMetadata = new JSONObject();
    }
}
