/*
 * createDeleteIntent wraps a broadcast to this receiver, keyed by the notification id, to be used
 * as a notification's delete intent. onReceive reads the id back and reports it with ACTION_DELETE
 * through NotificationBuilder.reportNotificationClick.
 */
package com.special.popup.feature;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the swipe (delete) of a notification and reports it for its id with action 3; a click
 * is reported with action 2.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final int ACTION_DELETE = 3;
    private static final String EXTRA_ID = "notification_id";

    public static PendingIntent createDeleteIntent(Context context, int id) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra(EXTRA_ID, id);
        // The id is also the request code, so each notification gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an older one with the same id.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is reported when the extra is missing.
        NotificationBuilder.reportNotificationClick(intent.getIntExtra(EXTRA_ID, -1), ACTION_DELETE);
    }
}
