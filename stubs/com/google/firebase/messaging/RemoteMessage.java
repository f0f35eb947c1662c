package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.messaging.RemoteMessage (obfuscated com.google.firebase.messaging.RemoteMessage): the message
 * bundle b ("from", data keys, "gcm.notification.body").
 */
public class RemoteMessage {
    public final Bundle b;

    public RemoteMessage(Bundle bundle) {
        this.b = bundle;
    }

    /** Data payload: every key that is not reserved ("from", "google.*", "gcm.*"). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** getNotification(): null when the message has no notification body. */
    public b_2 q() {
        String body = b.getString("gcm.notification.body");
        return body == null ? null : new b_2(body);
    }

    /** RemoteMessage.Notification: a = body. */
    public static class b_2 {
        public final String a;

        public b_2(String body) {
            this.a = body;
        }
    }
}
