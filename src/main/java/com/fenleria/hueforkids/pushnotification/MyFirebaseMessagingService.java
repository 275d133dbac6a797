/*
 * Handles Firebase Cloud Messaging messages delivered to this service: logs the sender and any
 * data payload, and turns the notification part, when there is one, into a local notification.
 * sendNotification builds that notification titled with the app name and showing the message body,
 * and tapping it opens SwipeColorActivity.
 */
package com.fenleria.hueforkids.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.v(remoteMessage.getFrom());

        // The data is logged only when it has entries. A notification is posted only when
        // getNotification() is non-null.
        if (remoteMessage.getData().size() > 0){
            Timber.v(remoteMessage.getData().toString());
        }


        if (remoteMessage.getNotification() != null){
            Timber.v("Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }

    }



    private void sendNotification(String body) {
        Intent intent = new Intent(this, SwipeColorActivity.class);
        // If SwipeColorActivity is already in the task, the activities above it are cleared
        // instead of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT with the fixed request code 0 means this pending intent can be used only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // notification with the app icon and name that opens SwipeColorActivity when tapped
        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_launcher)).getBitmap())
                .setContentText(body)
                .setContentTitle(getApplication().getString(R.string.app_name))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace one that is still showing, rather
        // than adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}
