/*
 * Creates one channel of default importance, named from the popup module's string resource. Below
 * Android 8 it does nothing.
 */
package com.special.popup.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.special.popup.R;

/**
 * Notification channels, which exist from Android 8.
 */
public class NotificationChannelUtils {

    /**
     * Creates the channel with this id; creating an existing one changes nothing.
     */
    public static void createChannel(Context context, String id) {
        // NotificationChannel and createNotificationChannel exist only from Android 8, so older
        // systems must return here before either is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(id,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
