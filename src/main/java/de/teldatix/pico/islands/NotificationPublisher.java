/*
 * Turns a broadcast carrying an id, a title and a content extra into a notification posted under
 * that id on the fixed channel. Tapping it brings PicoIslandsActivity forward, or starts it,
 * through a PendingIntent keyed by the same id. A broadcast lacking either text posts nothing.
 */
package de.teldatix.pico.islands;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Extra keys shared with PublisherIntent and PicoIslandsActivity, which fill them before the
     * broadcast arrives.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String TITLE = "title";
    public static String CONTENT = "content";

    /**
     * On Android 8 and later the channel with this id is created in
     * PicoIslandsActivity.scheduleNotification.
     */
    public static String CHANNEL_ID = "PicoIslands";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String title = intent.getStringExtra(TITLE);
        String content = intent.getStringExtra(CONTENT);

        if (title != null && content != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

            builder.setContentTitle(title);
            builder.setContentText(content);

            // The icon is looked up by resource name at run time; if no drawable is named
            // "notification", getIdentifier returns 0.
            builder.setSmallIcon(context.getResources().getIdentifier("notification", "drawable", context.getPackageName()));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setCategory(Notification.CATEGORY_REMINDER);
            builder.setAutoCancel(true);

            Intent activityIntent = new Intent(context, PicoIslandsActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra(NOTIFICATION_ID, id);
            // Using the id as request code gives each notification id its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras when the id is reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with an id already shown replaces that notification.
            notificationManager.notify(id, notification);
        }
    }
}
