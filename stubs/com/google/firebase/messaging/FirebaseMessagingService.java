package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService: a plain Service; nothing
 * delivers messages here, a test calls a(RemoteMessage) (onMessageReceived) or a(String) (onNewToken) itself.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** onMessageReceived(RemoteMessage). */
    public void a(RemoteMessage remoteMessage) {
    }

    /** onNewToken(String). */
    public void a(String token) {
    }
}
