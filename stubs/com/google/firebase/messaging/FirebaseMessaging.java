package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging: there is no messaging server here,
 * so subscribing to a topic only records the topic and completes at once.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** Resolves to this instance. */
    public final Task<FirebaseMessaging> topicsSubscriberTask = Tasks.forResult(this);
    public final java.util.Set<String> topics = new java.util.HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Any string is recorded as given, while the SDK rejects topic names that do not match its
     * allowed pattern with IllegalArgumentException.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
