/*
 * Turns each incoming Firebase message into a local notification and stores refreshed registration
 * tokens. onMessageReceived logs the sender and payloads, takes the body from the notification
 * part and builds a notification that reopens MainActivity. On Android O or later it also creates
 * the channel before posting. onNewToken writes the token to the default shared preferences under
 * PREF_FCM_TOKEN.
 */
package com.fenrania.artvideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the body of the latest handled message, or null when that message had no notification
     * part.
     */
    public String messageBody;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMsgService", "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
        // Data-only messages still produce a notification, with null content text.
        messageBody = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
        String channelId = getString(R.string.notification_channel_id);
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping opens MainActivity, and FLAG_IMMUTABLE keeps the wrapped Intent from being
        // changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap_image = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_artvideo_icon);
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);


        // Marking the notification ongoing and giving it an indeterminate progress bar keeps it
        // pinned, while setAutoCancel still removes it when tapped.
        notificationBuilder.setSmallIcon(R.drawable.ic_artvideo_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(getResources().getColor(R.color.white))
                .setAutoCancel(true)
                .setProgress(0, 0, true)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setTicker("ARTVIDEO")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setContentInfo("Info")
                .setContentIntent(pendingIntent);

        // Channels exist only from Android O. Re-creating a channel with an existing id keeps the
        // user's settings, so the importance and vibration here apply only when the channel is
        // first made.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "TESTARTVIDEO", importance);
            notificationChannel.setDescription(getString(R.string.app_name));
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder.setChannelId(channelId);
        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0, notificationBuilder.build());

    }

    @Override
    public void onNewToken(String refreshedToken) {

        Log.e("FirebaseMsgService", "Refreshed token received");
        SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("PREF_FCM_TOKEN", refreshedToken);
        // apply saves asynchronously, so this returns before the token reaches disk.
        editor.apply();
    }
}
