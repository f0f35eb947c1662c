package com.google.firebase.messaging;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for the FirebaseMessaging.subscribeToTopic(topic) continuation (obfuscated com.google.firebase.messaging.SubscribeToTopicContinuation).
 */
public class SubscribeToTopicContinuation implements SuccessContinuation<FirebaseMessaging, Void> {
    public final String topic;

    public SubscribeToTopicContinuation(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        return messaging.subscribeToTopic(topic);
    }
}
