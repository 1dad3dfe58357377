/*
 * Turns each incoming GCM message into a system notification that opens the login screen.
 * onMessageReceived takes the "message" and "title" extras from the bundle and passes them to
 * sendNotification. sendNotification first records them with the current time in the default
 * shared preferences, then builds and posts the notification.
 */
package com.zalvozo.mahavedh.android.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalvozo.mahavedh.android.R;
import com.zalvozo.mahavedh.android.activities.LoginActivity;
import com.zalvozo.mahavedh.android.utils.Utility;

public class GCMPushReceiverService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (data != null) {
            // If either extra is absent, getString returns null, and the null is both stored and
            // shown as the text or title.
            sendNotification(data.getString("message"), data.getString("title"));
        }
    }

    private void sendNotification(String message, String title) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously, so the saved time, title and message are in place before
        // the notification is posted.
        mSharedPreferences.edit().putString("last_notification", Utility.getCurrentDateTime()).putString("notification_title", title).putString("notification_message", message).commit();
        System.out.println("GCMPushReceiverService " + message + " " + title);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once. CLEAR_TOP together with
        // SINGLE_TOP reuses a LoginActivity already at the top of the task instead of stacking a
        // new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The second setContentText replaces the empty text set just before it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.sky_green_logo_).setContentText("").setContentText(message).setContentTitle(title).setSound(defaultSoundUri).setAutoCancel(true).setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every message is posted with the fixed id 0, so a new message replaces the previous
        // notification instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
