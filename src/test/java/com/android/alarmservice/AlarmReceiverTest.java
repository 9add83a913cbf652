/*
 * Fires the first scheduled alarm and follows the notification path end to end. A design stored
 * under APP_NOTIFY_DATA and served by the local content server becomes a notification with a
 * picture, and the generate counter reaches one. At least one alarm is left scheduled, and opening
 * the notification's intent in StartActivity raises the open counter.
 */
package com.android.alarmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvavex.photosuit.StartActivity;
import com.pelvavex.photosuit.TestSupport;
import com.pelvavex.photosuit.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    ContentServer server;

    @After
    public void stopServer() {
        // The field is null when a test failed before starting the server.
        if (server != null) server.stop();
    }

    @Test
    public void alarmPostsStoredDesignAndTapOpensStartScreen() throws Exception {
        server = TestSupport.startServer(null);
        TestSupport.setOnline(true);
        Context app = TestSupport.app();
        AppUtils.putPrefString(app, "APP_NOTIFY_DATA", "{\"id\":\"mehndi_03\",\"file\":\"mehndi_03.png\"}");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Relies on an alarm already being scheduled once the app is up; sending its PendingIntent
        // runs the receiver directly.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The picture arrives asynchronously, so the test polls for up to 5 s for a notification
        // that also carries EXTRA_PICTURE.
        assertTrue(TestSupport.waitFor(() -> notifications.getNotification(AlarmReceiver.NOTIFICATION_ID) != null
                && notifications.getNotification(AlarmReceiver.NOTIFICATION_ID).extras.get(Notification.EXTRA_PICTURE) != null, 5000));
        assertEquals(1, AppUtils.getPrefInt(app, "notification_generate_count", 0));
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 0);

        // getSavedIntent unwraps the activity intent inside the notification's content
        // PendingIntent, so StartActivity can be built with it directly.
        Intent open = shadowOf(notifications.getNotification(AlarmReceiver.NOTIFICATION_ID).contentIntent).getSavedIntent();
        Robolectric.buildActivity(StartActivity.class, open).setup();
        assertEquals(1, AppUtils.getPrefInt(app, "notification_open", 0));
    }
}
