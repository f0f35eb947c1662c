package c.g.d.a0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for the FirebaseMessaging.subscribeToTopic(topic) continuation (obfuscated c.g.d.a0.j).
 */
public class j implements SuccessContinuation<FirebaseMessaging, Void> {
    public final String topic;

    public j(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        return messaging.subscribeToTopic(topic);
    }
}
