/*
 * A started service that stays alive and forwards notification taps: a start intent whose type
 * extra is 102 passes all its extras to NotificationBuilder.
 */
package com.special.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.special.popup.feature.NotificationBuilder;

/**
 * The app's long-lived service. Type 102 is a tap on a feature notification, whose extras go to
 * NotificationBuilder.
 */
public class PermanentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts a sticky service; the -1 default means
        // an intent without the extra never matches.
        if (intent != null && intent.getIntExtra("cheOnAppUsageChangeExck_type", -1) == 102) {
            NotificationBuilder.handleNotificationClick(intent.getExtras());
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }
}
