/*
 * Schedules reminders through PicoIslandsActivity and moves the main looper's clock forward so the
 * alarm manager shadow fires them. Each test then inspects what NotificationPublisher posted: ids,
 * text, channel, icon and the tap intent. Other tests cover id reuse, a broadcast missing its
 * text, and removeNotifications. The @Before method builds a fresh activity for each test and
 * keeps the two system services the checks read.
 */
package de.teldatix.pico.islands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private PicoIslandsActivity activity;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void launch() {
        // Auto-scheduling makes each alarm fire once the shadow clock reaches its trigger time,
        // which is what lets waitFor deliver reminders; it is set before the activity can schedule
        // anything.
        ShadowAlarmManager.setAutoSchedule(true);
        activity = Robolectric.buildActivity(PicoIslandsActivity.class).setup().get();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Moves the main looper's clock forward and runs all work due by then, including fired alarms
     * and the broadcasts they send.
     */
    private void waitFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void dueRemindersArePostedUnderTheirOwnIdsAndOpenTheActivity() throws Exception {
        activity.scheduleNotification("Harvest", "Your crops are ready", 60_000);
        activity.scheduleNotification("Fleet", "Your ships are back", 120_000);
        assertNotNull(notifications.getNotificationChannel(NotificationPublisher.CHANNEL_ID));
        // Delays are in milliseconds, so the reminders fall due at 60 s and 120 s: after 59 s none
        // is posted, and after 59 + 62 = 121 s both are.
        waitFor(59);
        assertEquals(0, shadowOf(notifications).size());

        waitFor(62);

        assertEquals(2, shadowOf(notifications).size());
        // Ids follow scheduling order, so Harvest is 1 and Fleet is 2.
        Notification first = shadowOf(notifications).getNotification(1);
        assertEquals("Harvest", shadowOf(first).getContentTitle());
        assertEquals("Your crops are ready", shadowOf(first).getContentText());
        assertEquals(NotificationPublisher.CHANNEL_ID, first.getChannelId());
        // getIdentifier returns 0 when no such drawable exists, so this check keeps the icon
        // comparison from passing on two zeros.
        int icon = activity.getResources().getIdentifier("notification", "drawable", activity.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, first.getSmallIcon().getResId());
        assertEquals("Your ships are back", shadowOf(shadowOf(notifications).getNotification(2)).getContentText());

        // Sending the content intent must start PicoIslandsActivity with the notification id as an
        // extra; the default 0 makes a missing extra fail.
        first.contentIntent.send();
        Intent tap = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PicoIslandsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(NotificationPublisher.NOTIFICATION_ID, 0));
    }

    @Test
    public void idsWrapAfterFifteen() {
        for (int i = 1; i <= 16; i++) {
            activity.scheduleNotification("Reminder", "Number " + i, 60_000);
        }

        // Sixteen requests leave fifteen alarms, so the sixteenth took id 1 and replaced the first
        // alarm; after 61 s, notification 1 carries its text.
        assertEquals(15, shadowOf(alarms).getScheduledAlarms().size());
        waitFor(61);
        assertEquals("Number 16", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    @Test
    public void broadcastWithoutContentPostsNothing() {
        // Only a title is set, and the publisher must post nothing without content text.
        Intent intent = new PublisherIntent(activity, 3);
        intent.putExtra(NotificationPublisher.TITLE, "Harvest");
        activity.sendBroadcast(intent);
        waitFor(1);

        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void removeNotificationsCancelsAlarmsAndPostedNotifications() {
        // A zero delay fires at the first idle, while the second reminder stays pending. Removal
        // must therefore clear both a posted notification and a scheduled alarm.
        activity.scheduleNotification("Harvest", "Your crops are ready", 0);
        waitFor(1);
        activity.scheduleNotification("Fleet", "Your ships are back", 60_000);
        assertEquals(1, shadowOf(notifications).size());

        activity.removeNotifications();

        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }
}
