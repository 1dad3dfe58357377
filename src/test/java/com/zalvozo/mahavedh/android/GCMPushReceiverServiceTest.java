/*
 * Tests the push receiver service. A message delivered as a RECEIVE intent must be saved in the
 * default preferences with the time it arrived, and shown as a notification that opens the login
 * screen. A second message must take the first one's place. The push helper checks after each
 * delivery that exactly one notification exists.
 */
package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.activities.LoginActivity;
import com.zalvozo.mahavedh.android.receivers.GCMPushReceiverService;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCMPushReceiverServiceTest {

    /** Delivers a message as the push service does; returns the only notification shown, id 0. */
    private Notification push(String title, String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234")
                .putExtra("title", title).putExtra("message", message);
        // create then startCommand, with flags 0 and start id 1, runs the service's start path for
        // the intent as the system would.
        Robolectric.buildService(GCMPushReceiverService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) TestSupport.context()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void messageIsStoredAndShownOpeningLogin() {
        // The clock may tick during the push, so the stored time is bracketed by readings taken
        // before and after, and it must equal one of them.
        String before = Utility.getCurrentDateTime();
        Notification notification = push("Survey", "New task assigned");
        String after = Utility.getCurrentDateTime();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.context());
        assertTrue(Arrays.asList(before, after).contains(prefs.getString("last_notification", null)));
        assertEquals("Survey", prefs.getString("notification_title", null));
        assertEquals("New task assigned", prefs.getString("notification_message", null));
        assertEquals("Survey", shadowOf(notification).getContentTitle().toString());
        assertEquals("New task assigned", shadowOf(notification).getContentText().toString());
        // The content intent must target LoginActivity in this package.
        assertEquals(new ComponentName(TestSupport.context(), LoginActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void nextMessageReplacesTheNotification() {
        // push asserts one notification after each call, so the second message replaced the first
        // rather than adding to it.
        push("First", "one");
        Notification notification = push("Second", "two");
        assertEquals("Second", shadowOf(notification).getContentTitle().toString());
        assertEquals("two", shadowOf(notification).getContentText().toString());
    }
}
