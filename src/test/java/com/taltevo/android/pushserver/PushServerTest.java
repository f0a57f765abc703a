/*
 * Drives the push service end to end under Robolectric. setUp starts a PushGateway and saves its
 * url as the only access point. The test takes the service-start intent the app queued, creates
 * PushServer from it and fires the alarm the service scheduled. It then waits for the gateway to
 * see the device connected, pushes a message and waits for the notification that results. Each
 * test gets its own gateway, stopped in tearDown.
 */
package com.taltevo.android.pushserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push service, as the app starts it: its alarm, through SystemStateReceiver, wakes it to
 * connect to the push gateway; a message pushed to the device is fetched and shown as a
 * notification with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PushGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new PushGateway().start();
        // The access-point list holds only this gateway's url, so the service has no other address
        // to connect to; setUp saves it before the test creates the service.
        LocalPreferences.saveAccessPoints(app, Collections.singletonList(gateway.url()));
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void alarmWakesItAndAPushedMessageIsNotified() throws Exception {
        // The application queued this start by itself; if nothing was queued,
        // getNextStartedService returns null and the next line throws a NullPointerException.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushServer.class.getName(), start.getComponent().getClassName());
        // Only onCreate runs here and onStartCommand is never called, so the connection must come
        // from the alarm fired below.
        Robolectric.buildService(PushServer.class, start).create();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the alarm's PendingIntent by hand plays the alarm firing. The connection happens
        // asynchronously, so the test polls the gateway with the device ID the app saved instead
        // of asserting at once.
        alarm.operation.send();
        String device = LocalPreferences.getDeviceID(app);
        StandInSession.await(() -> gateway.isConnected(device));

        Map<String, Object> message = new HashMap<>();
        message.put("title", "Park notice");
        message.put("alert", "The gate closes at ten");
        Map<String, String> extra = new HashMap<>();
        extra.put("senderName", "Property");
        extra.put("actionData", "{\"url\":\"http://127.0.0.1:8089/notice.html\"}");
        message.put("extra", extra);
        // The message carries a title, an alert, an action code and an extra map with the sender's
        // name and action data; only the title and text are checked.
        message.put("action", "14");
        gateway.push(device, message);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted off the test thread, so the test waits until one with id 2
        // exists before reading it.
        StandInSession.await(() -> shadowOf(notifications).getNotification(2) != null);
        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals("Park notice", shadowOf(shown).getContentTitle().toString());
        // The content text joins the sender name and the alert with a colon and no space:
        // "Property" and "The gate closes at ten" give "Property:The gate closes at ten".
        assertEquals("Property:The gate closes at ten", shadowOf(shown).getContentText().toString());
    }
}
