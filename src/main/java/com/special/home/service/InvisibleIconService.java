/*
 * Runs as a started service that cannot be bound. start() only sends the start intent. Each
 * onStartCommand builds the notification, creating a minimum-importance channel first on Android 8
 * and later, and calls startForeground with it. START_STICKY asks the system to recreate the
 * service after it has been killed.
 */
package com.special.home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.special.home.R;

/**
 * Keeps the app in the foreground with a notification whose icon is invisible.
 */
public class InvisibleIconService extends Service {
    private static final String CHANNEL_ID = "invisible_icon";
    /**
     * A fixed id, so every start replaces the same notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 4200;

    public static void start(Context context) {
        context.startService(new Intent(context, InvisibleIconService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 the channel must exist before a builder can post on CHANNEL_ID.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.invisible_icon).build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind. The service lives only through start calls.
        return null;
    }
}
