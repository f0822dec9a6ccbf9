/*
 * Intent aimed at NotificationPublisher carrying an id extra, whose equality check compares only
 * that id.
 */
package de.teldatix.pico.islands;

import android.content.Context;
import android.content.Intent;

public class PublisherIntent extends Intent {
    private int mId;

    public PublisherIntent(Context context, int id) {
        super(context, NotificationPublisher.class);
        putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        mId = id;
    }

    /**
     * Ignores action, data and component; a missing id extra counts as 0.
     */
    @Override
    public boolean filterEquals(Intent intent) {
        int id = intent.getIntExtra(NotificationPublisher.NOTIFICATION_ID, 0);
        return id == mId;
    }
}
